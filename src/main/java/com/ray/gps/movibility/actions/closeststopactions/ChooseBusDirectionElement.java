/*
 * Action element for choosing a bus direction, showing the directions icon and taking its speech
 * element and label from one token.
 */
package com.ray.gps.movibility.actions.closeststopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ChooseBusDirectionElement extends RayActionElement {

	public ChooseBusDirectionElement() {
		setIcon(R.drawable.ic_directions);
		setSpeechElement(Tokens.CHOOSE_BUS_DIRECTION);
		setText(Tokens.CHOOSE_BUS_DIRECTION.getText());
	}
}
