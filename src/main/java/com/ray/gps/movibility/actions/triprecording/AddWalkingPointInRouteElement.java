/*
 * Configures a menu action with the points icon, using the SET_POINT_INT_ROUTE speech token both
 * as its spoken element and as its label text.
 */
package com.ray.gps.movibility.actions.triprecording;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class AddWalkingPointInRouteElement extends RayActionElement {

	public AddWalkingPointInRouteElement() {
		setIcon(R.drawable.ic_points);
		setSpeechElement(Tokens.SET_POINT_INT_ROUTE);
		setText(Tokens.SET_POINT_INT_ROUTE.getText());
	}

}
