/*
 * Abstract screen that asks the user to confirm or cancel, with Cancel at position 0 and Confirm
 * at 1, or with Confirm alone. onCreate builds the actions, registers their icons and fetches the
 * title from the subclass's getTitleToken. Either choice returns RESULT_OK with the chosen index
 * in EXTRAS_CONFIRMATION_ACTION and finishes the activity.
 */
package com.solrotia;

import android.content.Intent;
import android.os.Bundle;

import com.dalvirix.RayActionActivity;
import com.dalvirix.menuactions.ListActionLauncher;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechItem;

public abstract class RayConfirmationActivity extends RayActionActivity {
	public static final String EXTRAS_CONFIRMATION_ACTION = "extras_confirmation_action";
	/**
	 * These serve both as list positions and as the value of the result extra, so reordering
	 * createActions changes both.
	 */
	public static final int CANCEL_INDEX = 0;
	public static final int CONFIRM_INDEX = 1;
	/**
	 * Starts false; switching to confirm-only happens through setIsOnlyConfirmButton, which
	 * rebuilds the list.
	 */
	private boolean mIsOnlyConfirmButton = false;
	private RayNameItem mName = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		createActions();
		registerIcons();
		mName = getTitleToken();
	}
	
	public void cancel(){
		Intent result = new Intent();
		result.putExtra(EXTRAS_CONFIRMATION_ACTION, CANCEL_INDEX);
		// Cancel also returns RESULT_OK, so callers tell the two choices apart only by the extra.
		setResult(RESULT_OK, result);
		finish();
	}
	
	public void confirm(){
		Intent result = new Intent();
		result.putExtra(EXTRAS_CONFIRMATION_ACTION, CONFIRM_INDEX);
		setResult(RESULT_OK, result);
		finish();
	}
	
	private void createActions() {
		ListActionLauncher[] actionItems;
		if(!mIsOnlyConfirmButton){
			actionItems = new ListActionLauncher[]{new Cancel(this, -1),new Confirm(this, -1)};
		} else {
			// Here Confirm sits at position 0, not CONFIRM_INDEX, which setConfirmActionName
			// accounts for.
			actionItems = new ListActionLauncher[]{new Confirm(this, -1)};
		}
		setActionItems(actionItems);
		
	}
	
	private void registerIcons() {
		registerIcon(Confirm.class,false,"confirm_reg");
		registerIcon(Confirm.class,true,"confirm_sel");
		registerIcon(Cancel.class,false,"cancel_reg");
		registerIcon(Cancel.class,true,"cancel_sel");
	}
	
	@Override
    public String getActionsHeading() {
        return mSoltaLin.getText(mName);
    }

    @Override
    protected RayNameItem getActivityName() {
        return mName == null ? new RayNameItem() : mName;
    }
	
	protected abstract RayNameItem getTitleToken();
	
	protected void setCancelActionName(RaySpeechItem actionName) {
		if(!mIsOnlyConfirmButton) {
			ListActionLauncher action = getActionItem(CANCEL_INDEX);
			if (action != null) {
				action.setActionName(actionName);
			}
		}
	}
	
	protected void setConfirmActionName(RaySpeechItem actionName) {
		if(!mIsOnlyConfirmButton){
			ListActionLauncher action = getActionItem(CONFIRM_INDEX);
			if (action != null) {
				action.setActionName(actionName);
			}
		} else {
			ListActionLauncher action = getActionItem(0);
			if (action != null) {
				action.setActionName(actionName);
			}
		}
	}
	
	/**
	 * if true - only the Confirm action is shown, without Cancel.
	 */
	protected void setIsOnlyConfirmButton(boolean pIsOnlyConfirmButton) {
		// Rebuilding creates fresh actions with their default names, so relabel after this call.
		mIsOnlyConfirmButton = pIsOnlyConfirmButton;
		createActions();
	}
	
	
}
