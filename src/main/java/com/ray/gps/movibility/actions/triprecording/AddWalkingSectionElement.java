/*
 * Configures a menu action with the walking icon, using the ADD_WALKING_SECTION speech token both
 * as its spoken element and as its label text.
 */
package com.ray.gps.movibility.actions.triprecording;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class AddWalkingSectionElement extends RayActionElement {

	public AddWalkingSectionElement() {
		setIcon(R.drawable.ic_walk);
		setSpeechElement(Tokens.ADD_WALKING_SECTION);
		setText(Tokens.ADD_WALKING_SECTION.getText());
	}

}
