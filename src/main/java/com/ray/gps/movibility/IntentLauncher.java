/*
 * Wraps one fixed Intent for a menu action; launch requires its data argument to be a Context,
 * which starts that Intent.
 */
package com.ray.gps.movibility;

import android.content.Context;
import android.content.Intent;

import com.dalvirix.menuactions.ActionLauncher;

public class IntentLauncher extends ActionLauncher {

	private Intent mIntent;

	public IntentLauncher(Intent intent) {
		mIntent = intent;
	}

	@Override
	public void launch(Object data) {
		((Context) data).startActivity(mIntent);
	}
}
