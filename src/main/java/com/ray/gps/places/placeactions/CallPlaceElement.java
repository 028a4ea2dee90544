/*
 * Builds the call action: it shows the phone icon, and both its speech token and its displayed
 * text come from CALL_PLACE.
 */
package com.ray.gps.places.placeactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.places.utilities.SpeechTokens;

public class CallPlaceElement extends RayActionElement
{
	public CallPlaceElement()
	{
		setIcon(R.drawable.ic_phone);
		setSpeechElement(SpeechTokens.CALL_PLACE);
		setText(SpeechTokens.CALL_PLACE.getText());
	}
}
