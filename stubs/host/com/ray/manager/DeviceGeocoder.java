/*
 * Stand-in for the geocoding backend of a device that has one (RayHost's device has none):
 * Geocoder.getFromLocation answers the nearest address of servers/addresses.tsv within MAX_METRES,
 * or no address, with the address line "<route> <number>, <locality>, <country>". Named in
 * @Config(shadows = ...) by the tests that need it.
 */
package com.ray.manager;

import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import servers.GoogleMapsServer;

@Implements(Geocoder.class)
public class DeviceGeocoder {

	static final double MAX_METRES = 150;

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		String[] best = null;
		double bestMetres = MAX_METRES;
		// lat lng street_number route locality country
		for (String line : Files.readAllLines(Paths.get(GoogleMapsServer.ADDRESSES))) {
			if (!line.startsWith("#") && !line.trim().isEmpty()) {
				String[] a = line.split("\t");
				double metres = metres(latitude, longitude, Double.parseDouble(a[0]), Double.parseDouble(a[1]));
				if (metres <= bestMetres) {
					best = a;
					bestMetres = metres;
				}
			}
		}
		List<Address> found = new ArrayList<Address>();
		// At most one address comes back, whatever maxResults above zero asks for, always in the
		// default locale; the platform Geocoder can return up to maxResults addresses, in the
		// locale it was made with.
		if (best != null && maxResults > 0) {
			Address address = new Address(Locale.getDefault());
			address.setLatitude(Double.parseDouble(best[0]));
			address.setLongitude(Double.parseDouble(best[1]));
			address.setSubThoroughfare(best[2]);
			address.setThoroughfare(best[3]);
			address.setLocality(best[4]);
			address.setCountryName(best[5]);
			address.setAddressLine(0, best[3] + " " + best[2] + ", " + best[4] + ", " + best[5]);
			found.add(address);
		}
		return found;
	}

	private static double metres(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371008.8 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
