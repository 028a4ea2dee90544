/*
 * Stand-in for the Flurry analytics library, written for this project from its callers
 * (com.ray.extralib.Trackers), with only the members the project calls. There is no analytics
 * service to report to: sessions and the user id are only logged.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started for " + context.getClass().getName() + " with key " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session ended for " + context.getClass().getName());
	}

	public static void setUserId(String userId) {
		Log.i(TAG, "user id " + userId);
	}
}
