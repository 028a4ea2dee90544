/*
 * Action element for stopping a journey, showing the stop icon and taking its speech element and
 * label from one token.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class StopJourneyElement extends RayActionElement {

	public StopJourneyElement() {
		setIcon(R.drawable.ic_stop);
		setSpeechElement(Tokens.STOP_JOURNEY_ACTION);
		setText(Tokens.STOP_JOURNEY_ACTION.getText());
	}
}
