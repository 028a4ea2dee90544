/*
 * Shows one confirmation page and returns the user's answer to the caller. onRayCreate builds the
 * page, sets its title from EXTRA_TITLE if present, and attaches a listener whose two callbacks
 * both finish with RESULT_OK and a boolean EXTRA_CONFIRM (true for confirm, false for cancel).
 * When the page loads, it reads EXTRA_YES_NO_DIALOG to decide whether its confirm and cancel
 * actions become Yes/No buttons or stay as the base page's actions.
 */
package com.ray.gps.places.mainactions;

import android.app.Activity;
import android.content.Intent;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.DalviRix;
import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.confirm.OnConfirmResultListener;
import com.ray.framework.v3.confirm.SolroTiaPage;
import com.ray.gps.R;
import com.tallanex.speech.RaySpeechToken;

public class ConfirmActivity extends DalviRix {
	
	public static final String EXTRA_TITLE="EXTRA_TITLE";
	public static final String EXTRA_YES_NO_DIALOG="EXTRA_YES_NO_DIALOG";
	public static final String EXTRA_CONFIRM="EXTRA_CONFIRM";
	
	@Override
	public void onRayCreate() {
		
		String title=getIntent().getStringExtra(EXTRA_TITLE);
		
		ConfirmYesNoPage confirm=new ConfirmYesNoPage();
		// Without a title extra, the page keeps the title SolroTiaPage gives it.
		if(title!=null)confirm.setDialogTitle(new RaySpeechToken(title));
		confirm.setOnConfirmResultListener(new OnConfirmResultListener() {
			
			@Override
			public void confirm() {
				Intent ret=new Intent();
				ret.putExtra(EXTRA_CONFIRM, true);
				// Both outcomes report RESULT_OK, so callers must read EXTRA_CONFIRM to tell yes
				// from no; RESULT_CANCELED reaches them only if the activity ends without either
				// callback.
				setResult(Activity.RESULT_OK,ret);
				finish();
			}

			@Override
			public void cancel() {
				Intent ret=new Intent();
				ret.putExtra(EXTRA_CONFIRM, false);
				setResult(Activity.RESULT_OK,ret);
				finish();
			}
		
		});
		pushRayPage(confirm);
	}
	
	
	private class ConfirmYesNoPage extends SolroTiaPage{
		/**
		 * Stays false until onLoadRayPage reads the intent, so the base page's actions are used
		 * until then.
		 */
		boolean isYesNoDialog;

		@Override
		protected RayElement getCancelAction() {
			RayElement cancel;

			// In the plain dialog the inherited action is kept; only the yes/no form builds its
			// own button.
			if(!isYesNoDialog)cancel=super.getCancelAction();
			else{
	
				RayActionElement cancelButton=new RayActionElement();
				cancel=cancelButton;
				cancelButton.setIcon(R.drawable.ic_dialog_cancel);
				cancelButton.setSpeechElement(RaySpeechToken.Actions.NO);
				// The label is the text mSoltaLin gives for the same NO token used as the speech
				// element, and YES works the same way below.
				cancelButton.setText(mSoltaLin.getText(RaySpeechToken.Actions.NO));
			}

			return cancel;
		}

		@Override
		protected RayElement getConfirmAction() {
			RayElement confirm;

			if(!isYesNoDialog)confirm=super.getConfirmAction();
			else{
	
				RayActionElement confirmButton=new RayActionElement();
				confirm=confirmButton;

				confirmButton.setIcon(R.drawable.ic_dialog_confirm);
				confirmButton.setSpeechElement(RaySpeechToken.Actions.YES);
				confirmButton.setText(mSoltaLin.getText(RaySpeechToken.Actions.YES));
			}

			return confirm;
		}

		@Override
		public void onLoadRayPage() {
			
			 setRayPageIcon(R.drawable.ic_dialog_icon);
			 // Read before the super call, so the flag is already set for anything the base page
			 // does while loading.
			 isYesNoDialog=ConfirmActivity.this.getIntent().getBooleanExtra(EXTRA_YES_NO_DIALOG, false);
			 super.onLoadRayPage();
		};

	
		
		
	}

}
