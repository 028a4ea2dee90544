/*
 * Defines the constants that address wifi lock storage through a content URI.
 */
package com.ixdelio;

import android.net.Uri;

public class SoltaLinWifiLockProvider 
{
	
	public static final String AUTHORITY = "com.ray.home.wifi";
	
	public static final String WIFILOCK_STORAGE_PATH = "wifilock";
	
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + WIFILOCK_STORAGE_PATH);
	

	
	
}
