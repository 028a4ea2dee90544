/*
 * Builds a menu action element with the new-trip icon. Its speech element and shown text both come
 * from the CHOOSE_NEW_ROUTE token.
 */
package com.ray.gps.movibility.actions.navigationactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ChooseNewRouteElement extends RayActionElement
{
    public ChooseNewRouteElement()
    {
        this.setIcon(R.drawable.ic_new_trip);
        this.setSpeechElement(Tokens.CHOOSE_NEW_ROUTE);
        this.setText(Tokens.CHOOSE_NEW_ROUTE.getText());
    }

}
