/*
 * Action element for activating a journey, showing the activate icon and taking its speech element
 * and label from one token.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ActivateJourneyElement extends RayActionElement {

	public ActivateJourneyElement() {
		setIcon(R.drawable.ic_activate);
		setSpeechElement(Tokens.ACTIVATE_JOURNEY);
		setText(Tokens.ACTIVATE_JOURNEY.getText());
	}
}
