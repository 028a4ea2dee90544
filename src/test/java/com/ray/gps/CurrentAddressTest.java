/*
 * Feeds a location fix, selects slot 6 of the main menu and waits for the spoken address and
 * accuracy. Without a fix, it checks that the waiting screen gives up and hands back to the menu.
 */
package com.ray.gps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ray.manager.Device;

import org.junit.Before;
import org.junit.Test;

import servers.GoogleMapsServer;

/** Main menu slot 6: the address of the fix, from the geocoding stand-in. */
public class CurrentAddressTest extends HostedTestCase {

	@Before
	public void servers() throws Exception {
		// Registered before each test so address lookups get answers from the served host.
		serve(GoogleMapsServer.HOST, new GoogleMapsServer());
	}

	@Test
	public void twoFixesGiveTheirTwoAddresses() throws Exception {
		start();
		fix(32.0776, 34.7748, 12f);
		star(6);
		assertTrue(spoken().toString(), waitSpoken("Dizengoff Street 50, Tel Aviv-Yafo, Israel", 8000));
		assertTrue(waitSpoken("accuracy: 12 meters", 2000));
		assertTrue(Device.top() instanceof RayGPSMenuActivity);

		// Eleven seconds of device time pass before the second fix and selection.
		Device.run(11000);
		fix(32.0853, 34.7818, 8f);
		star(6);
		assertTrue(spoken().toString(), waitSpoken("Ibn Gabirol Street 22", 8000));
	}

	@Test
	public void withoutAFixTheMenuSaysSoAndStaysUsable() throws Exception {
		start();
		star(6);
		assertTrue(Device.top() instanceof RayWaitForLocationActivity);
		// Up to 40 s of device time is allowed for the waiting screen to give up.
		assertTrue(waitSpoken("cannot_get_location", 40000));
		assertTrue(Device.top() instanceof RayGPSMenuActivity);
		assertFalse(spoken().toString().contains("accuracy"));
	}
}
