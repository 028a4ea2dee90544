/*
 * Builds a place-details action element with the bus-stop icon. Its speech element and shown text
 * both come from the PLACE_MODIFY token.
 */
package com.ray.gps.movibility.actions.placedetailsaction;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class PlaceModifyElement extends RayActionElement
{
    public PlaceModifyElement()
    {
        this.setIcon(R.drawable.ic_bus_stop);
        this.setSpeechElement(Tokens.PLACE_MODIFY);
        this.setText(Tokens.PLACE_MODIFY.getText());
    }
}
