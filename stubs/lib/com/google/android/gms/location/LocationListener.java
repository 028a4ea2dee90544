/*
 * Stand-in for the Google Play services library (location LocationListener), written for this
 * project from its callers (TripRecordingUtil), with only the members the project uses.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
