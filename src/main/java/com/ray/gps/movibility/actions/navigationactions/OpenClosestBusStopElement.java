/*
 * Builds a menu action element with the bus-stop icon. Its speech element and shown text both come
 * from the OPEN_CLOSEST_BUS_STOP_ACTION token, so the two match.
 */
package com.ray.gps.movibility.actions.navigationactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class OpenClosestBusStopElement extends RayActionElement
{
    public OpenClosestBusStopElement()
    {
        this.setIcon(R.drawable.ic_bus_stop);
        this.setSpeechElement(Tokens.OPEN_CLOSEST_BUS_STOP_ACTION);
        this.setText(Tokens.OPEN_CLOSEST_BUS_STOP_ACTION.getText());
    }
}
