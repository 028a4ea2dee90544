/*
 * Action element for guidance to the closest stop, showing the bench icon and taking its speech
 * element and label from one token.
 */
package com.ray.gps.movibility.actions.closeststopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class GuideToClosestStopElement extends RayActionElement {

	public GuideToClosestStopElement() {
		setIcon(R.drawable.ic_bench);
		setSpeechElement(Tokens.GUIDE_TO_CLOSEST_STOP);
		setText(Tokens.GUIDE_TO_CLOSEST_STOP.getText());
	}
}
