/*
 * Reads battery state from RayManager fields; charging is true only when the battery_is_charge
 * field holds exactly "1".
 */
package com.tallanex;

import android.content.Context;

import com.tallanex.settings.RayManager;

public class BatteryUtils {
	public static String getBatteryStatus(Context context) {
		return RayManager.getField(context, "battery_status");
	}
	
	public static boolean getBatteryIsCharging(Context context) {
		String chr = RayManager.getField(context, "battery_is_charge");
		return (chr!=null && chr.equals("1"));
	}
}
