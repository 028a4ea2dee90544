/*
 * Base for the app tests. Each test gets the Robolectric application, starts the app through its
 * launcher, then drives pages by calling their selection methods and advancing the device with
 * Device.run. Speech is checked by polling the shared spoken list in 100 ms steps, and every
 * server a test registers through serve is stopped after it.
 */
package com.ray.gps;

import android.app.Activity;
import android.app.Application;

import com.ray.framework.v3.activity.RayElementPage;
import com.ray.framework.v3.activity.RayPage;
import com.ray.framework.v3.activity.RayStarPage;
import com.ray.manager.Device;
import com.ray.manager.HostedApplication;
import com.ray.manager.RayGpsStart;
import com.ray.manager.RayHost;
import com.ray.manager.remote.NuanceTtsService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import servers.StandInServer;

/** Runs the app as its host does (stubs/host) and drives it as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
public abstract class HostedTestCase {

	protected Application app;

	private final List<StandInServer> servers = new ArrayList<StandInServer>();

	@Before
	public void boot() {
		// JUnit runs this before a subclass's own @Before methods, so those methods can already
		// use app.
		app = RuntimeEnvironment.getApplication();
	}

	/** Serves the app's address for the host from the stand-in server until the test ends. */
	protected <T extends StandInServer> T serve(String host, T server) throws Exception {
		// Keeps the returned server so stopServers can stop it, and hands the caller its own
		// instance back to inspect.
		servers.add(RayHost.serve(host, server));
		return server;
	}

	@After
	public void stopServers() {
		for (StandInServer server : servers) {
			server.stop();
		}
	}

	protected Activity start() throws Exception {
		Activity a = RayGpsStart.launch(app);
		Device.run(500);
		return a;
	}

	protected void fix(double lat, double lng, float accuracy) {
		RayHost.fix(app, lat, lng, accuracy);
	}

	@SuppressWarnings("unchecked")
	protected <T extends RayPage> T page() {
		// The page is whatever fragment the top activity holds under id 301. The cast is
		// unchecked, so a wrong expected type fails only at the caller's assignment.
		return (T) Device.top().getFragmentManager().findFragmentById(301);
	}

	/** Lifts the finger on a slot of the star page on top. */
	protected void star(int slot) throws Exception {
		RayStarPage p = page();
		p.onActionSelected(slot);
		Device.run(300);
	}

	/** Scrolls the list or action page on top to the first element whose text holds the given text, and selects it. */
	protected void pick(String text) throws Exception {
		RayElementPage p = page();
		// Waits up to 100 × 100 ms = 10 s of device time for the page to fill before searching.
		for (int i = 0; i < 100 && p.getNumberOfElements() == 0; i++) {
			Device.run(100);
		}
		// Checks the current element, then steps backward, making one more check than there are
		// elements before giving up.
		for (int i = 0; i <= p.getNumberOfElements(); i++) {
			if (p.getCurrentElement().getText() != null && p.getCurrentElement().getText().contains(text)) {
				p.onStopScroll();
				Device.run(300);
				return;
			}
			p.backward(null);
			Device.run(500);
		}
		throw new AssertionError("no element " + text);
	}

	protected List<String> spoken() {
		// Returns a copy, so the list does not change as speech goes on.
		return new ArrayList<String>(NuanceTtsService.SPOKEN);
	}

	/** Runs the device until a phrase holding the text has been spoken, for at most the given time. */
	protected boolean waitSpoken(String text, long millis) throws Exception {
		// Checks millis / 100 + 1 times, so 1000 ms gives 11 checks. The whole spoken list is
		// searched, so a phrase said earlier in the test also matches.
		for (long t = 0; t <= millis; t += 100) {
			for (String s : NuanceTtsService.SPOKEN) {
				if (s.contains(text)) {
					return true;
				}
			}
			Device.run(100);
		}
		return false;
	}
}
