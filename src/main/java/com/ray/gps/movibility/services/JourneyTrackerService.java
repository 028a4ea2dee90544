/*
 * Follows a journey fix by fix. It tells the JourneyHandler about boarding and leaving transit,
 * missed stops, wrong direction, and arrival at intermediate stops and at the journey's end, and
 * it moves the current route forward. On create it registers itself as a location listener on the
 * application and asks for rapid updates; onDestroy unregisters it and restores slow updates. Each
 * fix with accuracy under 50 is prepared, given a speed computed from the previous accepted fix,
 * checked against the current route, and then kept as mCurrentLocation. State shared across fixes:
 * mDistance, which is the best distance to the current destination (-1 when unset), the
 * wrong-direction counter, and the application's on-transit flag.
 */
package com.ray.gps.movibility.services;

import android.location.Location;

import com.ray.gps.movibility.handlers.interfaces.JourneyHandler;
import com.ray.gps.movibility.objects.Journey;
import com.ray.gps.movibility.objects.PointInfo;
import com.ray.gps.movibility.objects.Route;
import com.ray.gps.movibility.objects.TransitLine;
import com.ray.gps.movibility.objects.TransitRoute;
import com.ray.gps.movibility.utils.MyLocation;

import java.util.ArrayList;

public class JourneyTrackerService extends TrackerService implements MyLocation.IGetMyLocationListener
{
	/**
	 * Compared with the speed calculateSpeed writes, which is logged as metres per second.
	 */
	private static final float MINIMAL_TRANSIT_SPEED = 2.5f;

	/**
	 * Base radius for stop and destination proximity; each fix's accuracy is added to it.
	 */
	private static final int STOP_VISINITY = 25;

	private static final int WRONG_DIRECTION = 10;
	
	/**
	 * Returned by getListenerId as this listener's identifier.
	 */
	private static final String serialId = "f4d421b0-cc27-11e2-8b8b-0800200c9a66";

	private double mDistance;
	private int mWrongDirectionIndicator;
	private Journey mJourney;
	private JourneyHandler mJourneyHandler;

	@Override
	public void onCreate()
	{
		super.onCreate();

		mJourney = mApp.getCurrentJourney();
		mJourneyHandler = mApp.getJourneyHandler();

		mDistance = -1;
		mWrongDirectionIndicator = 0;

		mApp.registerLocationListener(this);
		mApp.changeLocationUpdateTime(MyLocation.UpdateIntervalTime.RAPID_INTERVAL_TIME);
	}
	
	/**
	 * For example, fixes 5000 ms and 20 units apart give 20 / 5 = 4, which is above the transit
	 * threshold.
	 */
	private void calculateSpeed(Location location)
	{
		// Relies on mCurrentLocation holding the previous accepted fix.
		float time = (location.getTime() - mCurrentLocation.getTime()) / 1000f;
		double distance = distVincenty(location.getLatitude(), location.getLongitude(), mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
		float speed = (float) distance / time;
		location.setSpeed(speed);
		mApp.log("speed was set to " + speed + " M/S, distance: " + distance + " time:" + time + " seconds", 0);
	}

	private void checkInLocationIfNeeded(Location location)
	{
		// Journey, route and handler are refetched lazily, and the fix is ignored until all three
		// exist.
		mJourney = mJourney == null ? mApp.getCurrentJourney() : mJourney;
		if (mJourney == null)
		{
			return;
		}
		Route route = mJourney.getCurrentRoute();
		if (route == null)
		{
			return;
		}
		
		mJourneyHandler = mJourneyHandler == null ? mApp.getJourneyHandler() : mJourneyHandler;
		if (mJourneyHandler == null)
		{
			return;
		}
		
		PointInfo dstInfo = route.getDestinationInfo();

		if (location != null)
		{
			double[] dstLocation = dstInfo.getLocation();			
			mApp.log("getting distance from location: " + dstLocation[0] + "," + dstLocation[1], 0);
			double currentDist = distVincenty(location.getLatitude(), location.getLongitude(), dstLocation[0], dstLocation[1]);
			mApp.log("distance to destination: " + currentDist, 0);
			mDistance = mDistance < 0 ? currentDist : mDistance;
													
			// Speed handling runs first, so the on-transit flag it sets is already current when
			// handleLocationChanged decides whether to scan bus stops.
			handleSpeedChanges(location);
			handleLocationChanged(location, currentDist);
		}
		else
		{
			mApp.log("location is null", 2);
		}
	}

	private void handleSpeedChanges(Location location)
	{
		mApp.log("handleSpeedChanges", 0);
		if (mJourney.getCurrentRoute().getMode() == Route.TRANSIT_ROUTE)
		{
			TransitLine transitLine = ((TransitRoute) mJourney.getCurrentRoute()).getLine();
			// The flag makes boarding fire once: later fast fixes see it set and do nothing.
			if (!mApp.isUserCurrentlyOnTransit() && location.getSpeed() > MINIMAL_TRANSIT_SPEED)
			{
				mApp.setUserCurrentlyOnTransit(true);
				mJourneyHandler.handleUserOnBus(transitLine);
			}
			else if (mApp.isUserCurrentlyOnTransit() && location.getSpeed() < MINIMAL_TRANSIT_SPEED)
			{
				double[] destination = mJourney.getCurrentRoute().getDestinationInfo().getLocation();
				double distance = distVincenty(destination[0], destination[1], location.getLatitude(), location.getLongitude());
				//check if user is near the current route's destination
				if (distance < STOP_VISINITY + location.getAccuracy())
				{
					mApp.setUserCurrentlyOnTransit(false);
					mApp.log("user is off the bus, distance from location is " + distance, 0);
					mJourneyHandler.handleUserOffBus(transitLine);
				}
			}
		}
		else if (mJourney.getCurrentRoute().getMode() == Route.WALKING_ROUTE)
		{
			// Moving fast on a walking route straight after a transit route is reported as a
			// missed stop at this route's origin.
			if (location.getSpeed() > MINIMAL_TRANSIT_SPEED && mJourney.isTransitPreviousRoute())			
			{
				mJourneyHandler.handleUserMissStop(mJourney.getCurrentRoute().getOriginInfo());
			}
			// A slow fix after the route moved on at the stop ends the ride.
			else if (mApp.isUserCurrentlyOnTransit() && mJourney.isTransitPreviousRoute())
			{
				mApp.setUserCurrentlyOnTransit(false);
				mJourneyHandler.handleUserOffBus(((TransitRoute) mJourney.getRoute(mJourney.getCurrentRouteIndex() - 1)).getLine());
			}
		}
		mApp.log("finish handleSpeedChanges", 0);
	}
	
	
	private void handleLocationChanged(Location location, double currentDist)
	{
		System.out.println("1 handleLocationChanged: " + location.getLatitude()+"," + location.getLongitude() + " (" + currentDist + ")");
		mApp.log("starting handleLocationChanged", 4);
		mJourneyHandler.handleChangeLocation(location, currentDist);
		
		System.out.println("mJourney.getCurrentRoute().getMode()="+mJourney.getCurrentRoute().getMode());
		System.out.println("currentDist="+currentDist);
		PointInfo pointInfo = mJourney.getCurrentRoute().getDestinationInfo();
		// Unlike the guidance tracker, mDistance is moved up to the current distance, so each
		// count needs a further growth of over 10. The counter cycles 1, 2, 0, so only every third
		// step notifies: fixes at 111, 122 and 133 from a best of 100 notify on the third.
		if ((mJourney.getCurrentRoute().getMode() == Route.WALKING_ROUTE)
				&& (currentDist - mDistance > WRONG_DIRECTION))
		{
			mApp.log("user is going in the wrong direction", 0);
			mDistance = currentDist;
			mWrongDirectionIndicator = (mWrongDirectionIndicator + 1) % 3;
			if (mWrongDirectionIndicator == 0)
			{
				mJourneyHandler.handleGoingInWrongDirection(pointInfo);
			}
			else
			{
				mApp.log("wrong direction indicator is: " + mWrongDirectionIndicator, 0);
			}
		}
		
		else if (currentDist < (STOP_VISINITY + location.getAccuracy()) && !mJourney.isLastRoute())
		{
			mApp.log("handleArriveToInnerRouteDestination", 4);
			mJourneyHandler.handleArriveToInnerRouteDestination(pointInfo);
		}
		
		else if (currentDist < (STOP_VISINITY + location.getAccuracy()) && mJourney.isLastRoute())
		{
			mApp.log("handleArriveToJourneyDestination", 4);
			mJourneyHandler.handleArriveToJourneyDestination(pointInfo);
		}
		
		else if (mJourney.getCurrentRoute().getMode() == Route.TRANSIT_ROUTE && mApp.isUserCurrentlyOnTransit())
		{
			mApp.log("checkVisinityToBusStop", 4);
			checkVisinityToBusStop(location);
		}
		
		else if (mDistance > currentDist)
		{
			mApp.log("updating distance to "+currentDist, 4);
			mWrongDirectionIndicator = 0;
			mDistance = currentDist;
		}
		
		// Finds the route, from the current one to the end, whose origin is nearest the fix. The
		// strict comparison keeps the earlier index on ties.
		int closestRoute = -1;
		double shorterDist = -1;
		for (int i=mJourney.getCurrentRouteIndex(); i<mJourney.getRouteCount(); i++)
		{
			Route r = mJourney.getRoute(i);
			PointInfo source = r.getOriginInfo();
			double[] srcLocation = source.getLocation();
			double dist = distVincenty(location.getLatitude(), location.getLongitude(), srcLocation[0], srcLocation[1]); 
			if (shorterDist == -1)
			{
				shorterDist = dist;
				closestRoute = i;
			}
			else if (shorterDist > dist)
			{
				shorterDist = dist;
				closestRoute = i;
			}
		}
		
		// If a later route's origin is nearest, the current route becomes the one just before it:
		// current 0 with the nearest at 2 sets route 1.
		if (closestRoute > mJourney.getCurrentRouteIndex())
		{
			mJourney.setCurrentRoute(closestRoute -1);
		}
		mApp.log("finish handleLocationChanged", 0);
	}
	
	/**
	 * Notifies for the first stop in list order that lies within the radius, then stops. Nothing
	 * happens while the stop list is uninitialised.
	 */
	private void checkVisinityToBusStop(Location location)
	{
		mApp.log("checking visinity to bus stop", 0);
		
		if (mApp.isCurrentTransitStopListInit())
		{
			ArrayList<PointInfo> transitStopList = mApp.getCurrentTransitStopList();
			int size = transitStopList.size();
			for (int i= 0; i<size; i++)
			{
				PointInfo p = transitStopList.get(i);
				double[] dstLocation = p.getLocation();			
				double currentDist = distVincenty(location.getLatitude(), location.getLongitude(), dstLocation[0], dstLocation[1]);
				if (currentDist < (STOP_VISINITY + location.getAccuracy()))
				{
					mJourneyHandler.handleArriveToInnerTransitStop(p);
					return;
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		mApp.log("stopping journey tracker service", 0);
		mApp.unregisterLocationListener(this);
		// Returns updates to the slow interval once tracking ends.
		mApp.changeLocationUpdateTime(MyLocation.UpdateIntervalTime.SLOW_INTERVAL_TIME);
	}

	@Override
	public void onGetLocationResponse(Location location)
	{
		mApp.log("Start handling location changed", 0);
		mApp.log("location changed to: latitute: " + location.getLatitude() + " longitute: " + location.getLongitude() + "accuracy: " + location.getAccuracy() + " provider: " + location.getProvider(), 0);
		// Fixes with an accuracy of 50 or worse are dropped without replacing mCurrentLocation, so
		// the next speed is measured from the last accepted fix.
		if (location.getAccuracy() < 50.0f)
		{
			prepareLocation(location);
			calculateSpeed(location);
			checkInLocationIfNeeded(location);
			
			// Stored after the checks, so the next call to calculateSpeed measures from this fix.
			mCurrentLocation = location;
		}
		else
		{
			mApp.log("location accuracy is too low", 1);
		}
	}

	@Override
	public void onGpsStatusChanged(boolean state)
	{
		mApp.log("gps provider is: " + state, 0);
	}

	@Override
	public void onError()
	{
		mApp.log("Could not get location", 1);
	}

	@Override
	public String getListenerId()
	{
		return serialId;
	}
}
