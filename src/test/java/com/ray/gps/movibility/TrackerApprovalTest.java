/*
 * Simulates a GCM tracking_request push and answers it on AuthorizeTrackerActionActivity with the
 * OldScreenTestCase finger. A plain hold accepts and asks for the hours from the typed queue; a
 * hold leaning to reject_tracker declines without asking. The transit server records each answer
 * as a tracker entry with tracker_name, authorized and hours. The tests check that entry, the
 * phrases spoken, the wait screen's result code, the trackers kept in MovibilityPrefs and whether
 * the app is tracking. The push opens the action screen, so it must come before any hold.
 */
package com.ray.gps.movibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalvirix.RayWaitActivity;
import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.actions.authorizeactions.AcceptTrackerAction;
import com.ray.gps.movibility.activities.AuthorizeTrackerActionActivity;
import com.ray.gps.movibility.activities.wait_activities.AuthorizeTrackerWaitActivity;
import com.ray.manager.Device;

import org.junit.Before;
import org.junit.Test;

import servers.TransitServer;

/** A tracker asks by push to follow the user; the user accepts or rejects on the old action screen. */
public class TrackerApprovalTest extends OldScreenTestCase {

	private TransitServer transit;

	@Before
	public void servers() throws Exception {
		// A new server per test keeps transit.trackers empty at first, so get(0) is this test's
		// answer.
		transit = serve(TransitServer.HOST, new TransitServer());
	}

	/** A GCM message as it reaches the device: a broadcast to the app's GCM receiver. */
	private void push(String type, String name) throws Exception {
		// The receiver is reached by action and by the package name as category. The payload is a
		// JSON string in the msg extra, with type and str under data.
		Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
				.putExtra("msg", "{\"data\":{\"type\":\"" + type + "\",\"str\":\"" + name + "\"}}");
		app.sendBroadcast(gcm);
		// 500 ms of device time lets the receiver open the action screen before the test looks for
		// it.
		Device.run(500);
	}

	@Test
	public void acceptingAsksTheHoursAndAuthorizesTheTracker() throws Exception {
		start();
		push("tracking_request", "Dana");
		assertTrue(spoken().toString(), waitSpoken("Dana request_track_location", 3000));
		Activity ask = Device.top();
		assertTrue(ask instanceof AuthorizeTrackerActionActivity);
		assertNotNull(((AuthorizeTrackerActionActivity) ask).getIcon(AcceptTrackerAction.class.getName(), false));

		// The hours are queued before the hold, so the keyboard that the accept opens reads 3.
		Device.TYPED.add("3");
		hold(0, null);
		assertTrue(spoken().toString(), waitSpoken("track_hours Dana track_location", 2000));
		assertTrue(spoken().toString(), waitSpoken("tracker_is_authorized", 5000));
		// The wait screen created for the authorization finished with WAIT_RESULT_OK. -1 is the
		// value read if the extra is missing.
		assertEquals(RayWaitActivity.WAIT_RESULT_OK, shadowOf(Device.created(AuthorizeTrackerWaitActivity.class)).getResultIntent().getIntExtra(RayWaitActivity.WAIT_RESULT, -1));
		assertEquals(1, transit.trackers.size());
		assertEquals("Dana", transit.trackers.get(0).get("tracker_name"));
		assertEquals("true", transit.trackers.get(0).get("authorized"));
		assertEquals("3", transit.trackers.get(0).get("hours"));
		// Accepting with the server up turns tracking on.
		assertTrue(((GPSApplication) app).isTracking());
	}

	@Test
	public void acceptingKeepsTheTrackersStoredBefore() throws Exception {
		SharedPreferences prefs = app.getSharedPreferences("MovibilityPrefs", Context.MODE_PRIVATE);
		// Avi is stored and read by initTrackers before start, so the accept must add Dana to that
		// list rather than replace it.
		prefs.edit().putString("trackers", "[{\"name\":\"Avi\",\"hours\":2}]").commit();
		((GPSApplication) app).initTrackers(); // as the app's start does
		start();
		push("tracking_request", "Dana");
		assertTrue(spoken().toString(), waitSpoken("Dana request_track_location", 3000));
		Device.TYPED.add("3");
		hold(0, null);
		assertTrue(spoken().toString(), waitSpoken("tracker_is_authorized", 5000));
		String stored = prefs.getString("trackers", "");
		assertTrue(stored, stored.contains("Avi") && stored.contains("Dana"));
	}

	@Test
	public void withTheServerDownTheTrackerIsNotAuthorized() throws Exception {
		// With the server stopped before the push, the authorization call fails.
		// tracker_not_authorized is spoken and tracking stays off.
		transit.stop();
		start();
		push("tracking_request", "Dana");
		assertTrue(spoken().toString(), waitSpoken("Dana request_track_location", 3000));

		Device.TYPED.add("3");
		hold(0, null);
		assertTrue(spoken().toString(), waitSpoken("tracker_not_authorized", 5000));
		assertFalse(spoken().toString(), spoken().contains("tracker_is_authorized"));
		assertFalse(((GPSApplication) app).isTracking());
	}

	@Test
	public void rejectingAsksNoHoursAndStoresNoTracker() throws Exception {
		start();
		push("tracking_request", "Dana");
		assertTrue(spoken().toString(), waitSpoken("Dana request_track_location", 3000));

		// 5 is queued but never read: a rejection asks for no hours, so TYPED still holds its one
		// entry afterwards.
		Device.TYPED.add("5");
		hold(100, "reject_tracker");
		// The same tracker_is_authorized phrase follows a rejection; the server entry's authorized
		// false is what tells the two apart.
		assertTrue(spoken().toString(), waitSpoken("tracker_is_authorized", 5000));
		assertEquals("the keyboard was not asked", 1, Device.TYPED.size());
		assertEquals("false", transit.trackers.get(0).get("authorized"));
		// A rejection sends hours as 0.
		assertEquals("0", transit.trackers.get(0).get("hours"));
		assertFalse(spoken().toString(), spoken().toString().contains("track_hours"));
		assertFalse(((GPSApplication) app).isTracking());
	}

}
