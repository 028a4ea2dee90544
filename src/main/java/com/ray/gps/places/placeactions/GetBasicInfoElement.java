/*
 * Builds the place-information action: it shows the info icon, and both its speech token and its
 * displayed text come from GET_PLACE_INFO.
 */
package com.ray.gps.places.placeactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.places.utilities.SpeechTokens;

public class GetBasicInfoElement extends RayActionElement
{
	public GetBasicInfoElement()
	{
		setIcon(R.drawable.ic_info);
		setSpeechElement(SpeechTokens.GET_PLACE_INFO);
		setText(SpeechTokens.GET_PLACE_INFO.getText());
	}
}
