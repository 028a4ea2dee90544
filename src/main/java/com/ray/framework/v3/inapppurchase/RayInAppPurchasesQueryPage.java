/*
 * Decides which purchases and entitlements the user holds, returns them to the calling activity as
 * an InAppInfo extra, and then finishes. onRayCreate needs the public key extra. doWaitAction then
 * uses a private "cache" JSON file if it is under a day old; otherwise it builds a fresh IabHelper
 * in the shared mSoltaLin.mHelper, runs setup, and on success queries inventory through
 * mGotInventoryListener. That listener merges store purchases with the server reply carried on the
 * IabResult, rewrites the cache and returns RESULT_OK. Setup or query failures speak
 * PURCHASE_ERROR and return RESULT_CANCELED only once that speech completes.
 */
package com.ray.framework.v3.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ray.framework.R;
import com.ray.framework.v3.activity.ControlOverlay;
import com.ray.framework.v3.activity.RayPage;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class RayInAppPurchasesQueryPage extends RayPage {
	// Intent extra that carries the Base64 encoded public license key.
	public static final String EXTRAS_PUBLIC_KEY = "EXTRAS_PUBLIC_KEY";

	// SKUs for the products.
	public static final String SKU_SUBSCRIPTION = "subscription";
	public static final String SKU_PREMIUM = "premium_app";
	public static final String SKU_FREE_TRIAL = "free_trial";
	public static final String SKU_FREE_TRIAL_CONFIRM = "free_trial_confirm";

	/**
	 * Equals 86,400,000 ms; the product is computed in int and fits below 2,147,483,647 before
	 * widening to long.
	 */
	static final long DAY_IN_MILISECONDS = 1000 * 60 * 60 * 24;

	/**
	 * Key passed to every IabHelper built here; null means onRayCreate has already cancelled and
	 * finished the activity.
	 */
	private String mBase64EncodedPublicKey = null;

	/**
	 * Attempt to start In-App Billing
	 * 
	 */
	@Override
	public void onRayCreate(LayoutInflater inflater, ViewGroup contentFrame) {
		Intent intent = getActivity().getIntent();
		mBase64EncodedPublicKey = intent.getStringExtra(EXTRAS_PUBLIC_KEY);
		// Without a key no helper can be built, so the page cancels at once and never reads or
		// writes the cache.
		if (mBase64EncodedPublicKey == null) {
			getActivity().setResult(Activity.RESULT_CANCELED);
			getActivity().finish();
		} else {
			doWaitAction();
		}
	}

	private void queryInAppPurchases() {
		mSoltaLin.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				// On setup failure the result is set only in the speech-complete callback, so the
				// activity stays open until the error message has been spoken.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {

						@Override
						public void onSpeechComplete() {
							getActivity().setResult(Activity.RESULT_CANCELED);
							getActivity().finish();
						}
					};

					RaySpeechProperties rsp = new RaySpeechProperties();
					rsp.setCancelPrevious(true);
					rsp.setOnSpeechCompleteListener(osc);

					mSoltaLin.speak(InAppTokens.PURCHASE_ERROR, rsp);
					System.out.println("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so,
				// quit.
				if (mSoltaLin.mHelper == null)
					return;

				// Inventory is queried only after setup has succeeded; the outcome arrives in
				// mGotInventoryListener.
				mSoltaLin.mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
		System.out.println("queryInAppPurchases - END");
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we
	// own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Runs after queryInventoryAsync; on success it is the only place that refreshes the cache
		// file, so failures leave any earlier cache untouched.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			System.out.println("Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mSoltaLin.mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {

					@Override
					public void onSpeechComplete() {
						getActivity().setResult(Activity.RESULT_CANCELED);
						getActivity().finish();
					}
				};

				RaySpeechProperties rsp = new RaySpeechProperties();
				rsp.setCancelPrevious(true);
				rsp.setOnSpeechCompleteListener(osc);

				mSoltaLin.speak(InAppTokens.PURCHASE_ERROR, rsp);
				System.out.println("Failed to query inventory: " + result);
				return;
			}

			System.out.println("Query inventory was successful.");

			JSONObject jObj = new JSONObject();

			Purchase premiumPurchase = inventory.getPurchase(SKU_PREMIUM);
			// A purchase counts only when it is present and accepted by verifyDeveloperPayload,
			// which as shown accepts every purchase.
			boolean premium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));

			Purchase subscriptionPurchase = inventory.getPurchase(SKU_SUBSCRIPTION);
			boolean subscription = (subscriptionPurchase != null && verifyDeveloperPayload(subscriptionPurchase));

			// Server-derived values default to false and 0, so a missing or unusable server reply
			// still returns a result based on store purchases alone.
			boolean server_allow = false;
			long server_allow_until_date = 0L;

			boolean free_trial = false;
			long free_trial_end_date = 0L;
			long free_trial_confirm_date = 0L;

			try {
				// Only a DATA_OK reply with a non-null body is parsed; a null ServerResult,
				// malformed JSON or any other exception lands in the catch below and keeps the
				// defaults.
				ServerResult sr = result.getmServerResult();
				if (sr.code == ServerResult.DATA_OK && sr.result != null) {
					JSONObject json = new JSONObject(sr.result);
					if (json != null) {
						String is_allowed = json.optString("is_allowed");
						// optString gives an empty string for a missing key, so only the exact
						// text "1" grants access; for example "true" yields false.
						server_allow = is_allowed.equals("1");

						// optLong returns 0 when the key is missing or not numeric.
						server_allow_until_date = json.optLong("allow_until_date");
						String is_free_trial = json.optString("free_trial");
						free_trial = is_free_trial.equals("1");

						if (free_trial) {
							// The trial end date comes from the local "confirm" file, not the
							// server; if that file is absent, readPrivateFile returns null,
							// Long.parseLong throws, and the date stays 0.
							String free_trial_end = readPrivateFile("confirm");
							try {
								free_trial_end_date = Long.parseLong(free_trial_end);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}

						// Read whether or not free_trial is set, so a confirm date can be reported
						// without an active trial.
						free_trial_confirm_date = json.optLong("free_trial_confirm_date");

						System.out.println("json=" + json);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			System.out.println("User Have " + (premium ? "Premium" : "NO Premium") + ", " + (subscription ? "Subscription" : "NO Subscription") + ", " + (server_allow ? "Allowed By Server" : "NOT Allowed By Server")+ ", " + (free_trial ? "Free Trial" : "NO Free Trial"));

			try {
				// cache_time is the stamp doWaitAction compares against to decide whether this
				// cached answer is still fresh.
				jObj.put("cache_time", System.currentTimeMillis());
				jObj.put("premium", premium);
				jObj.put("subscription", subscription);
				jObj.put("free_trial", free_trial);
				jObj.put("server_allowed", server_allow);
				jObj.put("free_trial_end_date", free_trial_end_date);
				jObj.put("free_trial_confirm_date", free_trial_confirm_date);
				jObj.put("allow_until_date", server_allow_until_date);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			writePrivateFile("cache", jObj.toString());

			System.out.println("Initial inventory query finished; enabling main UI.");

			// The cached branch of doWaitAction builds the same InAppInfo under the same extra
			// key, so callers see one format from either path.
			Intent data = new Intent();
			InAppInfo inAppInfo = new InAppInfo();
			inAppInfo.setIsPremium(premium);
			inAppInfo.setIsSubscription(subscription);
			inAppInfo.setIsFreeTrial(free_trial);
			inAppInfo.setFreeTrialEndDate(free_trial_end_date);
			inAppInfo.setFreeTrialConfirmDate(free_trial_confirm_date);
			inAppInfo.setIsServerAllow(server_allow);
			inAppInfo.setServerAllowEndDate(server_allow_until_date);

			data.putExtra("EXTRAS_IN_APP_INFO", inAppInfo);

			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	};

	/**
	 * The developer payload is not checked; every purchase is accepted.
	 * 
	 * @param p
	 *            The purchase to verify.
	 * @return Always true.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		p.getDeveloperPayload();
		return true;
	}

	private void doWaitAction() {
		boolean readFromCache = false;

		// A missing file gives null and leads straight to a live query.
		String jsonText = readPrivateFile("cache");
		JSONObject cache = null;
		if (jsonText != null) {
			try {
				// Unparsable text leaves cache null, which is treated like a stale cache.
				cache = new JSONObject(jsonText);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			if (cache != null) {
				long inAppCacheDate = cache.optLong("cache_time");
				long curDate = System.currentTimeMillis();
				// For example, a cache written at T and read at T+23h passes because T+24h >
				// T+23h, so it is used; at T+25h a live query runs. A missing cache_time reads as
				// 0 and forces a query.
				if (inAppCacheDate + DAY_IN_MILISECONDS > curDate)
					readFromCache = true;
				else
					readFromCache = false;
			}
		}

		System.out.println("isReadFromCache=" + readFromCache);

		if (!readFromCache) {
			// The loader is shown only on the live path; the cached path finishes immediately.
			startLoader();

			// Replaces whatever helper mSoltaLin held; the async callbacks check this shared field
			// for null before going on.
			mSoltaLin.mHelper = new IabHelper(getActivity(), mBase64EncodedPublicKey);
			// enable debug logging (for a production application, you should
			// set this to false).
			mSoltaLin.mHelper.enableDebugLogging(true);

			queryInAppPurchases();
		} else {
			// The buy pages launch their purchase through this helper, so a cached answer sets it up too.
			mSoltaLin.mHelper = new IabHelper(getActivity(), mBase64EncodedPublicKey);
			// The setup outcome is ignored and not awaited: the cached result is returned right
			// after this call.
			mSoltaLin.mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
				}
			});

			// optBoolean and optLong default to false and 0, so a cache lacking a key reports that
			// entitlement as absent.
			boolean premium = cache.optBoolean("premium");
			boolean subscription = cache.optBoolean("subscription");
			boolean server_allow = cache.optBoolean("server_allowed");
			boolean free_trial = cache.optBoolean("free_trial");
			long free_trial_end_date = cache.optLong("free_trial_end_date");
			long free_trial_confirm_date = cache.optLong("free_trial_confirm_date");
			long server_allow_until_date = cache.optLong("allow_until_date");

			Intent data = new Intent();
			InAppInfo inAppInfo = new InAppInfo();
			inAppInfo.setIsPremium(premium);
			inAppInfo.setIsSubscription(subscription);
			inAppInfo.setIsFreeTrial(free_trial);
			inAppInfo.setFreeTrialEndDate(free_trial_end_date);
			inAppInfo.setFreeTrialConfirmDate(free_trial_confirm_date);
			inAppInfo.setIsServerAllow(server_allow);
			inAppInfo.setServerAllowEndDate(server_allow_until_date);

			data.putExtra("EXTRAS_IN_APP_INFO", inAppInfo);

			getActivity().setResult(Activity.RESULT_OK, data);
			getActivity().finish();
		}
	}

	@Override
	protected RaySpeechItem getPageName() {
		return RaySpeechToken.UI.PLEASE_WAIT;
	}

	@Override
	protected ControlOverlay getController() {
		return null;
	}

	@Override
	public void onLoadRayPage() {
		setRayPageIcon(R.drawable.ic_wait);
	}

	/**
	 * Opens with MODE_PRIVATE, which replaces any existing file content; any error is only
	 * printed, so a failed write simply leaves no fresh cache.
	 */
	private void writePrivateFile(String name, String pText) {
		try {
			FileOutputStream fos = mActivity.openFileOutput(name, Context.MODE_PRIVATE);
			fos.write(pText.getBytes());
			fos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Reads the whole file one byte at a time, each byte becoming one char, which suits the ASCII
	 * JSON and digit text stored here; returns null for a missing file or any read error.
	 */
	private String readPrivateFile(String name) {
		String retStr = null;
		try {
			FileInputStream fis = mActivity.openFileInput(name);
			if (fis != null) {
				StringBuilder sb = new StringBuilder();
				while (true) {
					int ch = fis.read();
					if (ch != -1)
						sb.append((char) ch);
					else
						break;
				}
				retStr = sb.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retStr;
	}
}
