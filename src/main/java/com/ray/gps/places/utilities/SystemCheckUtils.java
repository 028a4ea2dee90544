/*
 * Reports whether the device is ready for the app: SIM, active network, Google Play services and
 * GPS. Each check queries the system when called and logs its result. The exception is the phone
 * type, which is read once in the constructor and decides how the SIM check behaves.
 */
package com.ray.gps.places.utilities;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class SystemCheckUtils {

	private String LOG_TAG = "SYSTEM_CHECK_UTILS";

	private Context mContext;
	private TelephonyManager mTelMgr;
	private ConnectivityManager mCM;
	private LocationManager mLM;
	
	private boolean isGSM;
	
	/**
	 * isGSM is fixed here, so later changes in phone type are not seen by getSimState.
	 */
	public SystemCheckUtils(Context context){
		mContext = context;
		mTelMgr = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
		mCM = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		int type = mTelMgr.getPhoneType();
		if ( type == TelephonyManager.PHONE_TYPE_GSM) {
			isGSM = true;
		} else {
			isGSM = false;
		}
		Log.i(LOG_TAG, "GSM Phone: " + isGSM);	
	}

	/**
	 * Devices that are not GSM always report ready without looking at the SIM; GSM devices report
	 * ready only in SIM_STATE_READY.
	 */
	public boolean getSimState() {
	    boolean simReadyResult = false;
		if (!isGSM) {
			simReadyResult = true;
			Log.i(LOG_TAG, "SIM ready: " + simReadyResult);
		} else {
			int sim_state = mTelMgr.getSimState();
			simReadyResult = sim_state == TelephonyManager.SIM_STATE_READY;
			Log.i(LOG_TAG, "SIM ready: " + simReadyResult);
		}
		return simReadyResult;
	}
	
	public boolean getConnectivityState() {
		
		boolean connectionReadyResult = false;
		// Null means no active network, which counts as not ready; so does any state other than
		// CONNECTED, such as CONNECTING.
		NetworkInfo ni = mCM.getActiveNetworkInfo();
		if (ni == null){
			connectionReadyResult = false;
		} else {
			if (ni.getState() == NetworkInfo.State.CONNECTED) {
				connectionReadyResult = true;
			} else {
				connectionReadyResult = false;
			}
		}
		Log.i(LOG_TAG, "Connection ready: " + connectionReadyResult);
		return connectionReadyResult;
	}
	
	public boolean getGooglePlayServicesState() {
	
		boolean playReadyResult = false;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(mContext);
		// Any code other than SUCCESS counts as unavailable, including those that an update could
		// resolve.
		if (resultCode == ConnectionResult.SUCCESS) {
			playReadyResult = true;
		} else {
			playReadyResult = false;
		}
		Log.i(LOG_TAG, "PlayServices: " + playReadyResult);

		return playReadyResult;
	}
	
	public boolean getGpsState() {
	
		boolean enabled = true;
		// The LocationManager is fetched again on each call; only the GPS provider is checked, not
		// network location.
		mLM = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if(!mLM.isProviderEnabled( LocationManager.GPS_PROVIDER) ) {
			enabled = false;
		}	
		
		return enabled;
	}

}
