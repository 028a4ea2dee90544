/*
 * Action element requesting the current instruction, configured exactly like GetCurrentElement:
 * same icon, and one token supplies both speech and label.
 */
package com.ray.gps.movibility.actions.journeyactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class GetCurrentInstructionElement extends RayActionElement {

	public GetCurrentInstructionElement() {
		setIcon(R.drawable.ic_get_current_instruction);
		setSpeechElement(Tokens.GET_CURRENT_INSTRUCTION);
		setText(Tokens.GET_CURRENT_INSTRUCTION.getText());
	}
}
