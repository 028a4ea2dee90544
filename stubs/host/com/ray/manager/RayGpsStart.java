/*
 * The start command: runs the app the way its host does (see README). Robolectric boots
 * GPSApplication with the Ray manager stand-in in place, a GPS fix from -Dfix=lat,lng[,accuracy]
 * reaches LocationManager, and the launcher activity found through the manifest's MAIN/LAUNCHER
 * entry is started. Each phrase the app speaks is printed (SPEAK: ...), and a PNG of the window
 * is written to -Dscreenshot (default target/screenshot.png).
 */
package com.ray.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = HostedApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RayGpsStart {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[] fix = System.getProperty("fix", "32.0776,34.7748,10").split(",");
		RayHost.fix(app, Double.parseDouble(fix[0]), Double.parseDouble(fix[1]), fix.length > 2 ? Float.parseFloat(fix[2]) : 10f);

		Activity activity = launch(app);
		Device.run(Long.getLong("seconds", 5) * 1000);

		View root = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(shot));
		String path = System.getProperty("screenshot", "target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(path)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SCREENSHOT: " + path);
	}

	/** Starts the activity that the manifest names for MAIN/LAUNCHER. */
	public static Activity launch(Application app) throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
		main.setClassName(app, ri.activityInfo.name);
		return Device.start(app, main);
	}
}
