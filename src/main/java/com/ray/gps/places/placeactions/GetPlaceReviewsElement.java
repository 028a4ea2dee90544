/*
 * Builds the reviews action: it shows the review icon, and both its speech token and its displayed
 * text come from GET_PLACE_REVIEW.
 */
package com.ray.gps.places.placeactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.places.utilities.SpeechTokens;

public class GetPlaceReviewsElement extends RayActionElement
{
	public GetPlaceReviewsElement()
	{
		setIcon(R.drawable.ic_review);
		setSpeechElement(SpeechTokens.GET_PLACE_REVIEW);
		setText(SpeechTokens.GET_PLACE_REVIEW.getText());
	}
}
