/*
 * Watches location broadcasts during guidance and tells the GuidanceHandler when the user walks
 * away from the current route's destination or reaches an intermediate destination. onCreate takes
 * the journey and handler from the application and installs a receiver that feeds each fix into
 * checkInLocationIfNeeded. That method measures the distance to the destination and passes it on
 * to handleLocationChanged. mDistance keeps the closest distance seen on the current route, with
 * -1 meaning not yet set.
 */
package com.ray.gps.movibility.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ray.gps.movibility.handlers.interfaces.GuidanceHandler;
import com.ray.gps.movibility.objects.Journey;
import com.ray.gps.movibility.objects.PointInfo;
import com.ray.gps.movibility.objects.Route;

public class GuidanceTrackerService extends TrackerService
{
	private static final int WRONG_DIRECTION = 10;

	private double mDistance;
	private Journey mJourney;
	private GuidanceHandler mGuidanceHandler;
	
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		mJourney = mApp.getCurrentJourney();
		mGuidanceHandler = mApp.getGuidanceHandler();

		// -1 makes the first fix seed mDistance.
		mDistance = -1;
		
		mLocationFixReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				checkInLocationIfNeeded((Location) intent.getParcelableExtra(EXTRA_LOCATION));
			}
		};
	}

	public void handleChangeLocation(Location location)
	{
		// not needed
	}
	
	private void checkInLocationIfNeeded(Location location)
	{
		// The journey is refetched if null but not checked afterwards, so one must be current by
		// the first fix.
		mJourney = mJourney == null ? mApp.getCurrentJourney() : mJourney;
		Route route = mJourney.getCurrentRoute();
		
		PointInfo dstInfo = route.getDestinationInfo();

		if (location != null)
		{
			double[] dstLocation = dstInfo.getLocation();			
			double currentDist = distVincenty(location.getLatitude(), location.getLongitude(), dstLocation[0], dstLocation[1]);
			mApp.log("distance to destination: " + currentDist, 0);
			mDistance = mDistance < 0 ? currentDist : mDistance;
			
			handleLocationChanged(location, currentDist);
		}
		else
		{
			mApp.log("location is null", 2);
		}
	}
	
	private void handleLocationChanged(Location location, double currentDist)
	{
		// With a best distance of 100 and a current one of 112, the growth of 12 exceeds 10 and is
		// reported. mDistance is left unchanged here, so each later fix still more than 10 beyond
		// the best reports again.
		if ((mJourney.getCurrentRoute().getMode() == Route.WALKING_ROUTE)
				&& (currentDist - mDistance > WRONG_DIRECTION))
		{
			mGuidanceHandler.handleGoingInWrongDirection();
		}
		else if (currentDist < (25 + location.getAccuracy()) && !mJourney.isLastRoute())
		{
			mGuidanceHandler.handleArriveToInnerRouteDestination();
			mDistance = -1;
		}
		else if (mDistance > currentDist)
		{
			mDistance = currentDist;
			mApp.log("distance from destination: " + mDistance, 0);
		}
	}
}
