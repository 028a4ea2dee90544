package com.ray.framework.v3.confirm;

import com.ray.framework.R;
import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.framework.v3.activity.RayElement;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechToken;

/**
 * This page presents the user with two options: ok and cancel. 
 * Optional title (or equally - confirmation description) can be added to
 * the dialog's title bar.
 * Results can be retrieved using the proper listener.
 * 
 */
public class SolroTiaPage extends RayActionPage {

	private RaySpeechItem mDialogTitle = null;

	private OnConfirmResultListener mOnConfirmResultListener = null;

	@Override
	public void populateElements() {

		// Cancel is first and confirm second in the array handed to setElements.
		RayActionElement negative = new RayActionElement(getCancelAction());
		negative.setActionListener(new OnActionSelectedListener() {

			@Override
			public void onActionSelected(int pActionId) {
				// The listener is optional. Either choice still pops the page when no listener is
				// set.
				if (mOnConfirmResultListener != null) {
					mOnConfirmResultListener.cancel();
				}
				// The listener runs before the page is popped.
				getDalviRix().forcePopRayPage();
			}
		});
		RayActionElement positive = new RayActionElement(getConfirmAction());
		positive.setActionListener(new OnActionSelectedListener() {

			@Override
			public void onActionSelected(int pActionId) {
				if (mOnConfirmResultListener != null) {
					mOnConfirmResultListener.confirm();
				}
				getDalviRix().forcePopRayPage();
			}
		});
		
		RayActionElement[] elementsArray = new RayActionElement[] { negative,
				positive };
		setElements(elementsArray);
	}

	/**
	 * Selecting the page itself does nothing; results come only through the two action elements.
	 */
	@Override
	public void onSelect() {
		// Do nothing
	}

	/**
	 * Returns the title (the description) of the dialog.
	 */
	@Override
	protected RaySpeechItem getPageName() {
		// Without a title set by setDialogTitle, the page name falls back to the MANAGE token.
		return mDialogTitle == null ? RaySpeechToken.UI.MANAGE : mDialogTitle;
	}

	/**
	 * Returns the action of cancel.
	 * 
	 * @return The action of cancel.
	 */
	protected RayElement getCancelAction() {
		RayElement cancel = new RayActionElement();
		cancel.setIcon(R.drawable.ic_dialog_cancel);
		cancel.setSpeechElement(RaySpeechToken.Actions.CANCEL_DO);
		// The shown text is looked up from the same token used for speech, so the spoken and
		// displayed labels stay in step.
		cancel.setText(mSoltaLin.getText(RaySpeechToken.Actions.CANCEL_DO));
		return cancel;
	}

	/**
	 * Returns the action of confirmation.
	 * 
	 * @return The action of confirming.
	 */
	protected RayElement getConfirmAction() {
		RayElement confirm = new RayActionElement();
		confirm.setIcon(R.drawable.ic_dialog_confirm);
		confirm.setSpeechElement(RaySpeechToken.Actions.CONFIRM_DO);
		confirm.setText(mSoltaLin.getText(RaySpeechToken.Actions.CONFIRM_DO));
		return confirm;
	}
	
	@Override
	public void onLoadRayPage() {
		setRayPageIcon(R.drawable.ic_dialog_icon);
	}

	/**
	 * Sets the title of the dialog.
	 * 
	 * @param pTitle
	 *            The title of the dialog.
	 */
	public void setDialogTitle(RaySpeechItem pTitle) {
		this.mDialogTitle = pTitle;
	}

	/**
	 * Sets the confirmation result listener that will listen to the user
	 * response.
	 * 
	 * @param pOnConfirmResultListener
	 *            The confirmation result listener.
	 */
	public void setOnConfirmResultListener(
			OnConfirmResultListener pOnConfirmResultListener) {
		this.mOnConfirmResultListener = pOnConfirmResultListener;
	}

}
