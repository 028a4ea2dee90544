/*
 * Stand-in for the GCM client library (GCMBroadcastReceiver), written for this project from its
 * callers (the receiver declared in src/main/AndroidManifest.xml), with only the members the
 * project needs. It passes every RECEIVE or REGISTRATION intent on to the app's
 * GCMBaseIntentService subclass.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// No wake lock is taken before the service starts, unlike the GCM library's receiver, so
		// the device may sleep before the message is handled.
		startIntentService(context, intent);
	}

	/** Starts the app's intent service with a copy of the intent. */
	static void startIntentService(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context.getPackageName(), getServiceClassName(context));
		context.startService(service);
	}

	/**
	 * The first service declared by the package whose class extends GCMBaseIntentService, or
	 * <package>.GCMIntentService if none is found.
	 */
	static String getServiceClassName(Context context) {
		String packageName = context.getPackageName();
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SERVICES);
			if (info.services != null) {
				for (ServiceInfo serviceInfo : info.services) {
					try {
						Class<?> serviceClass = Class.forName(serviceInfo.name, false, context.getClassLoader());
						if (GCMBaseIntentService.class.isAssignableFrom(serviceClass)) {
							return serviceInfo.name;
						}
					} catch (ClassNotFoundException e) {
						// Declared but not in the app; look at the next one.
					}
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			// Fall back to the default name below.
		}
		return packageName + ".GCMIntentService";
	}
}
