/*
 * Action element listing transit lines at the closest stops, showing the bus stop icon and taking
 * its speech element and label from one token.
 */
package com.ray.gps.movibility.actions.closeststopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class PresentStopLineListElement extends RayActionElement {

	public PresentStopLineListElement() {
		setIcon(R.drawable.ic_bus_stop);
		setSpeechElement(Tokens.GET_CLOSEST_STOPS_TRANSIT_LINE_LIST);
		setText(Tokens.GET_CLOSEST_STOPS_TRANSIT_LINE_LIST.getText());
	}
}
