/*
 * Builds a menu action element with the continue icon. Its speech element and shown text both come
 * from the CONTINUE_CURRENT_JOURNEY token, so the two match.
 */
package com.ray.gps.movibility.actions.navigationactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ContinueCurrentJourneyElement extends RayActionElement
{
    public ContinueCurrentJourneyElement()
    {
        this.setIcon(R.drawable.ic_continue);
        this.setSpeechElement(Tokens.CONTINUE_CURRENT_JOURNEY);
        this.setText(Tokens.CONTINUE_CURRENT_JOURNEY.getText());

    }
}
