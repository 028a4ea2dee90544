/*
 * Stand-in for the Google Play services library (LocationClient), written for this project from
 * its callers (TripRecordingUtil), with only the members the project calls. Updates come from the
 * platform LocationManager: the network provider always, GPS too for PRIORITY_HIGH_ACCURACY.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationClient {

	private final Context mContext;
	private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
	private final Map<LocationListener, android.location.LocationListener> mListeners =
			new HashMap<LocationListener, android.location.LocationListener>();
	private boolean mConnected = false;

	/** The failure listener is never called: connecting to the LocationManager cannot fail. */
	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		mContext = context;
		mCallbacks = callbacks;
	}

	/** Reports onConnected(null) from the main looper. */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				mConnected = true;
				mCallbacks.onConnected(null);
			}
		});
	}

	/** Stops every update this client asked for. */
	public void disconnect() {
		mConnected = false;
		for (android.location.LocationListener forwarder : mListeners.values()) {
			getLocationManager().removeUpdates(forwarder);
		}
		mListeners.clear();
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void requestLocationUpdates(final LocationRequest request, final LocationListener listener) {
		// No connection check is made, so this works before connect() has reported; the Play
		// services LocationClient throws IllegalStateException when not connected.
		LocationManager manager = getLocationManager();
		android.location.LocationListener forwarder = new android.location.LocationListener() {
			private long mLastTime = 0L;
			private boolean mHasLast = false;

			@Override
			public void onLocationChanged(Location location) {
				long now = android.os.SystemClock.elapsedRealtime();
				if (mHasLast && now - mLastTime < request.mFastestInterval) {
					return;
				}
				mHasLast = true;
				mLastTime = now;
				listener.onLocationChanged(location);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		removeLocationUpdates(listener);
		mListeners.put(listener, forwarder);
		List<String> providers = manager.getAllProviders();
		if (request.mPriority == LocationRequest.PRIORITY_HIGH_ACCURACY
				&& providers.contains(LocationManager.GPS_PROVIDER)) {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.mInterval, 0f, forwarder,
					Looper.getMainLooper());
		}
		if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
			manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, request.mInterval, 0f, forwarder,
					Looper.getMainLooper());
		}
	}

	public void removeLocationUpdates(LocationListener listener) {
		// This also works while disconnected, where the Play services client throws
		// IllegalStateException.
		android.location.LocationListener forwarder = mListeners.remove(listener);
		if (forwarder != null) {
			getLocationManager().removeUpdates(forwarder);
		}
	}

	private LocationManager getLocationManager() {
		return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}
}
