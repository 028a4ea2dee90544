/*
 * Configures a menu action with the stop icon, using the STOP_RECORDING speech token both as its
 * spoken element and as its label text.
 */
package com.ray.gps.movibility.actions.triprecording;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

/**
 *  action menu selection element
 * 
 *
 */
public class StopTripRecordingElement extends RayActionElement {

	public StopTripRecordingElement() {
		setIcon(R.drawable.ic_stop);
		setSpeechElement(Tokens.STOP_RECORDING);
		setText(Tokens.STOP_RECORDING.getText());
	}
}
