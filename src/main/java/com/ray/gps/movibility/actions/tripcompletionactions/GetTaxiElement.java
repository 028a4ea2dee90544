/*
 * Configures a menu action with the taxi icon, using the ACTIVATE_JOURNEY speech token both as its
 * spoken element and as its label text.
 */
package com.ray.gps.movibility.actions.tripcompletionactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class GetTaxiElement extends RayActionElement {

	public GetTaxiElement() {
		
		setIcon(R.drawable.ic_taxi);
		setSpeechElement(Tokens.ACTIVATE_JOURNEY);
		setText(Tokens.ACTIVATE_JOURNEY.getText());
	}

}
