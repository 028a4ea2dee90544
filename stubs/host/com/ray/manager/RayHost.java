/*
 * Stand-in for what surrounds the app on a Ray device, under Robolectric: the Ray manager app
 * (package com.ray.manager, its two providers, its TTS service), the permissions a user grants,
 * the location providers and the media player. Written for this project; it only sets up the
 * host and never calls into the app.
 */
package com.ray.manager;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.ray.manager.remote.NuanceTtsService;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowMediaPlayer;

public class RayHost {

	public static final String SETTINGS_FILE = "stubs/host/ray-manager.properties";

	public static StorageProvider.Settings settings;
	public static StorageProvider.Manager manager;

	/** Installs the Ray manager and prepares the device, before the app starts. */
	public static void install(Application app) throws Exception {
		PackageInfo pi = new PackageInfo();
		pi.packageName = "com.ray.manager";
		pi.versionName = "3.0";
		pi.applicationInfo = new ApplicationInfo();
		pi.applicationInfo.packageName = pi.packageName;
		shadowOf(app.getPackageManager()).installPackage(pi);

		settings = Robolectric.setupContentProvider(StorageProvider.Settings.class, "com.ray.manager.settings");
		manager = Robolectric.setupContentProvider(StorageProvider.Manager.class, "com.ray.manager");
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(SETTINGS_FILE)) {
			p.load(new InputStreamReader(in, "UTF-8"));
		}
		for (String key : p.stringPropertyNames()) {
			StorageProvider store = key.startsWith("settings.") ? settings : manager;
			store.mValues.put(key.substring(key.indexOf('.') + 1), p.getProperty(key));
		}

		NuanceTtsService.SPOKEN.clear();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.ray.manager", "com.ray.manager.remote.NuanceTtsService"), new NuanceTtsService());

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		// The device has no Geocoder backend; every sound plays for 100 ms.
		ShadowGeocoder.setIsPresent(false);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Sets a Ray manager setting, as the user would in the manager app. */
	public static void setSetting(String field, String value) {
		settings.mValues.put(field, value);
	}

	/** Starts a stand-in server and points the app's address for the host at it. */
	public static <T extends servers.StandInServer> T serve(String host, T server) throws Exception {
		setSetting(host, server.start());
		return server;
	}

	/** A GPS fix reaches the app through LocationManager. */
	public static void fix(Context context, double lat, double lng, float accuracy) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(accuracy);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}
}
