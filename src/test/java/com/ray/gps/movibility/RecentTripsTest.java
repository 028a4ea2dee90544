/*
 * Plans a trip from DIZENGOFF so that it lands in the recent list, then reopens it from slot 0 and
 * checks no second server request is made. The fix is then moved to JAFFA, 2.9 km away, and the
 * same trip must be refused with wrong_origin_for_trip. The move has to wait out the app's fix
 * interval, timed from the start of the test.
 */
package com.ray.gps.movibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ray.gps.movibility.activities.ChooseNewRouteSummaryListPage;
import com.ray.gps.movibility.activities.ChooseRecentTripListPage;
import com.ray.manager.Device;

import org.junit.Test;

/** Movibility slot 0: a planned trip is listed and loads into the summary; from far away it is refused. */
public class RecentTripsTest extends TransitTestCase {

	@Test
	public void aPlannedTripIsListedAndLoadedUnlessItsOriginIsFar() throws Exception {
		// Taken before Movibility starts, so it is no later than the app's first fix.
		long fixed = System.currentTimeMillis();
		movibility(DIZENGOFF);
		star(6);
		Device.TYPED.add("Jaffa Road 12");
		pick("new_destination");
		assertTrue(waitSpoken("planning_journey", 8000));
		back();
		back();

		star(0);
		assertTrue(page() instanceof ChooseRecentTripListPage);
		pick("Jaffa Road 12");
		assertTrue(page() instanceof ChooseNewRouteSummaryListPage);
		assertEquals("to: Jaffa Road 12", scrollTo("to:"));
		// Still one request in all: loading a recent trip reuses the planned journey instead of
		// asking the server again.
		assertEquals(1, requests("journey_to_destination"));
		back();

		// the app takes a fix every 10 seconds at most
		Device.run(Math.max(0, fixed + 10500 - System.currentTimeMillis()));
		fix(JAFFA[0], JAFFA[1], 10f);
		Device.run(300);
		pick("Jaffa Road 12");
		assertTrue(spoken().toString(), waitSpoken("wrong_origin_for_trip", 3000));
		assertTrue(page() instanceof ChooseRecentTripListPage);
	}
}
