package com.ray.framework.v3.activity;

/**
 * 
 * Interface that should be implemented in order to use Star Ray widget.
 *
 */
public interface IStar {
	/**
	 * Called when the user selects an option
	 * @param direction	Selected AbsoluteDirection
	 */
	public void onActionSelected(int direction);
	
	/**
	 * This method is called when ActionHover
	 * In order to get speech descriptor, call getTextToSpeech method of ray tag (ray.getTextToSpeech()).
	 * After speech is finished, make sure to notify the user again about his selection using ray.speak method
	 * (with selected text). All this work should be done in this method. 
	 * @param direction	Selected AbsoluteDirection
	 */
	public void onActionHover(int direction);
	
	/**
	 * This method is called when the user presses on the hub
	 */
	public void onActionHold();
}
