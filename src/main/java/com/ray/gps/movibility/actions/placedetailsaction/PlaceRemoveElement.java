/*
 * Builds a place-details action element with the delete icon. Its speech element and shown text
 * both come from the PLACE_REMOVE token.
 */
package com.ray.gps.movibility.actions.placedetailsaction;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class PlaceRemoveElement extends RayActionElement
{
    public PlaceRemoveElement()
    {
        this.setIcon(R.drawable.ic_delete);
        this.setSpeechElement(Tokens.PLACE_REMOVE);
        this.setText(Tokens.PLACE_REMOVE.getText());
    }
}
