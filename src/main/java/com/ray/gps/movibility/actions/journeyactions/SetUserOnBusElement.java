/*
 * Action element for marking the user on the bus, with the bus-on icon; one token supplies speech
 * and label.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class SetUserOnBusElement extends RayActionElement {

	public SetUserOnBusElement() {
		setIcon(R.drawable.ic_bus_on);
		setSpeechElement(Tokens.USER_ON_BUS);
		setText(Tokens.USER_ON_BUS.getText());
	}
}
