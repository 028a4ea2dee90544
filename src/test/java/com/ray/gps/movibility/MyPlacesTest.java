/*
 * Takes one place through its whole life in slot 7, asserting what is spoken and the places stored
 * in GPSApplication after each step. Each text typed by the user is queued in Device.TYPED before
 * the pick that asks for it, so every entry must be added before its field is picked. The only
 * place is always read back as index 0 of getPlaces, which is why the test re-reads it after
 * modifying.
 */
package com.ray.gps.movibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.activities.ChooseNewRouteSummaryListPage;
import com.ray.gps.movibility.activities.ChoosePlaceListPage;
import com.ray.gps.movibility.activities.GetPlaceDetailsActionPage;
import com.ray.gps.movibility.objects.Place;
import com.ray.manager.Device;
import com.ray.manager.RayHost;
import com.ray.manager.remote.NuanceTtsService;

import java.io.File;

import org.junit.Test;

/** Movibility slot 7: add a place, hear its information, modify it, navigate to it, remove it. */
public class MyPlacesTest extends TransitTestCase {

	@Test
	public void addInformModifyNavigateAndRemoveAPlace() throws Exception {
		movibility(DIZENGOFF);
		star(7);
		pick("create_new_place");
		Device.TYPED.add("Work");
		pick("place_name");
		Device.TYPED.add("Rothschild Boulevard 1");
		pick("place_address");
		pick("voice_comment");
		pick("save_place");
		assertTrue(spoken().toString(), waitSpoken("place_added_success", 5000));
		Place place = ((GPSApplication) app).getPlaces().get(0);
		// Checked to 1e-9 against the typed address's point rather than the DIZENGOFF fix at
		// 32.0776, so the saved place carries coordinates for what was typed.
		assertEquals(32.0631, place.getLatitute(), 1e-9);
		assertTrue(new File(place.getRecordingPath()).isFile());

		back();
		pick("Work");
		assertTrue(page() instanceof GetPlaceDetailsActionPage);
		pick("place_information");
		assertEquals("address: Rothschild Boulevard 1", scrollTo("address"));
		pick("play_recorded_comment");
		assertTrue(RayHost.played(place.getRecordingPath()));
		back();

		pick("place_modify");
		Device.TYPED.add("Office, Rothschild");
		pick("place_name");
		pick("save_place");
		assertTrue(spoken().toString(), waitSpoken("place_has_been_modify", 3000));
		back();
		assertTrue(page() instanceof ChoosePlaceListPage);
		// The name was typed with a comma but is listed and stored without it, so the pick and the
		// later name check use "Office Rothschild".
		pick("Office Rothschild");

		pick("place_modify");
		Device.TYPED.add("Ibn Gabirol Street 22");
		pick("place_address");
		// Clearing SPOKEN keeps the earlier place_has_been_modify from satisfying the next wait
		// straight away.
		NuanceTtsService.SPOKEN.clear();
		pick("save_place");
		assertTrue(spoken().toString(), waitSpoken("place_has_been_modify", 5000));
		place = ((GPSApplication) app).getPlaces().get(0);
		assertEquals("Ibn Gabirol Street 22", place.getAddress());
		assertEquals("Office Rothschild", place.getName());
		back();

		pick("place_navigate");
		assertTrue(spoken().toString(), waitSpoken("planning_journey", 8000));
		assertTrue(page() instanceof ChooseNewRouteSummaryListPage);
		// Navigation sends the modified address's point, 32.0853,34.7818, not the first one at
		// 32.0631, so the modify changed the stored coordinates too.
		assertEquals("32.0853,34.7818", lastRequest("journey_to_destination").param("destinationLocation"));
		assertEquals("to: Office Rothschild", scrollTo("to:"));
		back();

		pick("place_remove");
		assertTrue(spoken().toString(), waitSpoken("place_removed_success", 3000));
		// Extra device time lets the removal return to the list before the page and the emptied
		// places are checked.
		Device.run(500);
		assertTrue(page() instanceof ChoosePlaceListPage);
		assertEquals(0, ((GPSApplication) app).getPlaces().size());
	}
}
