/*
 * Stand-in for the BugSense crash reporting library, written for this project from its callers
 * (com.ray.extralib.Trackers, MovibilityStarPage), with only the members the project calls.
 * There is no crash service to report to: sessions and extra data are only logged.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

	private static final String TAG = "BugSenseHandler";

	/**
	 * BugSense also installs a handler that reports uncaught exceptions when a session starts;
	 * this stub does not, so crashes go unreported.
	 */
	public static void initAndStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started for " + context.getPackageName() + " with key " + apiKey);
	}

	public static void closeSession(Context context) {
		Log.i(TAG, "session closed for " + context.getPackageName());
	}

	/** Extra data would go with every crash report; here it is only logged. */
	public static void addCrashExtraData(String key, String value) {
		Log.i(TAG, "crash extra data " + key + "=" + value);
	}
}
