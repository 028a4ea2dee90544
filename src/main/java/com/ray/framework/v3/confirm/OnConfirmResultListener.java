package com.ray.framework.v3.confirm;

/**
 * This interface allows registration to the result of a confirmation dialog
 * presented to the user.
 * 
 */
public interface OnConfirmResultListener {

	/**
	 * The user cancelled to action.
	 */
	public void cancel();

	/**
	 * The user confirmed the action, so it should be performed.
	 */
	public void confirm();

}
