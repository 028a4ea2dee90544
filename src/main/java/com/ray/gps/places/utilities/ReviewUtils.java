/*
 * Holds the fixed names for recordings and builds their file paths. getLocalPath goes through
 * getRecordingDir, so each path lookup also makes sure the folder exists under external storage
 * before the path is returned.
 */
package com.ray.gps.places.utilities;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public final class ReviewUtils {

	public static final String LOG_TAG = "REVIEW_UTILS";	
	
	public static final String RAY_RECORDING_DIR = "/rayplacesrecordings";
	
	//Broadcast receiver to get new recording info
	public static final String RAY_RECORD = "com.ray.RECORD";
	
	public static final String RAY_RECORD_V3 = "com.ray.v3.RECORD";
	
	/**
	 * Unlike the static helpers, this needs an instance. It uses a seconds timestamp, so names
	 * repeat within one second for the same user.
	 */
	public String getRecordingName(String userName) {
		Long tsLong = System.currentTimeMillis()/1000;
		String ts = tsLong.toString();
		String recordingName = userName + "_" + ts;	
	   	Log.i(LOG_TAG, "Recording name: " + recordingName);
	   	return recordingName;
	}
	
	public static String getLocalPath(String recordingName) {
	   	// For example, recording "bob_42" becomes "<external
	   	// root>/rayplacesrecordings/bob_42.amr".
	   	String recordingPath = getRecordingDir() + "/" + recordingName + ".amr";
	   	Log.i(LOG_TAG, "Recording path: " + recordingPath);
	   	return recordingPath;		
	}	
	
	public static String getRecordingDir() {
		
        File mRayRecordingDir;
		File root = Environment.getExternalStorageDirectory();	        		
		mRayRecordingDir = new File(root.getAbsolutePath() + RAY_RECORDING_DIR);
    		
    	// mkdirs also creates any missing parents. The path is returned whether or not creation
    	// succeeded.
    	if (!mRayRecordingDir.exists()) {
    		mRayRecordingDir.mkdirs();
    	}
    		
    	return mRayRecordingDir.getAbsolutePath();
	}	
	
}
