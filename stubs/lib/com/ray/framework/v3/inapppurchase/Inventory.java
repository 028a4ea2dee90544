/*
 * Stand-in for the in-app billing helper classes (Inventory), written for this project from its
 * callers (RayInAppPurchasesQueryPage), with only the members the project uses.
 */
package com.ray.framework.v3.inapppurchase;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	/** The purchase of this SKU, or null if the user owns none. */
	public Purchase getPurchase(String sku) {
		return mPurchases.get(sku);
	}

	void addPurchase(Purchase purchase) {
		mPurchases.put(purchase.getSku(), purchase);
	}
}
