package com.ray.gps.places.waiting;

import com.ray.framework.v3.activity.DalviRix;

/***************************************************************************
 * Wait screen for actions that require communication with the server.
 *
 **************************************************************************/
public class RayWaitingScreenForServer extends DalviRix {

	/**
	 * Hosts a single page; the checks, server calls and spoken results all happen in
	 * RayWaitingScreenForServerPage.
	 */
	@Override
	public void onRayCreate() {
		RayWaitingScreenForServerPage rayWaitPage = new RayWaitingScreenForServerPage ();
		pushRayPage(rayWaitPage);		
	}
}
