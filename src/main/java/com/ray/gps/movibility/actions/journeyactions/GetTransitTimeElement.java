/*
 * Action element for transit time, showing the clock icon and taking its speech element and label
 * from one token.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class GetTransitTimeElement extends RayActionElement {

	public GetTransitTimeElement() {
		setIcon(R.drawable.ic_clock);
		setSpeechElement(Tokens.GET_TRANSIT_TIME);
		setText(Tokens.GET_TRANSIT_TIME.getText());
	}
}
