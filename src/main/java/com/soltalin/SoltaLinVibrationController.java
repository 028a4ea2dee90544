/*
 * Owns a RayVibrationService for the given context and forwards to it; ids from insertPattern are
 * the ones vibratePattern plays.
 */
package com.soltalin;

import android.content.Context;

public class SoltaLinVibrationController {
	private RayVibrationService mVibrationService;

	SoltaLinVibrationController(Context context) {
		mVibrationService = new RayVibrationService(context);
	}

	int insertPattern(String pattern) {
		return mVibrationService.insertPattern(pattern);
	}
	
	void vibratePattern(int patternId) {
		 mVibrationService.vibratePattern(patternId);
	}
}
