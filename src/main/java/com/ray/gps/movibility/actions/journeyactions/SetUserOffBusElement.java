/*
 * Action element for marking the user off the bus, with the bus-off icon; one token supplies
 * speech and label.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class SetUserOffBusElement extends RayActionElement {

	public SetUserOffBusElement() {
		setIcon(R.drawable.ic_bus_off);
		setSpeechElement(Tokens.USER_OFF_BUS);
		setText(Tokens.USER_OFF_BUS.getText());
	}
}
