/*
 * Checks what the launcher opens: the menu activity, which speaks its title and a hovered slot,
 * and a download dialog when the manager package has been removed from the package manager.
 */
package com.ray.gps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.ray.manager.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends HostedTestCase {

	@Test
	public void launcherSpeaksTheMainMenu() throws Exception {
		Activity a = start();
		assertTrue(a instanceof RayGPSMenuActivity);
		assertTrue(spoken().toString(), waitSpoken("location_menu", 2000));
		((com.ray.framework.v3.activity.RayStarPage) page()).onActionHover(7);
		// Hovering announces slot 7 without selecting it.
		assertTrue(waitSpoken("places", 2000));
	}

	@Test
	public void withoutTheRayManagerTheDownloadDialogShows() throws Exception {
		shadowOf(app.getPackageManager()).removePackage("com.ray.manager");
		Activity a = start();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		// Finishing the top activity and running 200 ms leaves no screen open when the test ends.
		Device.top().finish();
		Device.run(200);
	}
}
