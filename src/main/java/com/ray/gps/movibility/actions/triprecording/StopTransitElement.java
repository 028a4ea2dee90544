package com.ray.gps.movibility.actions.triprecording;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

/**
 *  option to present while recording the transit section of the trip
 * 
 *
 */
public class StopTransitElement extends RayActionElement {

	public StopTransitElement() {
		setIcon(R.drawable.ic_stop);
		// Same icon and STOP_RECORDING token as StopTripRecordingElement; only the class tells
		// them apart.
		setSpeechElement(Tokens.STOP_RECORDING);
		setText(Tokens.STOP_RECORDING.getText());
	}

}
