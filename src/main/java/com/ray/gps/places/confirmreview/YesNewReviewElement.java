/*
 * Action element for accepting the new review: a confirm icon, with its spoken prompt and its
 * label both taken from SpeechTokens.YES_NEW_REVIEW.
 */
package com.ray.gps.places.confirmreview;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.places.utilities.SpeechTokens;

public class YesNewReviewElement extends RayActionElement {
	
	public YesNewReviewElement(){
		// set img, text, and speech
		setIcon(R.drawable.ic_dialog_confirm);
		setSpeechElement(SpeechTokens.YES_NEW_REVIEW);	
		setText(SpeechTokens.YES_NEW_REVIEW.getText());
	}
}
