/*
 * Action element for presenting a journey, showing the map icon and taking its speech element and
 * label from one token.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class PresentJourneyElement extends RayActionElement {

	public PresentJourneyElement() {
		setIcon(R.drawable.ic_map);
		setSpeechElement(Tokens.PRESENT_JOURNEY);
		setText(Tokens.PRESENT_JOURNEY.getText());
	}
}
