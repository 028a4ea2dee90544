/*
 * Builds a place-details action element with the navigate icon. Its speech element and shown text
 * both come from the PLACE_NAVIGATE token.
 */
package com.ray.gps.movibility.actions.placedetailsaction;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class PlaceNavigateElement extends RayActionElement
{
    public PlaceNavigateElement()
    {
        this.setIcon(R.drawable.ic_navigate);
        this.setSpeechElement(Tokens.PLACE_NAVIGATE);
        this.setText(Tokens.PLACE_NAVIGATE.getText());
    }
}
