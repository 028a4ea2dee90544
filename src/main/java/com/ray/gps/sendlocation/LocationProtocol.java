/*
 * Builds a reverse-geocoding request from the configured service URL, the point and the current
 * locale's language. It then runs the request through ServerResult on a worker thread that the
 * caller joins, so the call blocks until the request ends.
 */
package com.ray.gps.sendlocation;

import android.app.Activity;

import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.ServerResult;
import com.soltalin.SoltaLin;

import java.net.URI;

/**
 * Reverse geocoding over HTTP, for when the platform Geocoder is absent or fails.
 */
public class LocationProtocol {

	private Activity mActivity;

	public LocationProtocol(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Asks the Google geocoding service for the address of a point. The request runs on its own
	 * thread, because callers are on the UI thread; the caller waits for it. On success code is
	 * ServerResult.DATA_OK and result holds the JSON body.
	 */
	public ServerResult getAddressJsonFromGoogle(double lat, double lng) throws Exception {
		// The coordinates are appended with Double's string form, so 32.1 and 34.8 give
		// latlng=32.1,34.8.
		String url = GPSApplication.getServerUrl(mActivity.getString(R.string.google_reverse_geoocation_service)) + "?latlng=" + lat + "," + lng
				+ "&sensor=false&language=" + SoltaLin.getSystem(mActivity).getCurrentLocale().getLanguage();
		final ServerResult sr = new ServerResult(new URI(url));
		Thread request = new Thread(new Runnable() {
			@Override
			public void run() {
				sr.makeGetServerRequest();
			}
		});
		request.start();
		// join can throw InterruptedException, which reaches the caller through the declared
		// Exception.
		request.join();
		return sr;
	}
}
