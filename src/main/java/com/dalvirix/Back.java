/*
 * Maps the previous-screen speech action to stepping back on whatever activity arrives as the
 * launch data, not the constructor's activity.
 */
package com.dalvirix;

import com.dalvirix.menuactions.ListActionLauncher;
import com.tallanex.speech.RaySpeechToken;

public class Back extends ListActionLauncher {
    public Back(RayActionActivity actionActivity) {
        super(actionActivity, RaySpeechToken.Actions.PREV_SCREEN, -1);
    }

    @Override
    public void launch(Object data) {
        ((RayActionActivity) data).back();
    }
}
