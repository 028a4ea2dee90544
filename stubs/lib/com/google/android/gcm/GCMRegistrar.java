/*
 * Stand-in for the GCM client library (GCMRegistrar), written for this project from its callers
 * (com.ray.gps.GPSApplication), with only the members the project calls. There is no GCM server:
 * register() makes a registration id on the device and hands it to the app's intent service as a
 * REGISTRATION intent, the way the server's reply would arrive.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";

	private static final String PREFS_NAME = "gcm_registration";
	private static final String PREFKEY_REG_ID = "registration_id";

	private GCMRegistrar() {
	}

	/** GCM needs API level 8 or later. */
	public static void checkDevice(Context context) {
		// Only the API level is checked; the GCM library's checkDevice also throws when the Google
		// Services Framework package is not installed.
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API level 8 (is "
					+ Build.VERSION.SDK_INT + ")");
		}
	}

	/** Throws IllegalStateException unless the package declares GCMBroadcastReceiver. */
	public static void checkManifest(Context context) {
		// Only the receiver's class name is checked; the GCM library's checkManifest also throws
		// when the package does not define its <package>.permission.C2D_MESSAGE permission.
		String packageName = context.getPackageName();
		String receiverName = GCMBroadcastReceiver.class.getName();
		PackageInfo info;
		try {
			info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_RECEIVERS);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Could not get receivers of package " + packageName);
		}
		if (info.receivers != null) {
			for (ActivityInfo receiver : info.receivers) {
				if (receiverName.equals(receiver.name)) {
					return;
				}
			}
		}
		throw new IllegalStateException("No receiver " + receiverName + " declared in package " + packageName);
	}

	/** The id stored by the last successful registration, or "" if there is none. */
	public static String getRegistrationId(Context context) {
		return getPrefs(context).getString(PREFKEY_REG_ID, "");
	}

	/**
	 * Makes a new random registration id and delivers it to the app's intent service. The id is
	 * stored when the service handles it. Without sender ids the service gets an error instead.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(ACTION_REGISTRATION);
		if (senderIds == null || senderIds.length == 0) {
			intent.putExtra(EXTRA_ERROR, "INVALID_SENDER");
		} else {
			intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		}
		GCMBroadcastReceiver.startIntentService(context, intent);
	}

	static void setRegistrationId(Context context, String registrationId) {
		getPrefs(context).edit().putString(PREFKEY_REG_ID, registrationId).commit();
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
