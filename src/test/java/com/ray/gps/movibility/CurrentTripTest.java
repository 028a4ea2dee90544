/*
 * Plans a trip through the transit test base, starts following it and feeds fixes with at(), each
 * about 1.35 s of device time after the last. Each test then checks the speech, pages and services
 * the journey tracker produces. letsGo and trip leave the app on the journey actions page or on
 * the plan summary, and later steps pick page actions by their text and confirm the next page
 * type. asked() reads the speech layer's log under a fixed tag rather than the spoken list.
 */
package com.ray.gps.movibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ray.framework.v3.activity.DalviRix;
import com.ray.framework.v3.activity.RayElementPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.activities.ChooseNewRouteSummaryListPage;
import com.ray.gps.movibility.activities.MovibilityStarPage;
import com.ray.gps.movibility.activities.NavigateActionPage;
import com.ray.gps.movibility.activities.PerformJourneyActionsPage;
import com.ray.gps.movibility.activities.PerformStopActionsPage;
import com.ray.gps.movibility.activities.PresentJourneyListPage;
import com.ray.gps.movibility.activities.PresentLineListPage;
import com.ray.gps.movibility.activities.PresentLineStopListPage;
import com.ray.gps.movibility.activities.TripCompletionActionPage;
import com.ray.gps.movibility.services.GuidanceTrackerService;
import com.ray.gps.movibility.services.JourneyTrackerService;
import com.ray.gps.movibility.services.ServerQueryingService;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.ray.manager.Device;
import com.ray.manager.DeviceGeocoder;
import com.ray.manager.RayHost;
import com.ray.manager.remote.NuanceTtsService;
import com.soltalin.SoltaLin;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import servers.GoogleMapsServer;
import servers.StandInServer;

/**
 * Movibility slot 4, the current trip: a journey the transit server planned from Ben Yehuda Street
 * 150 (walk to the Ben Yehuda/Gordon stop, bus 5 to Rothschild/Herzl), followed with fixes fed along
 * its route; bus times, the page's actions, trip completion, and guidance to the stop.
 */
@Config(shadows = DeviceGeocoder.class)
public class CurrentTripTest extends TransitTestCase {

	/** Ben Yehuda Street 150, where every trip starts */
	static final double[] HOME = { 32.0813, 34.7706 };
	/** the Ben Yehuda/Gordon stop, 72 m away, where bus 5 (line 501) starts */
	static final double[] GORDON = { 32.0809, 34.7712 };

	@Before
	public void googleServer() throws Exception {
		// Served before each test so addresses of fixes can be looked up.
		serve(GoogleMapsServer.HOST, new GoogleMapsServer());
	}

	@Test
	public void trackingSpeaksEachStepAlongTheRoute() throws Exception {
		letsGo("Rothschild/Herzl");
		// Starting the journey must also start the tracker service.
		assertNotNull(Device.service(JourneyTrackerService.class));
		assertTrue(spoken().toString(), waitSpoken("Walk to Ben Yehuda/Gordon", 3000));

		// three steps, each more than 10 m further from the stop
		at(HOME, 10);
		at(32.08137, 34.7705, 10);
		at(32.08143, 34.7704, 10);
		at(32.0815, 34.7703, 10);
		assertTrue(spoken().toString(), waitSpoken("wrong_direction", 1000));
		at(32.0811, 34.7709, 10);
		// Reaching the stop switches the spoken instruction to the bus ride.
		at(GORDON, 10);
		assertTrue(spoken().toString(), waitSpoken("Bus 5 towards Jaffa Clock Tower, get off at Rothschild/Herzl", 1000));
		// the first query of the bus service gets the line's stops
		Device.run(21000);
		// Exactly one stop list request is made in that time.
		assertEquals(1, requests("get_transit_stop_list"));

		at(32.0802, 34.7725, 5);
		// This fix along the bus route counts as being on the bus, and the bus times service is
		// gone.
		assertNull("on the bus the bus times stop", Device.service(ServerQueryingService.class));
		at(32.0795, 34.7738, 5);
		// Each stop passed lowers the remaining count, from 3 to 2 to 1.
		assertTrue(spoken().toString(), waitSpoken("arrive_bus_stop Dizengoff/Frishman. get_off_in 3 stops", 1000));
		pick("get_current_instruction");
		assertTrue(spoken().toString(), waitSpoken("Israel. 3 stops", 1000));
		at(32.07835, 34.7745, 5);
		at(32.0772, 34.7752, 5);
		assertTrue(spoken().toString(), waitSpoken("arrive_bus_stop Dizengoff Center. get_off_in 2 stops", 1000));
		at(32.0744, 34.77375, 5);
		at(32.0716, 34.7723, 5);
		assertTrue(spoken().toString(), waitSpoken("arrive_bus_stop King George/Allenby. get_off_in 1 stops", 1000));
		at(32.0676, 34.77165, 5);
		// the bus slows down 31 m before Rothschild/Herzl, and the rider gets off 29 m before it
		at(32.063879, 34.771, 5);
		// The two slow fixes are 0.000018° of latitude apart at the same longitude, about 2 m.
		at(32.063861, 34.771, 5);
		assertFalse("off the bus", ((GPSApplication) app).isUserCurrentlyOnTransit());
		assertTrue(spoken().toString(), waitSpoken("Walk to Rothschild/Herzl", 1000));
		// One more fix, again about 2 m on, reaches the destination.
		at(32.063843, 34.771, 5);
		assertTrue(asked("arrival_success", 1000));
		Device.run(1500);
		// After arrival the completion page shows and the tracker service has stopped.
		assertTrue(page() instanceof TripCompletionActionPage);
		assertNull(Device.service(JourneyTrackerService.class));
	}

	@Test
	public void gettingOffAtAStopShortOfTheDestinationEndsTheRide() throws Exception {
		// The destination lies past the stop, yet the same slow-down fixes end the ride.
		letsGo("Rothschild Boulevard 1");
		at(GORDON, 10);
		at(32.0716, 34.7723, 5);
		// A fix well along the route shows the rider as on transit.
		assertTrue("on the bus", ((GPSApplication) app).isUserCurrentlyOnTransit());
		at(32.0676, 34.77165, 5);
		// off 29 m before Rothschild/Herzl, about 97 m from the destination
		at(32.063879, 34.771, 5);
		at(32.063861, 34.771, 5);
		assertFalse("off the bus", ((GPSApplication) app).isUserCurrentlyOnTransit());
	}

	@Test
	public void aBusThatPassesTheStopSaysTheStopWasMissed() throws Exception {
		letsGo("Rothschild/Herzl");
		at(GORDON, 10);
		at(32.0716, 34.7723, 5);
		// There is no slow-down pair this time: the fixes carry on past the alighting stop.
		at(32.0636, 34.771, 5);
		at(32.0600, 34.7680, 5);
		assertTrue(spoken().toString(), waitSpoken("missed_stop", 1000));
	}

	@Test
	public void atTheStopTheBusTimeIsSpoken() throws Exception {
		letsGo("Rothschild/Herzl");
		busAt(0, 230);
		at(GORDON, 10);
		// waiting, the rider paces at the stop at walking speed (3.5 m in 1.8 s)
		for (int i = 0; i < 11; i++) {
			Device.run(1700);
			// (i % 2) alternates the fix between the stop and 0.0000315° north of it, about 3.5 m,
			// eleven times.
			fix(GORDON[0] + (i % 2) * 0.0000315, GORDON[1], 10);
		}
		assertTrue(spoken().toString(), waitSpoken("bus_arrive_in 3 minutes", 4000));
		StandInServer.Request r = lastRequest("get_transit_stop_list");
		assertEquals("501", r.param("lineIds"));
		assertEquals("21003", r.param("stopCode"));

		// the system kills the bus times service and starts it again, without its intent
		Device.restartSticky(ServerQueryingService.class);
		Device.run(500);
		// After the restart without its intent, the journey page is still on top.
		assertTrue(page() instanceof PerformJourneyActionsPage);
	}

	@Test
	public void thePageSaysTheInstructionListsTheJourneyPlaysTheNoteAndStops() throws Exception {
		trip("Rothschild/Herzl");
		// a note recorded earlier for the trip's first step
		File note = new File(TripRecordingUtil.getNotePath("1"));
		// The parent folders of the note path may not exist yet.
		note.getParentFile().mkdirs();
		// A six-byte file is enough, since the test checks only that its path was played.
		Files.write(note.toPath(), new byte[] { '#', '!', 'A', 'M', 'R', '\n' });
		pick("lets_go");
		Device.run(1500);
		// the address of a fix is looked up in the background and known from the next fix on
		at(HOME, 10);
		at(HOME, 10);

		pick("get_current_instruction");
		assertTrue(spoken().toString(), waitSpoken("Walk to Ben Yehuda/Gordon", 1000));
		pick("current_location");
		assertTrue(spoken().toString(), waitSpoken("Ben Yehuda Street 150", 2000));
		pick("play_note");
		assertTrue(RayHost.played(note.getPath()));

		pick("present_journey");
		Device.run(1500);
		assertTrue(page() instanceof PresentJourneyListPage);
		assertEquals(3, ((RayElementPage) page()).getNumberOfElements());
		back();
		assertTrue(page() instanceof PerformJourneyActionsPage);
		// tracking goes on after the list
		at(GORDON, 10);
		assertTrue(spoken().toString(), waitSpoken("Bus 5 towards Jaffa Clock Tower, get off at Rothschild/Herzl", 1000));

		pick("stop_journey");
		assertTrue(asked("journy_stopped", 1000));
		Device.run(1000);
		assertTrue(page() instanceof ChooseNewRouteSummaryListPage);
		assertNull(Device.service(JourneyTrackerService.class));
	}

	@Test
	public void aCompletedTripIsSavedAndTheAddressSaid() throws Exception {
		letsGo("Ben Yehuda/Gordon");
		at(HOME, 10);
		at(32.0811, 34.7709, 10);
		// With the stop as the destination, reaching it completes the trip without a bus ride.
		at(GORDON, 10);
		assertTrue(asked("arrival_success", 1000));
		Device.run(1500);
		assertTrue(page() instanceof TripCompletionActionPage);

		pick("save_journey");
		assertTrue(spoken().toString(), waitSpoken("journey_saved", 1000));
		File saved = new File(SoltaLin.getAppDirectory(app) + "/trips/saved");
		// Saving leaves exactly one file under trips/saved and none under trips/recent.
		assertEquals(1, saved.list().length);
		assertEquals(0, new File(SoltaLin.getAppDirectory(app) + "/trips/recent").list().length);

		pick("get_current_location");
		assertTrue(spoken().toString(), waitSpoken("identifying_location", 2000));
		assertTrue(spoken().toString(), waitSpoken("Ben Yehuda Street", 5000));
		Device.run(1000);

		// Goes back one page per second of device time until the star page is on top.
		while (!(page() instanceof MovibilityStarPage)) {
			back();
			Device.run(1000);
		}
		star(0);
		// saved trips are listed first, marked with a star
		assertTrue(scrollTo("Ben Yehuda Street 150").endsWith("*"));
	}

	@Test
	public void guidanceLeadsToTheStopAndThenTheJourneyStarts() throws Exception {
		trip("Rothschild/Herzl");
		stopOptionsOfBus5();
		pick("get_line_time");
		assertTrue(spoken().toString(), waitSpoken("next_bus_arrive", 1000));
		pick("present_line_stops");
		Device.run(1500);
		assertTrue(page() instanceof PresentLineStopListPage);
		// The line's stop list here has six entries.
		assertEquals(6, ((RayElementPage) page()).getNumberOfElements());
		back();

		pick("activate_guidance");
		Device.run(2000);
		assertTrue(spoken().toString(), waitSpoken("guidance_activated", 3000));
		assertNotNull(Device.service(GuidanceTrackerService.class));
		pick("stop_guidance");
		assertTrue(spoken().toString(), waitSpoken("guidance_stopped", 1000));
		assertNull(Device.service(GuidanceTrackerService.class));
		// Cleared so the second guidance_activated is not matched by the first one still in the
		// list.
		NuanceTtsService.SPOKEN.clear();
		pick("activate_guidance");
		assertTrue(spoken().toString(), waitSpoken("guidance_activated", 1000));

		// guidance takes a fix every 10 s
		fix(32.0811, 34.7709, 10);
		// Running 10.5 s lets guidance take this fix before the one at the stop.
		Device.run(10500);
		fix(GORDON[0], GORDON[1], 10);
		assertTrue(spoken().toString(), waitSpoken("arrived_bus_stop_end", 1000));
		// Reaching the stop ends guidance without any pick.
		assertNull(Device.service(GuidanceTrackerService.class));

		busAt(0, 45);
		pick("activate_journey");
		Device.run(1500);
		assertTrue(page() instanceof PerformJourneyActionsPage);
		NuanceTtsService.SPOKEN.clear();
		at(GORDON, 10);
		assertTrue(spoken().toString(), waitSpoken("Bus 5 towards Jaffa Clock Tower, get off at Rothschild/Herzl", 1000));
		// the line's stops are known already: the first query asks for the bus itself
		assertTrue(spoken().toString(), waitSpoken("bus_in_stop", 22000));
		// Only one real time request is made during that wait.
		assertEquals(1, requests("get_transit_line_real_time_info"));
	}

	@Test
	public void guidanceWithoutTheLineStopsSaysSo() throws Exception {
		trip("Rothschild/Herzl");
		stopOptionsOfBus5();
		// The transit server is stopped before guidance starts, so the line's stop request fails.
		transit.stop();
		pick("activate_guidance");
		assertTrue(asked("error_get_transit_stop", 5000));
		Device.run(1000);
		assertTrue(page() instanceof PresentLineListPage);
		assertNull(Device.service(GuidanceTrackerService.class));
	}

	// ---- the route

	/** The next fix, a second and a bit after the one before (the tracker's rate). */
	private void at(double lat, double lng, float accuracy) throws Exception {
		// 1300 ms before the fix and 50 ms after gives 1.35 s per step, so four steps span 5.4 s.
		// The 50 ms runs the app after the fix before the caller checks speech.
		Device.run(1300);
		fix(lat, lng, accuracy);
		Device.run(50);
	}

	/**
	 * Overload for the named points, taken as latitude then longitude.
	 */
	private void at(double[] p, float accuracy) throws Exception {
		at(p[0], p[1], accuracy);
	}

	// ---- the pages

	/**
	 * Runs the device until the speech layer has been asked to say a phrase holding the text. (Words
	 * said just before a page change can be cut off by the next page's title.)
	 */
	private boolean asked(String text, long millis) throws Exception {
		for (long t = 0; t <= millis; t += 100) {
			// Searches every entry logged under the tag so far, in 100 ms steps as waitSpoken
			// does.
			for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RSSC")) {
				if (item.msg.contains(text)) {
					return true;
				}
			}
			Device.run(100);
		}
		return false;
	}

	/** From Ben Yehuda Street 150, a new trip to the destination, which the transit server plans, up to its summary. */
	private void trip(String destination) throws Exception {
		movibility(HOME);
		star(6);
		// The destination is queued in Device.TYPED before new_destination is picked.
		Device.TYPED.add(destination);
		pick("new_destination");
		assertTrue(spoken().toString(), waitSpoken("planning_journey", 8000));
	}

	private void letsGo(String destination) throws Exception {
		trip(destination);
		pick("lets_go");
		Device.run(1500);
		// 1.5 s lets the journey page replace the summary.
		assertTrue(page() instanceof PerformJourneyActionsPage);
	}

	/** The closest bus stop options (test-side entry: nothing in the app pushes NavigateActionPage), bus 5, its stop page. */
	private void stopOptionsOfBus5() throws Exception {
		((DalviRix) Device.top()).pushRayPage(new NavigateActionPage());
		// One second lets the pushed page show its actions before the first pick.
		Device.run(1000);
		pick("open_closest_bus_stop_action");
		pick("get_closest_stops_transit_line_list");
		Device.run(3000);
		assertTrue(page() instanceof PresentLineListPage);
		// Chooses bus 5 at the boarding stop from the closest stops' line list.
		pick("from Ben Yehuda/Gordon");
		Device.run(2000);
		assertTrue(page() instanceof PerformStopActionsPage);
	}
}
