/*
 * Wraps LocationManager for the whole application. The constructor seeds the kept fix from the
 * newest last-known fix of the GPS and network providers, then starts slow updates from both. An
 * incoming fix replaces the kept fix only when isBetterLocation accepts it, but every fix goes to
 * every listener. Listeners live in a map keyed by id, and callbacks run on a copy taken under its
 * lock, so a listener may register or unregister from inside a callback. When no provider accepts
 * a request, the listeners get onError.
 */
package com.ray.gps.movibility.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.ray.gps.GPSApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The application's location source. It asks the GPS and network providers for updates (on the
 * main looper), keeps the best recent fix for getCurrentLocation, and hands every fix to the
 * registered listeners. Updates start slow and run for the life of the application.
 */
public class MyLocation implements LocationListener {

	/**
	 * requestUpdates maps RAPID_INTERVAL_TIME to 1 s and SLOW_INTERVAL_TIME to 10 s between
	 * updates.
	 */
	public enum UpdateIntervalTime {
		RAPID_INTERVAL_TIME, SLOW_INTERVAL_TIME
	}

	/**
	 * Fix and provider callbacks arrive on the main looper. onError can also arrive on the thread
	 * that calls registerListener or changeUpdatesRate.
	 */
	public interface IGetMyLocationListener {
		void onGetLocationResponse(Location location);

		void onGpsStatusChanged(boolean enabled);

		void onError();

		/** Listeners are kept by this id, so registering the same id again replaces the old one. */
		String getListenerId();
	}

	/**
	 * Minimum times in ms between updates. The minimum distance is 0, so only time throttles the
	 * updates.
	 */
	private static final long RAPID_INTERVAL_MS = 1000;
	private static final long SLOW_INTERVAL_MS = 10000;
	/** A fix this much newer than the kept one always replaces it, and one this much older never does. */
	private static final long SIGNIFICANT_TIME_MS = 2 * 60 * 1000;
	/** A newer fix from the same provider may be this much less accurate and still replace the kept one. */
	private static final float SIGNIFICANT_ACCURACY_M = 200;

	private final LocationManager mLocationManager;
	private final Map<String, IGetMyLocationListener> mListeners = new LinkedHashMap<String, IGetMyLocationListener>();
	/**
	 * Written by the main-looper callback and read by getCurrentLocation from any thread.
	 */
	private volatile Location mCurrentLocation;
	private UpdateIntervalTime mInterval;
	/**
	 * True when at least one provider accepted the last request.
	 */
	private boolean mIsRequesting;

	public MyLocation(GPSApplication app) {
		mLocationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

		// The newest last known fix seeds the current location.
		for (String provider : getProviders()) {
			try {
				Location last = mLocationManager.getLastKnownLocation(provider);
				// The newest fix by getTime wins, whichever provider it comes from.
				if (last != null && (mCurrentLocation == null || last.getTime() > mCurrentLocation.getTime())) {
					mCurrentLocation = last;
				}
			}
			catch (Exception e) {
				Logger.w("no last known location from " + provider + ": " + e);
			}
		}

		mInterval = UpdateIntervalTime.SLOW_INTERVAL_TIME;
		requestUpdates();
	}

	/** The kept fix, or null before any. */
	public Location getCurrentLocation() {
		return mCurrentLocation;
	}

	public void registerListener(IGetMyLocationListener listener) {
		synchronized (mListeners) {
			mListeners.put(listener.getListenerId(), listener);
		}
		// A listener that arrives while no request is active learns this at once.
		if (!mIsRequesting) {
			listener.onError();
		}
	}

	public void unregisterListener(IGetMyLocationListener listener) {
		synchronized (mListeners) {
			mListeners.remove(listener.getListenerId());
		}
	}

	/** Requests the updates again at the given rate, if it differs from the current one. */
	public synchronized void changeUpdatesRate(UpdateIntervalTime interval) {
		if (interval == null || interval == mInterval) {
			return;
		}
		mInterval = interval;
		// All requests for this listener are dropped first, then made again at the new minimum
		// time.
		mLocationManager.removeUpdates(this);
		requestUpdates();
	}

	public boolean isGPSEnable() {
		try {
			return mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Lists GPS before network and includes only providers the device has. The list is empty when
	 * there is no LocationManager.
	 */
	private List<String> getProviders() {
		List<String> providers = new ArrayList<String>();
		if (mLocationManager != null) {
			List<String> all = mLocationManager.getAllProviders();
			if (all.contains(LocationManager.GPS_PROVIDER)) {
				providers.add(LocationManager.GPS_PROVIDER);
			}
			if (all.contains(LocationManager.NETWORK_PROVIDER)) {
				providers.add(LocationManager.NETWORK_PROVIDER);
			}
		}
		return providers;
	}

	private synchronized void requestUpdates() {
		long minTime = mInterval == UpdateIntervalTime.RAPID_INTERVAL_TIME ? RAPID_INTERVAL_MS : SLOW_INTERVAL_MS;
		// Reset first, so the flag ends true only if one of the requests below succeeds.
		mIsRequesting = false;
		for (String provider : getProviders()) {
			try {
				// Passing the main looper delivers the callbacks on the main thread whichever
				// thread makes the request.
				mLocationManager.requestLocationUpdates(provider, minTime, 0, this, Looper.getMainLooper());
				mIsRequesting = true;
			}
			catch (Exception e) {
				Logger.e("cannot request location updates from " + provider + ": " + e);
			}
		}
		if (!mIsRequesting) {
			for (IGetMyLocationListener listener : getListeners()) {
				listener.onError();
			}
		}
	}

	private List<IGetMyLocationListener> getListeners() {
		synchronized (mListeners) {
			// A copy, so callbacks run outside the lock and changes to the map do not disturb the
			// loop.
			return new ArrayList<IGetMyLocationListener>(mListeners.values());
		}
	}

	/**
	 * Whether a new fix should replace the kept one: a much newer fix always does, a much older
	 * one never; otherwise a more accurate fix does, and so does a newer one that is not less
	 * accurate, or only a little less accurate from the same provider.
	 */
	private boolean isBetterLocation(Location location) {
		Location current = mCurrentLocation;
		if (current == null) {
			return true;
		}
		// Positive when the new fix is newer. More than 2 minutes either way decides at once.
		long timeDelta = location.getTime() - current.getTime();
		if (timeDelta > SIGNIFICANT_TIME_MS) {
			return true;
		}
		if (timeDelta < -SIGNIFICANT_TIME_MS) {
			return false;
		}
		// Accuracy is a radius in metres, so a negative delta means the new fix is more accurate.
		float accuracyDelta = location.getAccuracy() - current.getAccuracy();
		if (accuracyDelta < 0) {
			return true;
		}
		if (timeDelta >= 0) {
			if (accuracyDelta == 0) {
				return true;
			}
			boolean sameProvider = location.getProvider() == null ? current.getProvider() == null
					: location.getProvider().equals(current.getProvider());
			// Example: the kept GPS fix is accurate to 10 m. A GPS fix 5 s later accurate to 150 m
			// (delta 140 ≤ 200) replaces it. The same fix from the network provider does not.
			return sameProvider && accuracyDelta <= SIGNIFICANT_ACCURACY_M;
		}
		// A fix that is older and not more accurate is rejected, e.g. 30 s older with equal
		// accuracy.
		return false;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		if (isBetterLocation(location)) {
			mCurrentLocation = location;
		}
		// Every fix is forwarded, including one that was not kept.
		for (IGetMyLocationListener listener : getListeners()) {
			listener.onGetLocationResponse(location);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Only the GPS provider's state is reported.
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			for (IGetMyLocationListener listener : getListeners()) {
				listener.onGpsStatusChanged(true);
			}
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
		if (LocationManager.GPS_PROVIDER.equals(provider)) {
			for (IGetMyLocationListener listener : getListeners()) {
				listener.onGpsStatusChanged(false);
			}
		}
	}
}
