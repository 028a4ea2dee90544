/*
 * Starts the purchases query screen by pushing a new RayInAppPurchasesQueryPage when the activity
 * is created.
 */
package com.ray.framework.v3.inapppurchase;

import com.ray.framework.v3.activity.DalviRix;

public class RayInAppPurchasesQueryActivity extends DalviRix {
	
	@Override
	public void onRayCreate() {
		RayInAppPurchasesQueryPage page = new RayInAppPurchasesQueryPage();
		pushRayPage(page);
	}
}
