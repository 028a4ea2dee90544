/*
 * Configures a menu action with the add-recording icon and the shared ADD_NOTE speech token as its
 * spoken element and label, matching the transit note elements.
 */
package com.ray.gps.movibility.actions.triprecording;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.tallanex.speech.RaySpeechToken;

/**
 * add note, while on trip walking mode
 * 
 *
 */
public class AddWalkingStepNoteElement extends RayActionElement {

	public AddWalkingStepNoteElement() {
		setIcon(R.drawable.ic_add_recording);
		setSpeechElement(RaySpeechToken.Note.ADD_NOTE);
		setText(RaySpeechToken.Note.ADD_NOTE.getText());
	}

}
