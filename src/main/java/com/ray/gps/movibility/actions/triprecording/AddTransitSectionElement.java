package com.ray.gps.movibility.actions.triprecording;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

/**
 * add section on trip action, while not on walking mode
 * 
 *
 */
public class AddTransitSectionElement extends RayActionElement {

	public AddTransitSectionElement() {
		// Uses the bus icon with the ADD_TRANSIT_SECTION token for both speech and label.
		setIcon(R.drawable.ic_bus_on);
		setSpeechElement(Tokens.ADD_TRANSIT_SECTION);
		setText(Tokens.ADD_TRANSIT_SECTION.getText());
	}

}
