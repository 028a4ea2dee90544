/*
 * Action element requesting the current instruction, configured exactly like
 * GetCurrentInstructionElement: same icon, same token for speech and label.
 */
package com.ray.gps.movibility.actions.closeststopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class GetCurrentElement extends RayActionElement {

	public GetCurrentElement() {
		setIcon(R.drawable.ic_get_current_instruction);
		setSpeechElement(Tokens.GET_CURRENT_INSTRUCTION);
		setText(Tokens.GET_CURRENT_INSTRUCTION.getText());
	}
}
