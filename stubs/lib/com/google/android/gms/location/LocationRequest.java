/*
 * Stand-in for the Google Play services library (LocationRequest), written for this project from
 * its callers (TripRecordingUtil), with only the members the project calls. LocationClient reads
 * the fields directly.
 */
package com.google.android.gms.location;

public class LocationRequest {

	/** Asks for GPS fixes as well as network ones. */
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	long mInterval = 60 * 60 * 1000L;
	/**
	 * Zero passes every fix, where Play services defaults to a sixth of the interval.
	 */
	long mFastestInterval = 0L;
	int mPriority = 0;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/** Update interval in ms, passed to the LocationManager as minimum time. */
	public LocationRequest setInterval(long millis) {
		mInterval = millis;
		return this;
	}

	/** Fixes that come sooner than this after the last one handed on are dropped. */
	public LocationRequest setFastestInterval(long millis) {
		mFastestInterval = millis;
		return this;
	}

	public LocationRequest setPriority(int priority) {
		mPriority = priority;
		return this;
	}
}
