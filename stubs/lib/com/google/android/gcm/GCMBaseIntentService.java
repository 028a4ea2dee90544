/*
 * Stand-in for the GCM client library (GCMBaseIntentService), written for this project from its
 * callers (com.ray.gps.movibility.GCMIntentService), with only the members the project uses.
 * Intents from GCMBroadcastReceiver or GCMRegistrar.register() are dispatched to the callbacks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {

	/** Sender ids matter only to a GCM server, and there is none here. */
	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	/**
	 * RECEIVE goes to onMessage. REGISTRATION goes to onError when it carries "error", otherwise
	 * its "registration_id" is stored and passed to onRegistered.
	 */
	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		// Every RECEIVE goes to onMessage here, while the GCM library sends deleted-messages
		// notices to onDeletedMessages instead.
		if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
			onMessage(context, intent);
		} else if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
			String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			if (error != null) {
				onError(context, error);
			} else if (registrationId != null) {
				GCMRegistrar.setRegistrationId(context, registrationId);
				onRegistered(context, registrationId);
			}
		}
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	/** Nothing in this stand-in unregisters, so this is never called. */
	protected abstract void onUnregistered(Context context, String registrationId);
}
