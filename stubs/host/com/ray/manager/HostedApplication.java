/*
 * The app's process as a Ray device starts it: the host (RayHost) is in place first, then
 * GPSApplication.onCreate runs unchanged. Named in @Config(application = ...) by the start
 * command and the tests. Robolectric keeps static fields from one test to the next, where a
 * device starts a new process: the speech layer's singleton is dropped here, as in a new process.
 */
package com.ray.manager;

import com.ray.gps.GPSApplication;

public class HostedApplication extends GPSApplication {

	@Override
	public void onCreate() {
		try {
			for (String field : new String[] { "theObject", "mContext", "mResourceFile", "mResourcePath" }) {
				java.lang.reflect.Field f = com.soltalin.SoltaLin.class.getDeclaredField(field);
				f.setAccessible(true);
				f.set(null, null);
			}
			RayHost.install(this);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		super.onCreate();
	}
}
