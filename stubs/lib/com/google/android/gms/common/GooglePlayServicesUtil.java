/*
 * Stand-in for the Google Play services library (GooglePlayServicesUtil), written for this project
 * from its callers (MovibilityStarPage, SystemCheckUtils), with only the members the project
 * calls. The location client here runs on the platform LocationManager, so the services are always
 * available.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** A plain dialog naming the error code; there is nothing to install or update. */
	public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
		// Any code gets a dialog here; Play services gives null for codes users cannot resolve.
		return new AlertDialog.Builder(activity)
				.setMessage("Location services are not available (error " + errorCode + ")")
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
