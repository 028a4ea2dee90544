/*
 * Builds a settings list entry labelled by the SMS_TARGET_NUMBER token. Launching it calls
 * setSmsNumber on the settings activity.
 */
package com.ray.gps.movibility.actions.settingsactions;

import com.ray.gps.movibility.activities.SettingsActivity;
import com.ray.gps.movibility.utils.Tokens;
import com.dalvirix.RayActionActivity;
import com.dalvirix.menuactions.ListActionLauncher;

public class SetSmsNumAction extends ListActionLauncher
{
    public SetSmsNumAction(RayActionActivity context)
    {
        super(context, Tokens.SMS_TARGET_NUMBER, -1);
    }

    /**
     * The launch object must be a SettingsActivity, or the cast throws ClassCastException.
     */
    @Override
    public void launch(Object object)
    {
        ((SettingsActivity) object).setSmsNumber();
    }
}
