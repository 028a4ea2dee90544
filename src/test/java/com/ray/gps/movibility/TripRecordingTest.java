/*
 * Records trips through slot 1 by moving the fix. walk sets the next location the app samples, and
 * pick and save drive the recording pages. The started flag makes the app start only once per
 * test, so a second record goes straight to slot 1. save returns the newest file in trips/saved so
 * a test can check the stored JSON text.
 */
package com.ray.gps.movibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ray.framework.v3.activity.RayElementPage;
import com.ray.gps.HostedTestCase;
import com.ray.gps.RayWaitForLocationActivity;
import com.ray.gps.movibility.activities.TripRecordingManagementPage;
import com.ray.gps.movibility.activities.TripRecordingTransitSectionManagementPage;
import com.ray.manager.Device;
import com.ray.manager.remote.NuanceTtsService;
import com.soltalin.SoltaLin;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

import servers.GoogleMapsServer;
import servers.TransitServer;

/** Movibility slot 1: a trip recorded as it is walked and ridden, then saved and listed. */
public class TripRecordingTest extends HostedTestCase {

	/**
	 * JUnit makes a new instance for each test, so each test starts the app once.
	 */
	private boolean started;

	@Before
	public void servers() throws Exception {
		serve(TransitServer.HOST, new TransitServer());
		serve(GoogleMapsServer.HOST, new GoogleMapsServer());
	}

	@Test
	public void aWalkAndARideAreRecordedSavedAndListed() throws Exception {
		record(32.0813, 34.7706, "Ben Yehuda Street 150");

		pick("add_walking_section");
		walk(32.0776, 34.7748);
		pick("set_point_int_route");
		pick("add_note");
		// Once a note exists, add_note turns into delete_note; confirming the delete turns it
		// back.
		assertEquals("delete_note", current());
		pick("delete_note");
		pick("confirm_do");
		assertTrue(shows("add_note"));
		walk(32.0772, 34.7752);
		pick("end_walking_section");

		pick("add_transit_section");
		pick("Dizengoff Center");
		pick("18");
		// Picking a stop and then a line of it opens the transit section page.
		assertTrue(page() instanceof TripRecordingTransitSectionManagementPage);
		pick("add_note");
		assertEquals("delete_note", current());
		pick("delete_note");
		pick("confirm_do");
		assertTrue(shows("add_note"));
		pick("add_note");
		walk(32.0687, 34.7685);
		walk(32.0551, 34.7600);
		// The test waits for the stop name to be spoken before stopping, and the saved trip then
		// names it as arrival_stop.
		assertTrue(spoken().toString(), waitSpoken("Jaffa Clock Tower", 4000));
		pick("stop_recording");

		String trip = save("To Jaffa");
		assertTrue(trip, trip.contains("\"name\":\"To Jaffa\""));
		assertTrue(trip, trip.contains("\"start_address\":\"Ben Yehuda Street 150"));
		assertTrue(trip, trip.contains("to_ Dizengoff Street 50"));
		assertTrue(trip, trip.contains("\"arrival_stop\":{\"name\":\"Jaffa Clock Tower\""));

		star(0);
		assertTrue(shows("1. To Jaffa"));
	}

	@Test
	public void aSecondRecordingStartsClean() throws Exception {
		record(32.0853, 34.7818, "Ibn Gabirol Street 22");
		pick("add_walking_section");
		walk(32.0849, 34.7814);
		pick("end_walking_section");
		save("First");

		record(32.0631, 34.7705, "Rothschild Boulevard 1");
		pick("add_walking_section");
		walk(32.0636, 34.7710);
		pick("end_walking_section");
		String trip = save("Second");
		// The second trip starts at its own point and carries nothing of the first, whose start
		// was 32.0853.
		assertTrue(trip, trip.contains("\"start_location\":{\"lat\":32.0631"));
		assertFalse(trip, trip.contains("32.0853"));

		// Taken before a fix with 80 m accuracy. The instance Device.created gives must be the
		// same 2.5 s later, so the save started no new wait for a location.
		RayWaitForLocationActivity waited = Device.created(RayWaitForLocationActivity.class);
		fix(32.0640, 34.7712, 80f);
		Device.run(2500);
		assertEquals("no wait screen after the save", waited, Device.created(RayWaitForLocationActivity.class));

		star(0);
		pick("Second");
		assertTrue(shows("to: Rothschild Boulevard 1"));
	}

	/** From the start, Movibility's record trip with a fix at the given point, whose address the header speaks. */
	private void record(double lat, double lng, String address) throws Exception {
		if (!started) {
			started = true;
			start();
			fix(lat, lng, 10f);
			star(0);
		}
		// Clearing SPOKEN keeps the first recording's address from satisfying the wait for the
		// next one.
		NuanceTtsService.SPOKEN.clear();
		star(1);
		// A fix at the start point after slot 1 opens; the header then speaks that point's
		// address.
		walk(lat, lng);
		assertTrue(spoken().toString(), waitSpoken(address, 8000));
		assertTrue(page() instanceof TripRecordingManagementPage);
	}

	/** Stops the recording, names the trip, and gives the file it was saved in. */
	private String save(String name) throws Exception {
		Device.TYPED.add(name);
		// Listed before the stop so that exactly one new file must appear. listFiles gives null
		// while the folder does not yet exist, and that counts as 0.
		File[] before = saved();
		pick("stop_recording");
		assertTrue(spoken().toString(), waitSpoken("journey_saved", 8000));
		Device.run(500);
		File[] after = saved();
		assertEquals((before == null ? 0 : before.length) + 1, after.length);
		// Sorted by path, the last one is taken as the trip just saved, which relies on file names
		// sorting in save order.
		Arrays.sort(after);
		return new String(Files.readAllBytes(after[after.length - 1].toPath()), "UTF-8");
	}

	private File[] saved() {
		return new File(SoltaLin.getAppDirectory(app) + "/trips/saved").listFiles();
	}

	/** Whether the page on top offers an element whose text holds the given text, looked for as the user scrolls. */
	private boolean shows(String text) throws Exception {
		RayElementPage p = page();
		for (int i = 0; i < 100 && p.getNumberOfElements() == 0; i++) {
			Device.run(100);
		}
		// Up to 2n+1 looks, twice the bound in TransitTestCase.scrollTo. This returns false
		// instead of failing, so callers assert on it.
		for (int i = 0; i <= 2 * p.getNumberOfElements(); i++) {
			// A null text is skipped rather than failing the match.
			if (current() != null && current().contains(text)) {
				return true;
			}
			p.backward(null);
			Device.run(500);
		}
		return false;
	}

	private String current() {
		// Assumes the page has a current element; its text may be null.
		return ((RayElementPage) page()).getCurrentElement().getText();
	}

	/** The user walks or rides to the point; the next fix comes from there (updates are asked every 2 s). */
	private void walk(double lat, double lng) throws Exception {
		// 1800 ms before the fix and 300 ms after make 2.1 s per step, past the 2 s update
		// interval, so each walk gives the app one new fix.
		Device.run(1800);
		fix(lat, lng, 8f);
		Device.run(300);
	}
}
