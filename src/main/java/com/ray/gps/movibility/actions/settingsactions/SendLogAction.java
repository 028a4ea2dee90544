/*
 * Builds a settings list entry labelled from the send_log string resource. Launching it calls
 * sendLog on the settings activity.
 */
package com.ray.gps.movibility.actions.settingsactions;

import com.ray.gps.R;
import com.ray.gps.movibility.activities.SettingsActivity;
import com.dalvirix.RayActionActivity;
import com.dalvirix.menuactions.ListActionLauncher;
import com.tallanex.speech.RaySpeechToken;

public class SendLogAction extends ListActionLauncher 
{
    public SendLogAction(RayActionActivity context) 
    {
        super(context, new RaySpeechToken(context.getString(R.string.send_log)), -1);
    }
    /**
     * The launch argument must be a SettingsActivity, or the cast throws ClassCastException.
     */
    @Override
    public void launch(Object object) 
    {
        ((SettingsActivity) object).sendLog();
    }
}
