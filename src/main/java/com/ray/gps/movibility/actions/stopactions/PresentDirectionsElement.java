/*
 * Builds a stop action element with the directions icon. Its speech element and shown text both
 * come from the PRESENT_DIRECTIONS token.
 */
package com.ray.gps.movibility.actions.stopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class PresentDirectionsElement extends RayActionElement
{
    public PresentDirectionsElement()
    {
        this.setIcon(R.drawable.ic_directions);
        this.setSpeechElement(Tokens.PRESENT_DIRECTIONS);
        this.setText(Tokens.PRESENT_DIRECTIONS.getText());
    }
}
