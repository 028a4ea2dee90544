package com.ray.gps.movibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ray.gps.movibility.activities.ChooseRoutesListPage;
import com.ray.gps.movibility.activities.ChooseStopListPage;
import com.ray.manager.Device;

import org.junit.Test;

/** Movibility slot 2: the stops nearest the fix, page by page; a stop's lines; a line's next bus. */
public class StopsTest extends TransitTestCase {

	@Test
	public void closestStopsTheirLinesAndTheNextBus() throws Exception {
		movibility(DIZENGOFF);
		star(2);
		assertTrue(spoken().toString(), waitSpoken("stops_list", 8000));
		assertTrue(page() instanceof ChooseStopListPage);
		assertEquals("Dizengoff/Frishman (231 meters)", scrollTo("Dizengoff/Frishman"));

		pick("more");
		Device.run(1000);
		// After more, the latest get_closest_stop request carries page=1.
		assertEquals("1", lastRequest("get_closest_stop").param("page"));
		assertEquals("Rothschild/Herzl (1597 meters)", scrollTo("Rothschild/Herzl"));
		// the next bus 5 at Rothschild/Herzl, 17 minutes down its line, is 340 s away
		busAt(17, 340);
		pick("Rothschild/Herzl");
		assertTrue(page() instanceof ChooseRoutesListPage);
		scrollTo("61 (Kavim)");
		// The line's route is spoken as the list reaches it during scrolling.
		assertTrue(spoken().toString(), waitSpoken("from Ibn Gabirol/Arlozorov to Rothschild/Herzl", 2000));
		pick("5 (Dan)");
		// 340 s is 5 minutes 40 seconds, spoken as 5 minutes.
		assertTrue(spoken().toString(), waitSpoken("bus_arrive_in 5 minutes", 3000));
	}
}
