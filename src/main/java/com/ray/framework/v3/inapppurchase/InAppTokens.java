/*
 * Defines the speech tokens used by the in-app purchase screens, one public constant per message
 * or action. Each is a RaySpeechToken built from a fixed lowercase key string, and purchase code
 * refers to the messages through these shared constants rather than writing the key strings
 * itself.
 */
package com.ray.framework.v3.inapppurchase;

import com.tallanex.speech.RaySpeechToken;

public class InAppTokens {

	public static final RaySpeechToken PURCHASE_WELCOME = new RaySpeechToken("purchase_welcome");
	public static final RaySpeechToken PURCHASE_WARNING = new RaySpeechToken("purchase_warning");
	public static final RaySpeechToken BUY_PREMIUM = new RaySpeechToken("buy_premium");
	public static final RaySpeechToken BUY_SUBSCRIPTION = new RaySpeechToken("buy_subscription");
	public static final RaySpeechToken PURCHASE_SUCCESSFUL = new RaySpeechToken("purchase_successful");
	public static final RaySpeechToken FREE_TRIAL = new RaySpeechToken("free_trial");
	public static final RaySpeechToken FREE_TRIAL_WELCOME = new RaySpeechToken("free_trial_welcome");
	public static final RaySpeechToken USE_FREE_TRIAL = new RaySpeechToken("use_free_trial");
	public static final RaySpeechToken PRODUCTS_LIST = new RaySpeechToken("products_list");
	public static final RaySpeechToken PURCHASE_ERROR = new RaySpeechToken("purchase_error");
	public static final RaySpeechToken PURCHASE_CANCELED = new RaySpeechToken("purchase_canceled");
	
}
