/*
 * Action element for playing a note; unlike its neighbours, its speech element and label come from
 * RaySpeechToken.Note, not Tokens.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.tallanex.speech.RaySpeechToken;

public class PlayNoteElement extends RayActionElement {

	public PlayNoteElement() {
		setIcon(R.drawable.ic_play);
		setSpeechElement(RaySpeechToken.Note.PLAY_NOTE);
		setText(RaySpeechToken.Note.PLAY_NOTE.getText());
	}
}
