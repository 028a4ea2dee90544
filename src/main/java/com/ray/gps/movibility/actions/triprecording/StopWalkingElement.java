/*
 * Configures a menu action with the end icon, using the END_WALKING_SECTION speech token both as
 * its spoken element and as its label text.
 */
package com.ray.gps.movibility.actions.triprecording;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class StopWalkingElement extends RayActionElement {

	public StopWalkingElement() {
		setIcon(R.drawable.ic_end);
		setSpeechElement(Tokens.END_WALKING_SECTION);
		setText(Tokens.END_WALKING_SECTION.getText());
	}

}
