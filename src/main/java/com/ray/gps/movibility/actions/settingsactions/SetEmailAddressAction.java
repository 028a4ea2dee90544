/*
 * Builds a settings list entry labelled by the EMAIL_TARGET_ADDRESS token. Launching it calls
 * setEmailAddress on the settings activity.
 */
package com.ray.gps.movibility.actions.settingsactions;

import com.ray.gps.movibility.activities.SettingsActivity;
import com.ray.gps.movibility.utils.Tokens;
import com.dalvirix.RayActionActivity;
import com.dalvirix.menuactions.ListActionLauncher;

public class SetEmailAddressAction extends ListActionLauncher 
{
    public SetEmailAddressAction(RayActionActivity context) 
    {
        super(context, Tokens.EMAIL_TARGET_ADDRESS, -1);
    }
    /**
     * The launch object must be a SettingsActivity, or the cast throws ClassCastException.
     */
    @Override
    public void launch(Object object) 
    {
        ((SettingsActivity) object).setEmailAddress();
    }
}
