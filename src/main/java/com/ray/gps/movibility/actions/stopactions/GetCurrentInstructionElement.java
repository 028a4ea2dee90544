/*
 * Builds a stop action element with the current-instruction icon. Its speech element and shown
 * text both come from the GET_CURRENT_INSTRUCTION token.
 */
package com.ray.gps.movibility.actions.stopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class GetCurrentInstructionElement extends RayActionElement
{
    public GetCurrentInstructionElement()
    {
        this.setIcon(R.drawable.ic_get_current_instruction);
        this.setSpeechElement(Tokens.GET_CURRENT_INSTRUCTION);
        this.setText(Tokens.GET_CURRENT_INSTRUCTION.getText());
    }
}
