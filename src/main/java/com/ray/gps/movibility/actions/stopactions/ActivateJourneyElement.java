/*
 * Builds a stop action element with the activate icon. Its speech element and shown text both come
 * from the ACTIVATE_JOURNEY token.
 */
package com.ray.gps.movibility.actions.stopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ActivateJourneyElement extends RayActionElement
{
    public ActivateJourneyElement()
    {
        this.setIcon(R.drawable.ic_activate);
        this.setSpeechElement(Tokens.ACTIVATE_JOURNEY);
        this.setText(Tokens.ACTIVATE_JOURNEY.getText());
    }
}
