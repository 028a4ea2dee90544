/*
 * Action element for choosing a destination, showing the destination icon and taking its speech
 * element and label from one token.
 */
package com.ray.gps.movibility.actions.closeststopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ChooseDestinationElement extends RayActionElement {

	public ChooseDestinationElement() {
		setIcon(R.drawable.ic_destination);
		setSpeechElement(Tokens.CHOOSE_DESTINATION);
		setText(Tokens.CHOOSE_DESTINATION.getText());
	}
}
