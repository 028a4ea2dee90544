/*
 * On Ray creation, builds a RayGPSMenuPage and shows it through pushRayPage.
 */
package com.ray.gps;

import com.ray.framework.v3.activity.DalviRix;

public class RayGPSMenuActivity extends DalviRix {

	@Override
	public void onRayCreate() {
		RayGPSMenuPage gpsMenuPage = new RayGPSMenuPage();
		pushRayPage(gpsMenuPage);
	}
}
