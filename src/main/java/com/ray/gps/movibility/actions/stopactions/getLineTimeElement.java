/*
 * Builds a stop action element with the clock icon, the same one GetTransitTimeElement uses. Its
 * speech and text come from the GET_LINE_TIME token.
 */
package com.ray.gps.movibility.actions.stopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class getLineTimeElement extends RayActionElement
{
    public getLineTimeElement()
    {
        this.setIcon(R.drawable.ic_clock);
        this.setSpeechElement(Tokens.GET_LINE_TIME);
        this.setText(Tokens.GET_LINE_TIME.getText());
    }
}
