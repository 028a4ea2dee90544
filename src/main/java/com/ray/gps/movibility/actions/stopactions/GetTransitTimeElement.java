/*
 * Builds a stop action element with the clock icon. Its speech element and shown text both come
 * from the GET_TRANSIT_TIME token.
 */
package com.ray.gps.movibility.actions.stopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class GetTransitTimeElement extends RayActionElement
{
    public GetTransitTimeElement()
    {
        this.setIcon(R.drawable.ic_clock);
        this.setSpeechElement(Tokens.GET_TRANSIT_TIME);
        this.setText(Tokens.GET_TRANSIT_TIME.getText());
    }

}
