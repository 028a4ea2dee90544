/*
 * Stand-in for the Google Play services library (GooglePlayServicesClient), written for this
 * project from its callers (TripRecordingUtil), with only the members the project uses: the two
 * callback interfaces.
 */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onDisconnected();
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
