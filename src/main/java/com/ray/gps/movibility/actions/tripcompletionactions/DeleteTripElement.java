/*
 * Configures a menu action with the delete icon, using the DELETE_JOURNEY speech token both as its
 * spoken element and as its label text.
 */
package com.ray.gps.movibility.actions.tripcompletionactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class DeleteTripElement extends RayActionElement {

	public DeleteTripElement() {
		setIcon(R.drawable.ic_delete);
		setSpeechElement(Tokens.DELETE_JOURNEY);
		setText(Tokens.DELETE_JOURNEY.getText());
	}

}
