/*
 * Forwards each shake the detector reports to every registered listener, in registration order.
 * The detector is built with the thresholds, a count of 2 and a period of 400. Listeners are
 * stored as plain objects and cast back to SoltaLin.OnShakeDetectListener at dispatch. Clearing
 * all listeners also unregisters the detector.
 */
package com.soltalin;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

/**
 * Dispatches detected shakes to the registered listeners.
 */
public class SoltaLinShakeController implements RayShakeDetectService.OnShakeDetectedListener {

	private RayShakeDetectService mRayShakeDetectService;
	private static final int SHAKE_COUNT = 2;
	private static final int SHAKE_PERIOD = 400;
	
	ArrayList<Object> mShakeDetectListeners;

	SoltaLinShakeController(Context context, float threshes[]){

		mRayShakeDetectService = new RayShakeDetectService(context, this, threshes, SHAKE_COUNT, SHAKE_PERIOD);
		mShakeDetectListeners = new ArrayList<Object>();
	}
	
	
	@Override
	public void onShakeDetected() {
		
		if(mShakeDetectListeners == null)
			Log.w("TAG", "Ray Shake Service Haven't been set. Use registerForShakeDetect(SoltaLin.OnShakeDetectListener listener)");
		else{
			// The size is read again on each pass, so listeners added during dispatch are also
			// called.
			for(int i = 0 ; i < mShakeDetectListeners.size(); i++){
				SoltaLin.OnShakeDetectListener listener;
				listener =  (SoltaLin.OnShakeDetectListener) mShakeDetectListeners.get(i);
				listener.onShakeDetected();
			}
		}

	}

	void registerForShakeDetect(SoltaLin.OnShakeDetectListener listener) {
		// The duplicate check means a listener added twice is stored once, so one unregister call
		// removes it.
		if(!mShakeDetectListeners.contains(listener)){
			mShakeDetectListeners.add(listener);
		}
	}

	void unregisterFromShakeDetect(SoltaLin.OnShakeDetectListener listener) {

		mShakeDetectListeners.remove(listener);
	}
	
	void unregisterAllShakeListeners(){
		// Removing the list from itself empties it.
		mShakeDetectListeners.removeAll(mShakeDetectListeners);
		mRayShakeDetectService.unregisterListener();
	}

}
