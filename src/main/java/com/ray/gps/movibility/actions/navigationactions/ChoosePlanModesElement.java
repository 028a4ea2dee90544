/*
 * Builds a menu action element with the plan-mode icon. Its speech element and shown text both
 * come from the CHOOSE_PLAN_MODE token.
 */
package com.ray.gps.movibility.actions.navigationactions;

import com.ray.framework.v3.activity.RayActionElement;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;

public class ChoosePlanModesElement extends RayActionElement
{
    public ChoosePlanModesElement()
    {
        this.setIcon(R.drawable.ic_plan_mode);
        this.setSpeechElement(Tokens.CHOOSE_PLAN_MODE);
        this.setText(Tokens.CHOOSE_PLAN_MODE.getText());
    }
}
