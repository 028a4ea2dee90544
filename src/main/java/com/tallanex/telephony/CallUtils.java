/*
 * Reports whether the device has a network operator, treating a null or empty operator code from
 * TelephonyManager as no network.
 */
package com.tallanex.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public class CallUtils {
	public static boolean checkNetwork(Context context){
		TelephonyManager telMan = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telMan.getNetworkOperator() != null && !telMan.getNetworkOperator().equals("")) {
            return true;
        } else {
            return false;
        }
	}
}
