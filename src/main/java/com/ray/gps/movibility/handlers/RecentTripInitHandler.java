/*
 * Registers a pending recent trip with the application once its HTTP request returns any non-null
 * response, then drops its application reference.
 */
package com.ray.gps.movibility.handlers;

import com.ray.gps.GPSApplication;
import com.ray.gps.movibility.handlers.interfaces.HttpResponseHandler;
import com.ray.gps.movibility.objects.RecentTrip;

public class RecentTripInitHandler implements HttpResponseHandler {

	GPSApplication mApp;
	RecentTrip mTrip;
	
	public RecentTripInitHandler(GPSApplication app, RecentTrip trip) {
		mApp = app;
		mTrip = trip;
	}

	@Override
	public void handleHttpResponse(String res) {
		if(res != null){
			mApp.setNewRecentTrip(mTrip);
			mApp = null;
		}		
	}
	
}
