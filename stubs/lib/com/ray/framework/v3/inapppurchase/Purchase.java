/*
 * Stand-in for the in-app billing helper classes (Purchase), written for this project from its
 * callers (RayInAppPurchasesQueryPage, RayInAppPurchasesBuyPage, RayInAppPurchasesFreeTrialPage),
 * with only the members the project uses.
 */
package com.ray.framework.v3.inapppurchase;

public class Purchase {

	private final String mSku;
	private final String mDeveloperPayload;

	/** Made by IabHelper, or by a test for IabHelper.setTestPurchase. */
	public Purchase(String sku, String developerPayload) {
		mSku = sku;
		mDeveloperPayload = developerPayload;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}
}
