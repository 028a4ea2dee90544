/*
 * Cancel action named by CANCEL_DO. launch casts data to RayConfirmationActivity, throwing
 * ClassCastException otherwise, and calls its cancel.
 */
package com.solrotia;

import com.dalvirix.RayActionActivity;
import com.dalvirix.menuactions.ListActionLauncher;
import com.tallanex.speech.RaySpeechToken;

public class Cancel extends ListActionLauncher {
	
	public Cancel(RayActionActivity list,int defaultActionIndex) {
		super(list,RaySpeechToken.Actions.CANCEL_DO,defaultActionIndex);
	}

	@Override
	public void launch(Object data) {
		((RayConfirmationActivity)data).cancel();
	}
}
