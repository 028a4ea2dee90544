/*
 * Configures a menu action with the add-recording icon and the shared ADD_NOTE speech token as its
 * spoken element and label, like the other add-note elements.
 */
package com.ray.gps.movibility.actions.triprecording;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.tallanex.speech.RaySpeechToken;

/**
 * add note, while on trip transit mode
 * 
 *
 */
public class AddTransitNoteElement extends RayActionElement {

	public AddTransitNoteElement() {
		setIcon(R.drawable.ic_add_recording);
		setSpeechElement(RaySpeechToken.Note.ADD_NOTE);
		setText(RaySpeechToken.Note.ADD_NOTE.getText());
	}

}
