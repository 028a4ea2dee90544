/*
 * The app's process as a Ray device starts it: the host (RayHost) is in place first, then
 * GPSApplication.onCreate runs unchanged. Named in @Config(application = ...) by the start
 * command and the tests.
 */
package com.ray.manager;

import com.ray.gps.GPSApplication;

public class HostedApplication extends GPSApplication {

	@Override
	public void onCreate() {
		try {
			RayHost.install(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		super.onCreate();
	}
}
