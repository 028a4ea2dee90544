/*
 * Builds a settings list entry whose label is read from the settings_max_walking_distance string
 * resource. Launching it calls setMaxWalkingDistance on the settings activity.
 */
package com.ray.gps.movibility.actions.settingsactions;

import com.ray.gps.R;
import com.ray.gps.movibility.activities.SettingsActivity;
import com.dalvirix.RayActionActivity;
import com.dalvirix.menuactions.ListActionLauncher;
import com.tallanex.speech.RaySpeechToken;

public class SetMaxWalkingDistance extends ListActionLauncher
{
    public SetMaxWalkingDistance(RayActionActivity context)
    {
        super(context, new RaySpeechToken(context.getString(R.string.settings_max_walking_distance)), -1);

    }

    /**
     * Requires a SettingsActivity argument, or the cast throws ClassCastException.
     */
    @Override
    public void launch(Object object)
    {
        ((SettingsActivity) object).setMaxWalkingDistance();

    }
}
