/*
 * Action element for the current location, showing the location icon and taking its speech element
 * and label from one token.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class GetCurrentLocationElement extends RayActionElement {

	public GetCurrentLocationElement() {
		setIcon(R.drawable.ic_location);
		setSpeechElement(Tokens.CURRENT_LOCATION);
		setText(Tokens.CURRENT_LOCATION.getText());
	}
}
