/*
 * List action that accepts a tracker. The data passed to launch must be an
 * AuthorizeTrackerActionActivity, otherwise the cast throws ClassCastException; acceptTracker is
 * then called on it.
 */
package com.ray.gps.movibility.actions.authorizeactions;

import com.ray.gps.movibility.activities.AuthorizeTrackerActionActivity;
import com.ray.gps.movibility.utils.Tokens;
import com.dalvirix.RayActionActivity;
import com.dalvirix.menuactions.ListActionLauncher;

public class AcceptTrackerAction extends ListActionLauncher {

	public AcceptTrackerAction(RayActionActivity raa) {
		super(raa, Tokens.ACCEPT_TRACKER, -1);
	}

	@Override
	public void launch(Object data) {
		((AuthorizeTrackerActionActivity) data).acceptTracker();
	}

}
