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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RayHost {

	public static final String SETTINGS_FILE = "stubs/host/ray-manager.properties";
	public static final String SOUNDS_FILE = "stubs/host/ray-manager-sounds.txt";

	public static StorageProvider.Settings settings;
	public static StorageProvider.Manager manager;
	/** every sound the app had the media player play, in order */
	public static final List<DataSource> PLAYED = new CopyOnWriteArrayList<DataSource>();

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
		// No Ray permissions app is installed: binding to its check service fails, as on such a device.
		shadowOf(app).declareActionUnbindable("com.ray.permissions.TEST");

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.CALL_PHONE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setLocationEnabled(true);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

		// The device has no Geocoder backend; every sound plays for 100 ms.
		ShadowGeocoder.setIsPresent(false);
		PLAYED.clear();
		// Every source reports a 100 ms duration and no error, whatever the file holds or whether
		// it exists, unlike the real MediaPlayer, which reads the file and fails on a missing one.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			PLAYED.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	/**
	 * Gives the Ray manager its sound effects, which the speech layer plays from the manager's
	 * assets (common/<name>.mp3): each name in SOUNDS_FILE becomes one silent MP3 frame in an
	 * asset-only package file that the manager's package is installed from.
	 */
	public static void sounds(Application app) throws Exception {
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xFF;
		frame[1] = (byte) 0xFB;
		frame[2] = (byte) 0x90;
		CRC32 crc = new CRC32();
		crc.update(frame);
		File apk = new File(app.getCacheDir(), "com.ray.manager.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			for (String name : Files.readAllLines(Paths.get(SOUNDS_FILE))) {
				if (!name.trim().isEmpty()) {
					// stored, not deflated, so that the file can be opened as an asset descriptor
					ZipEntry e = new ZipEntry("assets/common/" + name.trim() + ".mp3");
					e.setMethod(ZipEntry.STORED);
					e.setSize(frame.length);
					e.setCrc(crc.getValue());
					zip.putNextEntry(e);
					zip.write(frame);
					zip.closeEntry();
				}
			}
		}
		PackageInfo pi = app.getPackageManager().getPackageInfo("com.ray.manager", 0);
		pi.applicationInfo.sourceDir = apk.getPath();
		pi.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	/** Whether the media player has played the file at the path. */
	public static boolean played(String path) {
		return PLAYED.contains(DataSource.toDataSource(path));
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
