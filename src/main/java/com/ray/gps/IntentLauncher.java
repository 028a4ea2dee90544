/*
 * ActionLauncher that starts a stored Intent; launch casts its parameter to Context, so any other
 * type throws ClassCastException.
 */
package com.ray.gps;

import android.content.Context;
import android.content.Intent;

import com.dalvirix.menuactions.ActionLauncher;

public class IntentLauncher extends ActionLauncher {
	private Intent mIntent;
	
	public IntentLauncher(Intent pIntent){
		mIntent=pIntent;
	}

	@Override
	public void launch(Object pParam) {
		((Context)pParam).startActivity(mIntent);
		
	}

}
