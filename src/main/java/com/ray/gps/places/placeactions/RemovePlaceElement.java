package com.ray.gps.places.placeactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.places.utilities.SpeechTokens;

public class RemovePlaceElement extends RayActionElement
{
	public RemovePlaceElement()
	{
		setIcon(R.drawable.ic_delete);
		setSpeechElement(SpeechTokens.REMOVE_PLACE);
		setText(SpeechTokens.REMOVE_PLACE.getText());
	}
}
