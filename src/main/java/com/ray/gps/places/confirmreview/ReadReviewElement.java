/*
 * Action element for replaying the new review: a play icon, with its spoken prompt and its label
 * both taken from SpeechTokens.READ_NEW_REVIEW.
 */
package com.ray.gps.places.confirmreview;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.places.utilities.SpeechTokens;

public class ReadReviewElement extends RayActionElement {
	
	public ReadReviewElement(){
		// set img, text, and speech
		setIcon(R.drawable.ic_play);
		setSpeechElement(SpeechTokens.READ_NEW_REVIEW);
		setText(SpeechTokens.READ_NEW_REVIEW.getText());		
	}
}
