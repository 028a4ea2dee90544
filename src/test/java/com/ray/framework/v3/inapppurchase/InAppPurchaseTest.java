/*
 * Exercises the purchase query and access screens through the result Intents a host app sees. Each
 * test points the app at a fresh licence server and clears the billing helper and test purchase.
 * It then opens a screen with startActivityForResult, waits until the screen is destroyed and
 * reads its result code and extras. The server records queries and payload calls, so the tests
 * count them to tell a server round trip from a cached answer.
 */
package com.ray.framework.v3.inapppurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ray.gps.HostedTestCase;
import com.ray.manager.Device;
import com.ray.manager.RayHost;
import com.soltalin.SoltaLin;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import servers.RayLicenceServer;

/** The framework's purchase screens, started for a result by the app's own screen as a host app would. */
public class InAppPurchaseTest extends HostedTestCase {

	private static final String KEY = "a-key-the-billing-stand-in-does-not-check";

	private RayLicenceServer ray;

	@Before
	public void server() throws Exception {
		ray = new RayLicenceServer();
		// The address returned by start() becomes the server URL setting the app reads.
		RayHost.setSetting("ray_server_url", ray.start());
		// a fresh process: no billing helper yet, and the user owns nothing
		SoltaLin.getSystem(app).mHelper = null;
		// Cleared here and again in stop(), so a purchase set by one test never carries into the
		// next.
		IabHelper.setTestPurchase(null);
	}

	@After
	public void stop() {
		IabHelper.setTestPurchase(null);
		ray.stop();
	}

	@Test
	public void queryIsNotAllowedAndNotPurchasedThenComesFromTheCache() throws Exception {
		start();
		// Each recorded query holds the email first and the package name second, as checked below.
		InAppInfo info = info(open(RayInAppPurchasesQueryActivity.class, key()));
		assertFalse(info.getIsAllowAccess());
		assertFalse(info.getIsServerAllow());
		assertFalse(info.getIsPremium() || info.getIsSubscription() || info.getIsFreeTrial());
		assertEquals(1, ray.queries.size());
		assertEquals("ray.user@mail.example", ray.queries.get(0)[0]);
		assertEquals(app.getPackageName(), ray.queries.get(0)[1]);

		info = info(open(RayInAppPurchasesQueryActivity.class, key()));
		assertFalse(info.getIsAllowAccess());
		assertEquals("the fresh cache answers", 1, ray.queries.size());
	}

	@Test
	public void theTrialPageConfirmsATrialOnceADay() throws Exception {
		start();
		Activity access = open(RayInAppPurchasesAccessActivity.class, trial(0));
		assertTrue(spoken().toString(), waitSpoken("free_trial_welcome", 3000));
		pick("free_trial");
		finished(access, 2000);
		assertEquals("free_trial", item(access, Activity.RESULT_OK));
		// The confirm file in the files directory holds the confirmation time in milliseconds,
		// which must be within a minute of now.
		long confirmed = Long.parseLong(new String(Files.readAllBytes(new File(app.getFilesDir(), "confirm").toPath())));
		assertTrue(Math.abs(System.currentTimeMillis() - confirmed) < 60000);

		// Handing that same time back as the confirm date counts as confirmed today, so the screen
		// finishes at once with free_trial_confirm and shows no page.
		access = open(RayInAppPurchasesAccessActivity.class, trial(confirmed));
		finished(access, 1000);
		assertEquals("free_trial_confirm", item(access, Activity.RESULT_OK));

		// confirmed yesterday: the page is offered again
		access = open(RayInAppPurchasesAccessActivity.class, trial(confirmed - RayInAppPurchasesQueryPage.DAY_IN_MILISECONDS));
		assertFalse(access.isFinishing());
		assertTrue(page() instanceof RayInAppPurchasesFreeTrialPage);
	}

	@Test
	public void afterACachedQueryTheBuyPageEndsWithoutAPurchase() throws Exception {
		start();
		info(open(RayInAppPurchasesQueryActivity.class, key()));
		// the app's process starts again: the cache file stays, the billing helper is gone
		SoltaLin.getSystem(app).mHelper = null;
		InAppInfo info = info(open(RayInAppPurchasesQueryActivity.class, key()));
		// Still one query after the helper reset, so the second answer came from the cache file.
		assertEquals(1, ray.queries.size());

		Activity access = open(RayInAppPurchasesAccessActivity.class, new Intent().putExtra(RayInAppPurchasesAccessActivity.EXTRAS_IN_APP_INFO, info));
		assertTrue(spoken().toString(), waitSpoken("purchase_welcome", 3000));
		pick("buy_premium");
		assertTrue(waitSpoken("purchase_warning", 2000));
		pick("confirm_do");
		// With no test purchase set, the buy flow is expected to end as canceled.
		assertTrue(spoken().toString(), waitSpoken("purchase_canceled", 5000));
		finished(access, 2000);
		assertNull(item(access, Activity.RESULT_CANCELED));
		// The payload is still registered once, with purchase type "0" and a 10-character payload.
		assertEquals(1, ray.payloads.size());
		RayLicenceServer.PayloadCall call = ray.payloads.get(0);
		assertEquals("ray.user@mail.example", call.email);
		assertEquals(app.getPackageName(), call.applicationPackage);
		assertEquals("0", call.purchaseType);
		assertEquals(10, call.payload.length());
	}

	@Test
	public void aPurchaseTheTestSetIsBoughtFromTheTrialPage() throws Exception {
		// Set before start so the query already sees the purchase.
		IabHelper.setTestPurchase(new Purchase(RayInAppPurchasesQueryPage.SKU_PREMIUM, null));
		start();
		InAppInfo info = info(open(RayInAppPurchasesQueryActivity.class, key()));
		assertTrue(info.getIsPremium());
		// Premium comes from the purchase, while the server still does not allow access.
		assertFalse(info.getIsServerAllow());

		Activity access = open(RayInAppPurchasesAccessActivity.class, trial(0));
		assertTrue(spoken().toString(), waitSpoken("free_trial_welcome", 3000));
		pick("buy_premium");
		assertTrue(waitSpoken("purchase_warning", 2000));
		pick("confirm_do");
		assertTrue(spoken().toString(), waitSpoken("purchase_successful", 5000));
		finished(access, 2000);
		assertEquals(RayInAppPurchasesQueryPage.SKU_PREMIUM, item(access, Activity.RESULT_OK));
		assertEquals("premium is registered with the buy page's code", "0", ray.payloads.get(0).purchaseType);
	}

	/** Starts the screen for a result from the screen on top, as a host app would, and returns it. */
	private Activity open(Class<? extends Activity> screen, Intent extras) throws Exception {
		// Asking for a result is what lets info() and item() read one; the code 7 itself is never
		// checked here.
		Device.top().startActivityForResult(new Intent(app, screen).putExtras(extras), 7);
		Device.run(200);
		return Device.created(screen);
	}

	private void finished(Activity screen, long millis) throws Exception {
		// Polls in 100 ms steps, so a 2000 ms limit allows at most 20 runs.
		for (long t = 0; t < millis && !screen.isDestroyed(); t += 100) {
			Device.run(100);
		}
		// The failure message lists what was spoken, showing where the flow stopped.
		assertTrue(screen + " still running; " + spoken(), screen.isDestroyed());
	}

	private InAppInfo info(Activity query) throws Exception {
		finished(query, 5000);
		assertEquals(Activity.RESULT_OK, shadowOf(query).getResultCode());
		// The query screen returns its InAppInfo under the access screen's extra key.
		return shadowOf(query).getResultIntent().getParcelableExtra(RayInAppPurchasesAccessActivity.EXTRAS_IN_APP_INFO);
	}

	private static Intent key() {
		return new Intent().putExtra(RayInAppPurchasesQueryPage.EXTRAS_PUBLIC_KEY, KEY);
	}

	/** the InAppInfo a host app offering a free trial hands to the access screen */
	private static Intent trial(long confirmDate) {
		InAppInfo info = new InAppInfo();
		info.setIsFreeTrial(true);
		// A confirm date of 0 is far more than a day before now, so the trial page is offered.
		info.setFreeTrialConfirmDate(confirmDate);
		return new Intent().putExtra(RayInAppPurchasesAccessActivity.EXTRAS_IN_APP_INFO, info);
	}

	private static String item(Activity access, int resultCode) {
		assertEquals(resultCode, shadowOf(access).getResultCode());
		Intent data = shadowOf(access).getResultIntent();
		// With no result Intent, as on a canceled buy, the item is null.
		return data == null ? null : data.getStringExtra(RayInAppPurchasesBuyPage.EXTRAS_ITEM);
	}
}
