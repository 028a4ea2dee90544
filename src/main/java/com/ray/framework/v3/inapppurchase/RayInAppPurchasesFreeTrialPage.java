/*
 * Offers a free trial alongside the premium and subscription purchases in a spoken three-row list.
 * Choosing the trial stores the current time in the private file "confirm", returns RESULT_OK with
 * "free_trial" and finishes at once. The other rows follow the same warning, confirmation, server
 * payload and billing sequence as the buy page. A shared listener maps the billing outcome to an
 * activity result and a spoken message, finishing after the speech. The sayTitle flag silences the
 * title while a purchase is pending, and isFirstRun makes the trial welcome play once first.
 */
package com.ray.framework.v3.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ray.framework.R;
import com.ray.framework.v3.activity.DalviRix;
import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.framework.v3.confirm.OnConfirmResultListener;
import com.ray.framework.v3.confirm.SolroTiaPage;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;

import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.Random;

public class RayInAppPurchasesFreeTrialPage extends RayListPage {

	/**
	 * Cleared on a purchase selection, in buy() and in the purchase listener; only the confirm
	 * page's cancel sets it back so the title is spoken again.
	 */
	private boolean sayTitle = true;
	/**
	 * True until the trial welcome has been spoken once; later calls to sayTitle() go to the base
	 * class title.
	 */
	private boolean isFirstRun = true;
	public static final String EXTRAS_ITEM = "EXTRAS_ITEM";
	// List positions and purchase types of the offered options.
	private static final int FREE_TRIAL = 0;
	private static final int PREMIUM = 1;
	/**
	 * The free trial shifts these positions; the server gets the buy page's purchase types.
	 */
	private static final int SUBSCRIPTION = 2;

	@Override
	protected RaySpeechItem getPageName() {
		return InAppTokens.PRODUCTS_LIST;
	}

	@Override
	public void onLoadRayPage() {
		setRayPageIcon(R.drawable.ic_shop);
	}

	@Override
	public void populateElements() {
		// Row order must follow FREE_TRIAL, PREMIUM and SUBSCRIPTION, since onSelect compares the
		// current index with them.
		RayElement[] listItems = new RayElement[3];

		listItems[0] = new RayElement();
		listItems[0].setText(mSoltaLin.getText(InAppTokens.FREE_TRIAL));
		listItems[0].setSpeechElement(InAppTokens.FREE_TRIAL);

		listItems[1] = new RayElement();
		listItems[1].setText(mSoltaLin.getText(InAppTokens.BUY_PREMIUM));
		listItems[1].setSpeechElement(InAppTokens.BUY_PREMIUM);
		
		listItems[2] = new RayElement();
		listItems[2].setText(mSoltaLin.getText(InAppTokens.BUY_SUBSCRIPTION));
		listItems[2].setSpeechElement(InAppTokens.BUY_SUBSCRIPTION);

		this.setElements(listItems);
	}

	@Override
	public void onSelect() {
		// Kept final so the confirm listener, which runs later, can still tell premium from
		// subscription.
		final int selectedItem = getCurrentIndex();
		
		if (selectedItem == FREE_TRIAL) {
			// Record when the free trial was started.
			String text = "" + System.currentTimeMillis();
			FileOutputStream outputStream;

			try {
			  outputStream = mActivity.openFileOutput("confirm", Context.MODE_PRIVATE);
			  outputStream.write(text.getBytes());
			  outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// A failed write is only printed; the trial result is still returned and the activity
			// finished.
			Intent data = new Intent();
			data.putExtra(EXTRAS_ITEM, "free_trial");
			System.out.println("Purchase is Free Trial.");
			mActivity.setResult(Activity.RESULT_OK, data);
			mActivity.finish();
		} else {
			sayTitle = false;
			
			final SolroTiaPage confirm = new SolroTiaPage();
			RaySpeechItem sToken = null;
			// Only the premium and subscription rows reach this branch; sToken stays null for any
			// other index.
			if (selectedItem == PREMIUM) {
				sToken = InAppTokens.BUY_PREMIUM;
			} else if (selectedItem == SUBSCRIPTION) {
				sToken = InAppTokens.BUY_SUBSCRIPTION;
			}
			
			confirm.setDialogTitle(sToken);
			confirm.setOnConfirmResultListener(new OnConfirmResultListener() {
				
				@Override
				public void confirm() {
					if (selectedItem == PREMIUM) {
						buy("premium_app");
					} else if (selectedItem == SUBSCRIPTION) {
						buy("subscription");
					}	
				}
				
				@Override
				public void cancel() {
					sayTitle = true;
					sayTitle();
				}
			});
			
			RaySpeechItem rsi = InAppTokens.PURCHASE_WARNING;
			RaySpeechProperties rsp = new RaySpeechProperties();
			// Cancelling earlier speech and running the callback even on interrupt means the
			// confirmation page is pushed whether the warning finishes or is cut short.
			rsp.setCancelPrevious(true);
			rsp.setRunSpeechCompleteOnInterrupt(true);
			SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {
				
				@Override
				public void onSpeechComplete() {
					((DalviRix) mActivity).pushRayPage(confirm);
				}
			};
			rsp.setOnSpeechCompleteListener(osc);
			mSoltaLin.speak(rsi, rsp);
		}
	}

	// Registers a payload on the server, then launches the purchase flow for the product.
	public void buy(final String product_id) {
		sayTitle = false;

		System.out.println("Launching purchase flow for " + product_id + ".");

		// The server registration returns its ServerResult synchronously, so the sequence runs on
		// a new thread instead of the caller's.
		new Thread(new Runnable() {

			@Override
			public void run() {
				String payload = createPayload();

				// This uses the buy page's types rather than this page's row numbers: for example,
				// the premium row is 1 here but is sent as 0.
				int purchaseType = getPurchaseType(product_id);
				InAppProtocol iap = new InAppProtocol(mActivity);
				ServerResult sr = iap.setApplicationPayloadOnServer(purchaseType, payload);
				// Billing starts only on server code 0, carrying the same payload for
				// verifyDeveloperPayload; 10001 is the request code given to the helper.
				if (sr.code == 0) {

					mSoltaLin.mHelper.launchPurchaseFlow(mActivity, 
							product_id, 10001, mPurchaseFinishedListener, payload);
				} else {
					// Any other server code reuses the finish listener with two nulls, which falls
					// into the canceled branch.
					mPurchaseFinishedListener.onIabPurchaseFinished(null, null);
				}
			}
		}).start();
	}

	/**
	 * Handles both outcomes of buy(): it chooses a speech token and an activity result, then
	 * finishes after the token is spoken, or at once if no token was chosen.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			sayTitle = false;

			System.out.println("Purchase finished: " + result + ", purchase: "
					+ purchase);

			// if we were disposed of in the meantime, quit.
			if (mSoltaLin.mHelper == null)
				return;

			RaySpeechItem rsi = null;
			// A null result means the payload could not be registered on the server.
			if (result == null || result.isFailure()) {
				rsi = InAppTokens.PURCHASE_CANCELED;
				mActivity.setResult(Activity.RESULT_CANCELED);
				System.out.println("Error purchasing: " + result);
			} else if (!mSoltaLin.mHelper.verifyDeveloperPayload(purchase)) {
				rsi = InAppTokens.PURCHASE_ERROR;
				mActivity.setResult(Activity.RESULT_CANCELED);
				System.out
						.println("Error purchasing. Authenticity verification failed.");
			} else {
				System.out.println("Purchase successful.");
				final Intent data = new Intent();
				// RESULT_OK with this intent is set for every successful purchase; a SKU matching
				// neither product gets no EXTRAS_ITEM, leaves rsi null and finishes without
				// speech.
				if (purchase.getSku().equals("premium_app")) {
					data.putExtra(EXTRAS_ITEM, "premium_app");
					System.out.println("Purchase is Premium.");
					rsi = InAppTokens.PURCHASE_SUCCESSFUL;
				} else if (purchase.getSku().equals("subscription")) {
					data.putExtra(EXTRAS_ITEM, "subscription");
					System.out.println("Purchase is Subscription.");
					rsi = InAppTokens.PURCHASE_SUCCESSFUL;
				}
				mActivity.setResult(Activity.RESULT_OK, data);
			}
			
			RaySpeechProperties rsp = new RaySpeechProperties();
			rsp.setCancelPrevious(true);
			rsp.setRunSpeechCompleteOnInterrupt(true);
			SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {

				@Override
				public void onSpeechComplete() {
					mActivity.finish();
				}
			};
			rsp.setOnSpeechCompleteListener(osc);
			if (rsi != null) {
				mSoltaLin.speak(rsi, rsp);
			} else {
				mActivity.finish();
			}
		}
	};

	@Override
	protected void sayTitle() {
		if (sayTitle) {
			// The completion callback clears isFirstRun and re-enters, so the second pass speaks
			// the base title; an interrupted welcome still counts as heard.
			if (isFirstRun) {
				RaySpeechItem rsi = InAppTokens.FREE_TRIAL_WELCOME;
				RaySpeechProperties rsp = new RaySpeechProperties();
				rsp.setCancelPrevious(true);
				rsp.setRunSpeechCompleteOnInterrupt(true);
				SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {

					@Override
					public void onSpeechComplete() {
						isFirstRun = false;
						sayTitle();
					}
				};
				rsp.setOnSpeechCompleteListener(osc);
				mSoltaLin.speak(rsi, rsp);
			} else {
				super.sayTitle();
			}
		}
	}
	
	// Builds a 10-character payload from random digits, shifting some of them into letters.
	private String createPayload() {
		// Example: a first value printing as 1234567890123 has its characters at 0, 4 and 9
		// shifted by 65 (digits '0' to '9' become 'q' to 'z'), giving r234v6789q after cutting to
		// ten characters.
		Random rand = new SecureRandom();
		StringBuffer sb = new StringBuffer(String.valueOf(Math.abs(rand.nextLong())));
		sb.setCharAt(0, (char)(sb.charAt(0) + 65));
		if (sb.length() > 4)
			sb.setCharAt(4, (char)(sb.charAt(4) + 65));
		// Short numbers are padded with further random digits; only the appended digit that lands
		// at index 9 is shifted.
		while (sb.length() < 10) {
			sb.append(String.valueOf(Math.abs(rand.nextLong())));
		}
		sb.setCharAt(9, (char)(sb.charAt(9) + 65));
		String generatedString = sb.toString();
		if (generatedString.length() > 10)
			generatedString = generatedString.substring(0, 10);
		
		return generatedString;
	}
	
	/**
	 * Returns 0 or 1 from the buy page for the two known ids, and -1 for null or any other id.
	 */
	private int getPurchaseType(String product_id) {
		int purchaseType = -1;
		if (product_id != null) {
			if (product_id.equals("premium_app"))
				purchaseType = RayInAppPurchasesBuyPage.PREMIUM;
			else if (product_id.equals("subscription"))
				purchaseType = RayInAppPurchasesBuyPage.SUBSCRIPTION;
		}
		return purchaseType;
	}
}
