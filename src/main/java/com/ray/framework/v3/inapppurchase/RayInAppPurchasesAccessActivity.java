package com.ray.framework.v3.inapppurchase;

import android.app.Activity;
import android.content.Intent;

import com.ray.framework.v3.activity.DalviRix;
import com.soltalin.SoltaLin;

import java.util.Calendar;

public class RayInAppPurchasesAccessActivity extends DalviRix {

	public static final String EXTRAS_IN_APP_INFO = "EXTRAS_IN_APP_INFO";
	/**
	 * Results carrying this code are routed to the billing helper in onActivityResult.
	 */
	static final int RC_REQUEST = 10001; // arbitrary (unique) request code

	boolean isFirstRun = true;

	@Override
	public void onRayCreate() {

		// A missing extra, or info that isn't a free trial, leads to the buy page.
		InAppInfo appInfo = (InAppInfo) getIntent().getParcelableExtra(EXTRAS_IN_APP_INFO);
		
		if (appInfo != null && appInfo.getIsFreeTrial())
		{

			// 0 means no confirmation was recorded, so the trial page is shown.
			if (appInfo.getFreeTrialConfirmDate() != 0)
			{
				
				// Skip the free trial page if the free trial was already confirmed today.
				
				Calendar confirmDay = SoltaLin.getStartDayDate(appInfo.getFreeTrialConfirmDate());
				// Example: confirmed at 15:00 today, so start of that day plus one day is tomorrow
				// 00:00. That is after today's end, and the page is skipped. A confirmation
				// yesterday gives today 00:00, which is not after today's end, so the page is
				// shown.
				confirmDay.add(Calendar.DAY_OF_MONTH, 1);
				
				Calendar todayEnd = SoltaLin.getEndDayDate(System.currentTimeMillis());
				
				if (confirmDay.after(todayEnd))
				{

					Intent result = new Intent();
					// The caller receives RESULT_OK with "free_trial_confirm" under EXTRAS_ITEM,
					// as if the trial had just been confirmed.
					result.putExtra("EXTRAS_ITEM", "free_trial_confirm");
					
					System.out.println("Purchase is Free Trial.");
					
					setResult(Activity.RESULT_OK, result);
					finish();
					// Returning here keeps a page from being pushed onto a finishing activity.
					return;
					
				}
				
			}
			
			RayInAppPurchasesFreeTrialPage freeTrialPage = new RayInAppPurchasesFreeTrialPage();
			pushRayPage(freeTrialPage);
			
		}
		else
		{

			RayInAppPurchasesBuyPage buyPage = new RayInAppPurchasesBuyPage();
			pushRayPage(buyPage);

		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		if ( requestCode == RC_REQUEST )
		{
			if (SoltaLin.getSystem(this.getApplicationContext()).mHelper != null)
			{
				if (!SoltaLin.getSystem(this.getApplicationContext()).mHelper.handleActivityResult(requestCode, resultCode, data)) {
					// not handled, so handle it ourselves (here's where you'd
					// perform any handling of activity results not related to in-app
					// billing...
					super.onActivityResult(requestCode, resultCode, data);
				} else {
					System.out.println("onActivityResult handled by IABUtil.");
				}
			}
		}
		else
		{

		     // For any other request code the helper's async flag is cleared and the activity
		     // finishes.
		     if (SoltaLin.getSystem(this.getApplicationContext()).mHelper != null) SoltaLin.getSystem(this.getApplicationContext()).mHelper.flagEndAsync();
		     finish();
		     super.onActivityResult(requestCode, resultCode, data);
		     
		}
	}
	
}
