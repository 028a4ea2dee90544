/*
 * Action element for choosing a line; it shares the bus-on icon with SetUserOnBusElement, and one
 * token supplies its speech and label.
 */
package com.ray.gps.movibility.actions.closeststopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ChooseLineElement extends RayActionElement {

	public ChooseLineElement() {
		setIcon(R.drawable.ic_bus_on);
		setSpeechElement(Tokens.CHOOSE_LINE);
		setText(Tokens.CHOOSE_LINE.getText());
	}
}
