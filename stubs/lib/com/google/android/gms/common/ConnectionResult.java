/*
 * Stand-in for the Google Play services library (ConnectionResult), written for this project from
 * its callers (MovibilityStarPage, SystemCheckUtils, TripRecordingUtil), with only the members the
 * project uses: the status codes it compares against.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	public static final int SERVICE_DISABLED = 3;
}
