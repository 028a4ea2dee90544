/*
 * Receives Google Cloud Messaging callbacks and forwards each one to the shared GPSApplication
 * instance, which the service obtains by casting getApplication(). Incoming messages have their
 * "msg" extra handed to the application's parser. Registration stores the new id on the
 * application before logging. Errors and unregistration are only logged, each with its own level
 * argument.
 */
package com.ray.gps.movibility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;
import com.ray.gps.GPSApplication;

/**
 * Intent service receiving Google Cloud Messaging events.
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Passed to the base class constructor, which registers this service for that sender.
	 */
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public GCMIntentService() {
		super(SENDER_ID);
	}

	/**
	 * Logs the incoming message and hands its "msg" extra to the application
	 * for parsing.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		GPSApplication application = (GPSApplication) getApplication();
		Bundle extras = intent.getExtras();
		// Messages without extras are dropped without logging; a bundle lacking "msg" still
		// reaches parseGCM, with a null string.
		if (extras != null) {
			application.log("got GCM message", 0);
			application.parseGCM(extras.getString("msg"));
		}

	}

	@Override
	protected void onError(Context context, String errorId) {
		GPSApplication application = (GPSApplication) getApplication();
		application.log(errorId, 2);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		GPSApplication application = (GPSApplication) getApplication();
		application.setGCMRegistrationId(registrationId);
		application.log("registering user", 0);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		GPSApplication application = (GPSApplication) getApplication();
		application.log("device was unregistred from GCM", 1);
	}

}
