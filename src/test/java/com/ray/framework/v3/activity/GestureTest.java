/*
 * Drives the start screen with raw touch events rather than page calls. It presses at the middle
 * of the decor view, holds, moves 70 px right (which must make the screen speak) and releases at
 * the moved point.
 */
package com.ray.framework.v3.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.ray.gps.HostedTestCase;
import com.ray.gps.movibility.activities.MovibilityStarPage;
import com.ray.manager.Device;

import org.junit.Test;

/** A finger held at the centre, leaned right and lifted selects the star's right slot. */
public class GestureTest extends HostedTestCase {

	@Test
	public void holdLeanAndLiftSelectsASlot() throws Exception {
		Activity a = start();
		float x = a.getWindow().getDecorView().getWidth() / 2f;
		float y = a.getWindow().getDecorView().getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// Every event keeps the press time as its down time, so the three events form one gesture.
		a.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		Device.run(400);
		a.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + 70, y, 0));
		// The spoken list is the failure message, so a miss shows what was said instead.
		assertTrue(spoken().toString(), waitSpoken("movibility", 1000));
		Device.run(300);
		a.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + 70, y, 0));
		Device.run(500);
		assertTrue(page() instanceof MovibilityStarPage);
	}
}
