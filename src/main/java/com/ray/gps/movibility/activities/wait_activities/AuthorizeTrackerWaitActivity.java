/*
 * Sends a tracker authorization request while a wait screen is shown, then announces the outcome
 * by speech and closes. init reads the tracker name, the authorized flag and the hour count from
 * the launching intent. The thread from getBackgroundThread calls authorizeTracker, which hands
 * the built URL to HttpManager along with this activity, and the reply is handled in
 * handleHttpResponse. Both the reply path and a user cancel stop the animation and finish the
 * activity.
 */
package com.ray.gps.movibility.activities.wait_activities;

import android.os.Bundle;

import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.handlers.interfaces.HttpResponseHandler;
import com.ray.gps.movibility.network.HttpManager;
import com.ray.gps.movibility.utils.Tokens;
import com.dalvirix.RayWaitActivity;
import com.tallanex.speech.RayNameItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

public class AuthorizeTrackerWaitActivity extends RayWaitActivity implements 
HttpResponseHandler{

	private boolean mAuthorized;
	private GPSApplication mApp;
	private String mTrackerName;
	
	private static final RaySpeechToken ACTIVITY_NAME = new RaySpeechToken("sending");
	private int mHours;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected boolean init() {
		mApp = (GPSApplication)getApplication();
		
		Bundle bundle = getIntent().getExtras();
		// Without extras the fields keep their defaults (null name, false flag, zero hours), and
		// init still returns true.
		if(bundle != null){
			mTrackerName = bundle.getString("tracker");
			mAuthorized = bundle.getBoolean("authorized");
			mHours = bundle.getInt("hours");			
		}
		
		return true;
	}

	@Override
	protected Thread getBackgroundThread() {

		// The thread is returned unstarted, and its run only issues the request.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				authorizeTracker();
			}
		});
		
		return thread;
	}
	
	private void authorizeTracker(){
		mApp.log("sending authorize tracker request", 0);
		HttpManager http = new HttpManager(this, this.getApplicationContext());
		http.execute(mApp.getAuthorizeTrackerURL(mTrackerName, 
				mAuthorized, mHours));
	}

	@Override
	public void handleHttpResponse(String res) {
		
		if(mApp.parseStatus(res)){
			// The tracker is stored locally with its hour count only when the server reports
			// success and the authorized flag was true.
			if(mAuthorized){
				mApp.addTracker(mTrackerName, mHours);
			}

			//speak a message to warn of the success
			mApp.log("tracker is authorized", 0);
			mSoltaLin.speak(new RaySpeechTTS(
					mSoltaLin.getText(Tokens.TRACKER_IS_AUTHORIZED)));
			
		} else{ //some error occurred
			mApp.log("could not authorize tracker", 2);
			mSoltaLin.speak(new RaySpeechTTS(
					mSoltaLin.getText(Tokens.TRACKER_NOT_AUTHORIZED)));	
		
		}
		
		//stop the animation and the wait activity
		stopAnimation();
		// Finishing here ends the wait screen whatever the status was.
		finish();		
		
	}

	@Override
	protected void onUserCancel() {
		mSoltaLin.speak(new RaySpeechTTS(
				mSoltaLin.getText(Tokens.CANCELED)));
		mApp.log("AuthorizeTrackerWaitActivity: user cancel authorizing tracker request", 0);
		//stop the animation and the wait activity
		stopAnimation();
		finish();	
	}

	@Override
	protected RayNameItem getActivityName() {
		return new RayNameItem(ACTIVITY_NAME);
	}


}
