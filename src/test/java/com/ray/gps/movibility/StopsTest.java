package com.ray.gps.movibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ray.gps.movibility.activities.ChooseRoutesListPage;
import com.ray.gps.movibility.activities.ChooseStopListPage;
import com.ray.manager.Device;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
		assertEquals("1", lastRequest("get_closest_stop").param("page"));
		assertEquals("Rothschild/Herzl (1597 meters)", scrollTo("Rothschild/Herzl"));
		pick("Rothschild/Herzl");
		assertTrue(page() instanceof ChooseRoutesListPage);
		scrollTo("61 (Kavim)");
		assertTrue(spoken().toString(), waitSpoken("from Ibn Gabirol/Arlozorov to Rothschild/Herzl", 2000));
		// line 5 leaves every 10 minutes around the clock
		pick("5 (Dan)");
		assertTrue(spoken().toString(), waitSpoken("bus_arrive_in", 3000));
		List<String> said = spoken();
		Matcher eta = Pattern.compile("bus_arrive_in (\\d+) (minutes?|seconds?) ?").matcher(said.get(said.size() - 1));
		assertTrue(said.toString(), eta.matches());
		assertTrue(eta.group(0), eta.group(2).startsWith("second") || Integer.parseInt(eta.group(1)) <= 10);
	}
}
