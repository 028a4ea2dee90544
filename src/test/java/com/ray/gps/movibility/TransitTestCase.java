/*
 * Shared setup for the Movibility page tests. It serves a new TransitServer for each test,
 * provides movibility to start at a fix, and has helpers that read the server's request log and
 * scroll the page on top. Every helper runs the Device clock itself, so tests can call them one
 * after another without sleeping.
 */
package com.ray.gps.movibility;

import com.ray.framework.v3.activity.DalviRix;
import com.ray.framework.v3.activity.RayElementPage;
import com.ray.gps.HostedTestCase;
import com.ray.manager.Device;

import java.time.LocalDateTime;

import org.junit.Before;

import servers.StandInServer;
import servers.TransitServer;

/** Runs the Movibility pages against the transit server stand-in, from the main menu's slot 0. */
public abstract class TransitTestCase extends HostedTestCase {

	/** Dizengoff Street 50 and Jaffa Road 12 of addresses.tsv, 2.9 km apart */
	static final double[] DIZENGOFF = { 32.0776, 34.7748 }, JAFFA = { 32.0554, 34.7595 };

	protected TransitServer transit;

	@Before
	public void transitServer() throws Exception {
		transit = serve(TransitServer.HOST, new TransitServer());
	}

	/** Starts the app with a fix at the place and opens Movibility. */
	protected void movibility(double[] at) throws Exception {
		start();
		fix(at[0], at[1], 10f);
		star(0);
	}

	/**
	 * The transit server delays bus 5 so that it is at its stop the given minutes down the line in
	 * the given seconds. Line 501 leaves Ben Yehuda/Gordon, its first stop, every 10 minutes from 00:00.
	 */
	protected void busAt(int minutesDownTheLine, int seconds) {
		// Example: if now plus seconds is 08:03:20, which is 29000 s into the day, and
		// minutesDownTheLine is 7, then floorMod(29000 - 420, 600) = 380, a 380 s delay. floorMod
		// keeps the result in 0..599 even when the subtraction goes negative just after midnight.
		transit.delay(501, Math.floorMod(LocalDateTime.now().plusSeconds(seconds).toLocalTime().toSecondOfDay() - minutesDownTheLine * 60, 600));
	}

	/** The user's back gesture. */
	protected void back() throws Exception {
		((DalviRix) Device.top()).back();
		// 500 ms lets the previous page come back on top before the next step.
		Device.run(500);
	}

	/** The requests the transit server got on the path, in order. */
	protected int requests(String path) {
		// Returns how many requests had a path ending in "/" + path, whatever came before it.
		int n = 0;
		for (StandInServer.Request r : transit.requests) {
			n += r.path.endsWith("/" + path) ? 1 : 0;
		}
		return n;
	}

	protected StandInServer.Request lastRequest(String path) {
		StandInServer.Request last = null;
		for (StandInServer.Request r : transit.requests) {
			// The variable is overwritten at each match, so the last match in log order is
			// returned; null when none matched.
			last = r.path.endsWith("/" + path) ? r : last;
		}
		return last;
	}

	/** Scrolls the list on top, as pick does, to the first element whose text holds the text, and returns its text. */
	protected String scrollTo(String text) throws Exception {
		RayElementPage p = page();
		// Waits up to 10 s for the page to fill, since a list loaded from the server starts with
		// no elements.
		for (int i = 0; i < 100 && p.getNumberOfElements() == 0; i++) {
			Device.run(100);
		}
		// The bound is <=, so a list of 3 gets 4 looks, the first at the element already current.
		// Each step backward gets 500 ms, and the test fails if nothing matched.
		for (int i = 0; i <= p.getNumberOfElements(); i++) {
			String t = p.getCurrentElement().getText();
			if (t != null && t.contains(text)) {
				return t;
			}
			p.backward(null);
			Device.run(500);
		}
		throw new AssertionError("no element " + text);
	}
}
