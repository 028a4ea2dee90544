/*
 * Builds a settings list entry with a caller-given title. Launching it passes a fixed on/off flag
 * to the settings activity's setTracking.
 */
package com.ray.gps.movibility.actions.settingsactions;

import com.ray.gps.movibility.activities.SettingsActivity;
import com.dalvirix.RayActionActivity;
import com.dalvirix.menuactions.ListActionLauncher;
import com.tallanex.speech.RaySpeechToken;

public class SetTrackingAction extends ListActionLauncher
{
    /**
     * Assigned once in the constructor, so each instance always sends the same tracking state.
     */
    private boolean mStatus;

    public SetTrackingAction(RayActionActivity context, boolean status, String title)
    {
        super(context, new RaySpeechToken(title), -1);
        mStatus = status;

    }

    @Override
    public void launch(Object object)
    {
        ((SettingsActivity) object).setTracking(mStatus);
    }

}
