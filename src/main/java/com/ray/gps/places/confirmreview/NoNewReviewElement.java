/*
 * Action element for declining the new review: a cancel icon, with its spoken prompt and its label
 * both taken from SpeechTokens.NO_NEW_REVIEW.
 */
package com.ray.gps.places.confirmreview;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.places.utilities.SpeechTokens;

public class NoNewReviewElement extends RayActionElement {
	
	public NoNewReviewElement(){
		// set img, text, and speech
		setIcon(R.drawable.ic_dialog_cancel);
		setSpeechElement(SpeechTokens.NO_NEW_REVIEW);	
		setText(SpeechTokens.NO_NEW_REVIEW.getText());
	}
}
