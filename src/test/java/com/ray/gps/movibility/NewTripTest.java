/*
 * Plans journeys from slot 6 of Movibility and checks both the request sent to the transit server
 * and the summary page built from its answer. Every test opens Movibility at DIZENGOFF, so that
 * fix is the origin. The destination is typed text, a stored place, or an address the server
 * cannot find.
 */
package com.ray.gps.movibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.activities.ChooseNewRouteDestinationListPage;
import com.ray.gps.movibility.activities.ChooseNewRouteSummaryListPage;
import com.ray.gps.movibility.activities.PerformJourneyActionsPage;
import com.ray.gps.movibility.objects.Place;
import com.ray.manager.Device;

import org.junit.Test;

/** Movibility slot 6: a destination, the journey the transit server plans for it, its summary, let's go. */
public class NewTripTest extends TransitTestCase {

	@Test
	public void aTypedDestinationIsPlannedSummedUpAndStarted() throws Exception {
		// bus 5 is at Dizengoff Center in 120 s: too soon to reach it at Dizengoff/Frishman, three
		// minutes before, whatever the time of day
		busAt(7, 120);
		movibility(DIZENGOFF);
		star(6);
		Device.TYPED.add("Jaffa Road 12");
		pick("new_destination");
		assertTrue(spoken().toString(), waitSpoken("planning_journey", 8000));
		assertTrue(page() instanceof ChooseNewRouteSummaryListPage);
		// The fix set by movibility(DIZENGOFF) goes out as "lat,lng" in currentLocation.
		assertEquals("32.0776,34.7748", lastRequest("journey_to_destination").param("currentLocation"));
		assertEquals("from: current_location", scrollTo("from"));
		assertEquals("to: Jaffa Road 12", scrollTo("to:"));
		// 58 m to Dizengoff Center, one bus, 58 m from Jaffa Clock Tower
		assertEquals("total_walking: 116 meters", scrollTo("total_walking"));

		pick("lets_go");
		assertTrue(page() instanceof PerformJourneyActionsPage);
		// Starting the journey opens the action page, which speaks its first step: the walk to the
		// boarding stop.
		assertTrue(spoken().toString(), waitSpoken("Walk to Dizengoff Center", 3000));
	}

	@Test
	public void aPlaceOfMineIsPlannedToItsCoordinates() throws Exception {
		((GPSApplication) app).setNewPlace(new Place("Work", "Rothschild Boulevard 1", null, 32.0631, 34.7705));
		movibility(DIZENGOFF);
		star(6);
		pick("my_places");
		pick("Work");
		assertTrue(spoken().toString(), waitSpoken("planning_journey", 8000));
		// A stored place is planned by its saved coordinates, not by its address text.
		assertEquals("32.0631,34.7705", lastRequest("journey_to_destination").param("destinationLocation"));
		assertEquals("to: Work", scrollTo("to:"));
		assertEquals("transfers: 1", scrollTo("transfers"));
	}

	@Test
	public void aDestinationTheServerCannotFindIsSaidAndTheChoiceStays() throws Exception {
		movibility(DIZENGOFF);
		star(6);
		Device.TYPED.add("Nowhere Street 9");
		pick("new_destination");
		assertTrue(spoken().toString(), waitSpoken("error_get_journey_information", 8000));
		// A second of device time after the error gives the page time to leave if it were going
		// to. The test then proves it stayed on the destination list and set no journey.
		Device.run(1000);
		assertTrue(page() instanceof ChooseNewRouteDestinationListPage);
		assertEquals(null, ((GPSApplication) app).getCurrentJourney());
	}
}
