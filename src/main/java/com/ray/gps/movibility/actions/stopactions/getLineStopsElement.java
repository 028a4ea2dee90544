/*
 * Builds a stop action element with the bus-stop icon. Its speech element and shown text both come
 * from the PRESENT_LINE_STOPS token.
 */
package com.ray.gps.movibility.actions.stopactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class getLineStopsElement extends RayActionElement
{
    public getLineStopsElement()
    {
        this.setIcon(R.drawable.ic_bus_stop);
        this.setSpeechElement(Tokens.PRESENT_LINE_STOPS);
        this.setText(Tokens.PRESENT_LINE_STOPS.getText());
    }
}
