/*
 * Builds a stop action element with the activate-guidance icon. Its speech element and shown text
 * both come from the ACTIVATE_GUIDANCE token.
 */
package com.ray.gps.movibility.actions.stopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ActivateGuidanceElement extends RayActionElement
{
    public ActivateGuidanceElement()
    {
        this.setIcon(R.drawable.ic_activate_guidance);
        this.setSpeechElement(Tokens.ACTIVATE_GUIDANCE);
        this.setText(Tokens.ACTIVATE_GUIDANCE.getText());
    }
}
