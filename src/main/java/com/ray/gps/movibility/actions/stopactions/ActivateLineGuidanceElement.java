/*
 * Builds a stop action element with the bus-on icon. It shares the ACTIVATE_GUIDANCE token with
 * ActivateGuidanceElement, so only the icon differs.
 */
package com.ray.gps.movibility.actions.stopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ActivateLineGuidanceElement extends RayActionElement
{
    public ActivateLineGuidanceElement()
    {
        this.setIcon(R.drawable.ic_bus_on);
        this.setSpeechElement(Tokens.ACTIVATE_GUIDANCE);
        this.setText(Tokens.ACTIVATE_GUIDANCE.getText());
    }
}
