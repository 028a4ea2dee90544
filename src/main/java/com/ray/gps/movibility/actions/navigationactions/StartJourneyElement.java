/*
 * Builds a menu action element with the same new-trip icon as ChooseNewRouteElement. Its speech
 * and text come from the START_NEW_JOURNEY token.
 */
package com.ray.gps.movibility.actions.navigationactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class StartJourneyElement extends RayActionElement
{
    public StartJourneyElement()
    {
        this.setIcon(R.drawable.ic_new_trip);
        this.setSpeechElement(Tokens.START_NEW_JOURNEY);
        this.setText(Tokens.START_NEW_JOURNEY.getText());
    }
}
