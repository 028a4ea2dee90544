/*
 * Stand-in for the device's activity manager under Robolectric, which starts nothing by itself:
 * it starts the app's activities and services as the app asks, keeps the activity stack, pauses
 * and resumes, hands results back to the caller, and plays the Ray manager's own screens: the
 * keyboards (com.ray.KEYBOARD, com.ray.KEYBOARD_NUM) answer with the text queued in TYPED, the
 * recorder (com.ray.v3.RECORD, com.ray.RECORD) writes a short file to TARGET_PATH. Every other
 * outside intent is kept in EXTERNAL.
 */
package com.ray.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

public class Device {

	public static final String EXTRA_TEXT = "com.ray.dialer.EXTRA_TEXT";
	/** what the user types on the next keyboards, in order; an empty queue cancels */
	public static final Deque<String> TYPED = new ArrayDeque<String>();
	/** intents for other apps that the device has no screen for */
	public static final List<Intent> EXTERNAL = new ArrayList<Intent>();

	private static class Entry {
		ActivityController<? extends Activity> controller;
		Intent request;
		Activity caller;
	}

	private static final Deque<Entry> sStack = new ArrayDeque<Entry>();
	/** every activity the device started, in order, finished ones included */
	private static final List<Activity> sCreated = new ArrayList<Activity>();
	private static final Map<String, ServiceController<? extends Service>> sServices = new HashMap<String, ServiceController<? extends Service>>();
	private static Application sApp;

	/** Starts an activity of the app as the launcher would, on an empty stack. */
	public static <T extends Activity> T start(Application app, Intent intent) throws Exception {
		sApp = app;
		sStack.clear();
		sServices.clear();
		sCreated.clear();
		TYPED.clear();
		EXTERNAL.clear();
		Entry e = new Entry();
		e.controller = build(intent);
		sStack.push(e);
		@SuppressWarnings("unchecked")
		T activity = (T) e.controller.setup().get();
		sCreated.add(activity);
		return activity;
	}

	/** The last activity of the class that the device started, though it may have finished since. */
	public static <T extends Activity> T created(Class<T> cls) {
		for (int i = sCreated.size() - 1; i >= 0; i--) {
			if (cls.isInstance(sCreated.get(i))) {
				return cls.cast(sCreated.get(i));
			}
		}
		return null;
	}

	public static Activity top() {
		return sStack.isEmpty() ? null : sStack.peek().controller.get();
	}

	/** The started service of the given class, or null. */
	public static <T extends Service> T service(Class<T> cls) {
		ServiceController<? extends Service> c = sServices.get(cls.getName());
		return c == null ? null : cls.cast(c.get());
	}

	/**
	 * The system kills the started service of the given class and, as it does for a START_STICKY
	 * service, creates it again and starts it with no intent.
	 */
	public static void restartSticky(Class<? extends Service> cls) throws Exception {
		ServiceController<? extends Service> killed = sServices.remove(cls.getName());
		if (killed != null) {
			killed.destroy();
		}
		ServiceController<? extends Service> c = Robolectric.buildService(cls).create();
		sServices.put(cls.getName(), c);
		c.get().onStartCommand(null, 0, 1);
	}

	/**
	 * Lets the device run for the given time: the main looper's clock keeps pace with the real one,
	 * which the app's own threads and timers follow, and the activity manager acts between steps.
	 */
	public static void run(long millis) throws Exception {
		long last = System.currentTimeMillis();
		long end = last + millis;
		while (last < end) {
			Thread.sleep(10);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			manage();
		}
	}

	private static void manage() throws Exception {
		Intent next;
		while ((next = shadowOf(sApp).getNextStartedActivity()) != null) {
			Activity caller = top();
			ShadowActivity.IntentForResult fr = caller == null ? null : shadowOf(caller).peekNextStartedActivityForResult();
			boolean forResult = fr != null && fr.intent.filterEquals(next);
			if (forResult) {
				shadowOf(caller).getNextStartedActivityForResult();
			}
			startActivity(next, forResult ? caller : null);
		}
		while ((next = shadowOf(sApp).getNextStartedService()) != null) {
			// Service intents for other packages are dropped here, while a real device would start
			// the matching service of that app.
			if (next.getComponent() == null || !sApp.getPackageName().equals(next.getComponent().getPackageName())) {
				continue;
			}
			ServiceController<? extends Service> c = sServices.get(next.getComponent().getClassName());
			if (c == null) {
				@SuppressWarnings("unchecked")
				Class<? extends Service> cls = (Class<? extends Service>) Class.forName(next.getComponent().getClassName());
				c = Robolectric.buildService(cls, next).create();
				sServices.put(next.getComponent().getClassName(), c);
			}
			c.withIntent(next).startCommand(0, 1);
		}
		while ((next = shadowOf(sApp).getNextStoppedService()) != null) {
			ServiceController<? extends Service> c = next.getComponent() == null ? null : sServices.remove(next.getComponent().getClassName());
			if (c != null) {
				c.destroy();
			}
		}
		while (!sStack.isEmpty() && sStack.peek().controller.get().isFinishing()) {
			Entry done = sStack.pop();
			Activity finished = done.controller.get();
			done.controller.pause().stop().destroy();
			if (!sStack.isEmpty()) {
				ActivityController<? extends Activity> below = sStack.peek().controller;
				if (done.caller == below.get()) {
					shadowOf(below.get()).receiveResult(done.request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
				}
				below.restart().resume();
			}
		}
	}

	private static void startActivity(Intent intent, Activity caller) throws Exception {
		String action = intent.getAction();
		if (intent.getComponent() != null && sApp.getPackageName().equals(intent.getComponent().getPackageName())) {
			if (!sStack.isEmpty()) {
				sStack.peek().controller.pause().stop();
			}
			Entry e = new Entry();
			e.controller = build(intent);
			e.request = intent;
			e.caller = caller;
			sStack.push(e);
			sCreated.add(e.controller.get());
			e.controller.setup();
		} else if ("com.ray.KEYBOARD".equals(action) || "com.ray.KEYBOARD_NUM".equals(action)) {
			String text = TYPED.poll();
			answer(caller, intent, text == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
					text == null ? null : new Intent().putExtra(EXTRA_TEXT, text));
		} else if ("com.ray.v3.RECORD".equals(action) || "com.ray.RECORD".equals(action)) {
			try (FileOutputStream out = new FileOutputStream(intent.getStringExtra("TARGET_PATH"))) {
				out.write(new byte[] { '#', '!', 'A', 'M', 'R', '\n', 0, 0 });
			}
			answer(caller, intent, Activity.RESULT_OK, new Intent());
		} else {
			// Activities outside the app, such as ACTION_CALL, are only recorded in EXTERNAL and
			// never answer the caller, where the platform would start the matching app and return
			// its result.
			EXTERNAL.add(intent);
		}
	}

	private static void answer(Activity caller, Intent request, int resultCode, Intent data) {
		if (caller != null) {
			shadowOf(caller).receiveResult(request, resultCode, data);
		}
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> build(Intent intent) throws Exception {
		return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
	}
}
