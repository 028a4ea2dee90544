/*
 * Builds the GET request address for a remote speech synthesis service. getStringUrl reads the
 * phone's device id and percent-encodes the request text as UTF-8, then buildUrl joins the fixed
 * service settings, the id and the text into one query string.
 */
package com.tallanex.speech;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class HebTTSServerProtocol {
	public static final String KEY = "YOUR_API_KEY";
	public static final String VOICE = "VoiceSMS+Sivan";
	public static final String URL = "http://www.almagu4.com/synth"; 
	public static final String RATE = "0"; 
	public static final String ENCODING = "mp3"; 
	
	// ====================================================================================
	/**
	 * Returns the url string
	 */
	public static String getStringUrl(Context pContext, String pReq) throws UnsupportedEncodingException{
		// The device id is looked up again on every call rather than cached, and reading it needs
		// the platform's phone-state permission.
		TelephonyManager TelephonyMgr = (TelephonyManager)pContext.getSystemService(Context.TELEPHONY_SERVICE); 
		String did = TelephonyMgr.getDeviceId();
		return buildUrl(did, URLEncoder.encode(pReq, "utf-8"));
	}//getStringUrl
	// ====================================================================================
	private static String buildUrl(String pDeviceId, String pReq){
		// Only the text arrives encoded, by the caller; the constants and the device id are
		// appended unchanged. For the request "a b" the address ends with &text=a+b.
		String ru = URL;
		ru += "?key=" + KEY;
		ru += "&voice=" + VOICE;
		ru += "&encoding=" + ENCODING;
		ru += "&rate=" + RATE;
		ru += "&cid=" + pDeviceId;
		ru += "&text=" + pReq;
		return ru;
	}//buildUrl
	// ====================================================================================
}//class HebTTSServerProtocol
