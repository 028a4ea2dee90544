/*
 * Configures a menu action with the delete-recording icon and the shared DELETE_NOTE speech token
 * as its spoken element and label, like DeleteWalkingStepNoteElement.
 */
package com.ray.gps.movibility.actions.triprecording;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.tallanex.speech.RaySpeechToken;

/**
 * delete note, while on trip transit mode
 * 
 *
 */
public class DeleteTransitStepNoteElement extends RayActionElement {

	public DeleteTransitStepNoteElement() {
		setIcon(R.drawable.ic_delete_recording);
		setSpeechElement(RaySpeechToken.Note.DELETE_NOTE);
		setText(RaySpeechToken.Note.DELETE_NOTE.getText());
	}

}
