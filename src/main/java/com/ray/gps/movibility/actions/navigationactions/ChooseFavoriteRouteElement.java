/*
 * Builds a menu action element with the favorite icon. Its speech element and shown text both come
 * from the CHOOSE_FAVORITE_JOURNEY token, so the two stay in step.
 */
package com.ray.gps.movibility.actions.navigationactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ChooseFavoriteRouteElement extends RayActionElement
{
    public ChooseFavoriteRouteElement()
    {
        this.setIcon(R.drawable.ic_favorite);
        this.setSpeechElement(Tokens.CHOOSE_FAVORITE_JOURNEY);
        this.setText(Tokens.CHOOSE_FAVORITE_JOURNEY.getText());
    }


}
