/*
 * Builds a place-details action element with the info icon. Its speech element and shown text both
 * come from the PLACE_INFORMATION token.
 */
package com.ray.gps.movibility.actions.placedetailsaction;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class PlaceInformationElement extends RayActionElement
{
    public PlaceInformationElement()
    {
        this.setIcon(R.drawable.ic_info);
        this.setSpeechElement(Tokens.PLACE_INFORMATION);
        this.setText(Tokens.PLACE_INFORMATION.getText());
    }
}
