/*
 * Gives tests of the com.dalvirix screens a finger. Each gesture finds the RayGestureOverlay under
 * the top activity's decor view and dispatches MotionEvents at its centre, running the Device
 * clock between events so the overlay sees real gaps in time. Spoken output is read from
 * NuanceTtsService.SPOKEN. hold passes saidSince the count taken before its touch, so phrases said
 * earlier never satisfy a wait.
 */
package com.ray.gps.movibility;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvirix.RayGestureOverlay;
import com.ray.gps.HostedTestCase;
import com.ray.manager.Device;
import com.ray.manager.DeviceContextImpl;
import com.ray.manager.RayHost;
import com.ray.manager.remote.NuanceTtsService;

import org.junit.Before;
import org.robolectric.annotation.Config;

/**
 * Drives the old screens (com.dalvirix) with a finger on their RayGestureOverlay. They bind an
 * implicit service intent as they start, and beep before their titles, so the device keeps the
 * platform's rule for implicit intents and the Ray manager has its sounds.
 */
@Config(shadows = DeviceContextImpl.class)
public abstract class OldScreenTestCase extends HostedTestCase {

	@Before
	public void managerSounds() throws Exception {
		RayHost.sounds(app);
	}

	/**
	 * Holds a finger in the middle of the screen, leans it dx pixels (0: no lean), and lifts it once
	 * a phrase holding the text has been said after the touch (null: lifts after the hold).
	 */
	protected void hold(float dx, String until) throws Exception {
		// When the screen has no RayGestureOverlay, overlay returns null and getWidth on the next
		// line throws.
		View overlay = overlay(Device.top().getWindow().getDecorView());
		float x = overlay.getWidth() / 2f, y = overlay.getHeight() / 2f;
		// The phrase count before the touch is where saidSince starts looking, so only phrases
		// said during this hold count.
		int said = NuanceTtsService.SPOKEN.size();
		touch(overlay, MotionEvent.ACTION_DOWN, x, y);
		// 400 ms of device time pass with the finger down before any lean or lift.
		Device.run(400);
		if (dx != 0) {
			touch(overlay, MotionEvent.ACTION_MOVE, x + dx, y);
		}
		// With until null the finger lifts right after those 400 ms. Otherwise it stays down for
		// up to 6 s of device time, and the test fails if the phrase never comes.
		if (until != null && !saidSince(said, until, 6000)) {
			throw new AssertionError("not said: " + until + " in " + spoken());
		}
		touch(overlay, MotionEvent.ACTION_UP, x + dx, y);
	}

	/** Two quick swipes to the left: back. */
	protected void swipeBack() throws Exception {
		View overlay = overlay(Device.top().getWindow().getDecorView());
		float x = overlay.getWidth() / 2f, y = overlay.getHeight() / 2f;
		for (int i = 0; i < 2; i++) {
			touch(overlay, MotionEvent.ACTION_DOWN, x, y);
			Device.run(60);
			// Each swipe moves a quarter of the width left of the centre, with 60 ms between down,
			// move and up.
			touch(overlay, MotionEvent.ACTION_MOVE, x - overlay.getWidth() / 4f, y);
			Device.run(60);
			touch(overlay, MotionEvent.ACTION_UP, x - overlay.getWidth() / 4f, y);
			Device.run(60);
		}
		Device.run(300);
	}

	/** Runs the device until a phrase holding the text is said after the first n phrases. */
	protected boolean saidSince(int n, String text, long millis) throws Exception {
		// The check comes before each 100 ms step, so millis 6000 gives 61 checks and at most 61
		// runs. A phrase already said returns true without running the device at all.
		for (long t = 0; t <= millis; t += 100) {
			for (int i = n; i < NuanceTtsService.SPOKEN.size(); i++) {
				if (NuanceTtsService.SPOKEN.get(i).contains(text)) {
					return true;
				}
			}
			Device.run(100);
		}
		return false;
	}

	private static void touch(View overlay, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with meta state 0.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		overlay.dispatchTouchEvent(e);
		// obtain takes the event from the platform's pool and recycle returns it once it has been
		// dispatched.
		e.recycle();
	}

	/**
	 * Depth-first through the children in index order, returning the first RayGestureOverlay
	 * found, or null if there is none.
	 */
	private static View overlay(View v) {
		if (v instanceof RayGestureOverlay) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View o = overlay(((ViewGroup) v).getChildAt(i));
				if (o != null) {
					return o;
				}
			}
		}
		return null;
	}
}
