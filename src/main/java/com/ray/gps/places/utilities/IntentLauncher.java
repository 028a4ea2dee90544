/*
 * Wraps one fixed Intent as an ActionLauncher whose launch starts that activity.
 */
package com.ray.gps.places.utilities;

import android.content.Context;
import android.content.Intent;

import com.dalvirix.menuactions.ActionLauncher;

public class IntentLauncher extends ActionLauncher {

	private Intent mIntent;
	
	public IntentLauncher(Intent intent) {
		mIntent = intent;
	}
	
	/**
	 * data must be a Context, or the cast throws ClassCastException.
	 */
	@Override
	public void launch(Object data) {
		
		((Context) data).startActivity(mIntent);
	}

}
