/*
 * Builds a stop action element with the stop icon. Its speech element and shown text both come
 * from the STOP_GUIDANCE token.
 */
package com.ray.gps.movibility.actions.stopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class StopGuidanceElement extends RayActionElement
{
    public StopGuidanceElement()
    {
        this.setIcon(R.drawable.ic_stop);
        this.setSpeechElement(Tokens.STOP_GUIDANCE);
        this.setText(Tokens.STOP_GUIDANCE.getText());
    }
}
