/*
 * Stand-in for the in-app billing helper classes (IabHelper), written for this project from its
 * callers (RayInAppPurchasesQueryPage, RayInAppPurchasesBuyPage, RayInAppPurchasesFreeTrialPage,
 * RayInAppPurchasesAccessActivity, SoltaLin.mHelper), with only the members the project calls.
 * Play billing is not rebuilt: the user owns nothing and no purchase goes through, unless a test
 * has set one with setTestPurchase. The inventory query also asks the Ray server whether the user
 * may use the app (InAppProtocol.getIsUserApprovedApp) and attaches its answer to the result.
 */
package com.ray.framework.v3.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {

	private static final String TAG = "IabHelper";
	/** How long the store's purchase screen would cover the app during a purchase flow. */
	private static final long STORE_SCREEN_MS = 1000;

	/** Set only by tests; see setTestPurchase. */
	private static Purchase sTestPurchase = null;

	private final Context mContext;
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog = false;

	// The purchase flow not yet ended, if any, and the payload sent with the last flow.
	private int mRequestCode = -1;
	private OnIabPurchaseFinishedListener mPurchaseListener = null;
	private String mPayload = null;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/** The key would check the store's signatures; nothing here is signed, so it is not kept. */
	public IabHelper(Context context, String base64PublicKey) {
		mContext = context;
	}

	/**
	 * TEST ONLY: makes the user own this purchase. Inventory queries then hold it, and a purchase
	 * flow for its SKU succeeds. Null removes it. Main code must never call this.
	 */
	static void setTestPurchase(Purchase purchase) {
		sTestPurchase = purchase;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/** Always succeeds, at once. */
	public void startSetup(OnIabSetupFinishedListener listener) {
		logDebug("Setup done.");
		listener.onIabSetupFinished(new IabResult(IabResult.RESPONSE_OK, "Setup successful."));
	}

	/**
	 * Asks the Ray server on a worker thread, then reports success on the main thread with the
	 * server's answer and an inventory holding only the test purchase, if any.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		logDebug("Querying inventory.");
		new Thread(new Runnable() {

			@Override
			public void run() {
				ServerResult serverResult = new InAppProtocol(mContext).getIsUserApprovedApp();
				final Inventory inventory = new Inventory();
				Purchase testPurchase = sTestPurchase;
				if (testPurchase != null) {
					inventory.addPurchase(testPurchase);
				}
				final IabResult result = new IabResult(IabResult.RESPONSE_OK, "Inventory refresh successful.");
				result.setmServerResult(serverResult);
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						listener.onQueryInventoryFinished(result, inventory);
					}
				});
			}
		}, TAG).start();
	}

	/**
	 * With no store to open, the flow ends on the main thread once the store's purchase screen
	 * would have been left (STORE_SCREEN_MS): the user cancelled, unless a test purchase of this
	 * SKU is set. Then it succeeds with a purchase of the SKU that carries this flow's payload, as
	 * the store would return it.
	 */
	public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, final String payload) {
		logDebug("Launching purchase flow for " + sku + ".");
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		mPayload = payload;
		final Purchase testPurchase = sTestPurchase;
		mMainHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (testPurchase != null && sku.equals(testPurchase.getSku())) {
					endPurchaseFlow(new IabResult(IabResult.RESPONSE_OK, "Success"), new Purchase(sku, payload));
				} else {
					endPurchaseFlow(new IabResult(IabResult.RESPONSE_USER_CANCELED, "No billing service; user cancelled."), null);
				}
			}
		}, STORE_SCREEN_MS);
	}

	/** Ends a flow still waiting for this request code as cancelled. False if none is waiting. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		endPurchaseFlow(new IabResult(IabResult.RESPONSE_USER_CANCELED, "Activity result " + resultCode + "; user cancelled."), null);
		return true;
	}

	/** Nothing runs in the background that could stay flagged; only logged. */
	public void flagEndAsync() {
		logDebug("Ending async operation.");
	}

	/** True when the purchase carries the payload sent with the last purchase flow. */
	public boolean verifyDeveloperPayload(Purchase purchase) {
		return mPayload != null && mPayload.equals(purchase.getDeveloperPayload());
	}

	private void endPurchaseFlow(IabResult result, Purchase purchase) {
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		if (listener == null) {
			return;
		}
		mPurchaseListener = null;
		logDebug("Purchase flow ended: " + result);
		listener.onIabPurchaseFinished(result, purchase);
	}

	private void logDebug(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}
}
