/*
 * Builds a place-details action element with the play icon. Its speech element and shown text both
 * come from the PLACE_ADD_VOID_COMMENT token.
 */
package com.ray.gps.movibility.actions.placedetailsaction;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class PlaceAddVoidCommentElement extends RayActionElement
{
    public PlaceAddVoidCommentElement()
    {
        this.setIcon(R.drawable.ic_play);
        this.setSpeechElement(Tokens.PLACE_ADD_VOID_COMMENT);
        this.setText(Tokens.PLACE_ADD_VOID_COMMENT.getText());
    }
}
