/*
 * Activity whose only start-up work is pushing one ConfirmNewReviewPage onto its page stack.
 */
package com.ray.gps.places.confirmreview;

import com.ray.framework.v3.activity.DalviRix;

public class ConfirmNewReview extends DalviRix {

	@Override
	public void onRayCreate() {
		ConfirmNewReviewPage reviewPage = new ConfirmNewReviewPage();
		pushRayPage(reviewPage);		
	}
}
