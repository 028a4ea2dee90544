/*
 * Stand-in for the in-app billing helper classes (IabResult), written for this project from its
 * callers (RayInAppPurchasesQueryPage, RayInAppPurchasesBuyPage, RayInAppPurchasesFreeTrialPage),
 * with only the members the project uses. The inventory query also carries the Ray server's
 * answer to getIsUserApprovedApp().
 */
package com.ray.framework.v3.inapppurchase;

public class IabResult {

	/** Response codes used by this stand-in. */
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_USER_CANCELED = 1;

	private final int mResponse;
	private final String mMessage;
	private ServerResult mServerResult = null;

	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public boolean isSuccess() {
		return mResponse == RESPONSE_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	/** The server's answer attached by queryInventoryAsync; null for other results. */
	public ServerResult getmServerResult() {
		return mServerResult;
	}

	void setmServerResult(ServerResult serverResult) {
		mServerResult = serverResult;
	}

	@Override
	public String toString() {
		return "IabResult: " + mMessage + " (response " + mResponse + ")";
	}
}
