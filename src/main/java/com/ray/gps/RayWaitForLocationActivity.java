/*
 * Activity whose only job is to show the wait-for-location page, started for a result.
 */
package com.ray.gps;

import com.ray.framework.v3.activity.DalviRix;

public class RayWaitForLocationActivity extends DalviRix{

	@Override
	public void onRayCreate() {
		RayWaitForLoactionPage waitPage = new RayWaitForLoactionPage();
		pushRayPage(waitPage);

	}

}
