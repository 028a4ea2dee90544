/*
 * Configures a menu action with the save icon, using the SAVE_JOURNEY speech token both as its
 * spoken element and as its label text.
 */
package com.ray.gps.movibility.actions.tripcompletionactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class SaveTripElement extends RayActionElement {

	public SaveTripElement() {
		
		setIcon(R.drawable.ic_save);
		setSpeechElement(Tokens.SAVE_JOURNEY);
		setText(Tokens.SAVE_JOURNEY.getText());
	}

}
