/*
 * Configures a menu action with the location icon, using the GET_CURRENT_LOCATION speech token
 * both as its spoken element and as its label text.
 */
package com.ray.gps.movibility.actions.tripcompletionactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class GetMyLocationElement extends RayActionElement {

	public GetMyLocationElement() {
		setIcon(R.drawable.ic_location);
		setSpeechElement(Tokens.GET_CURRENT_LOCATION);
		setText(Tokens.GET_CURRENT_LOCATION.getText());
	}

}
