/*
 * Holds a planned trip from an origin to a destination as an ordered list of walking and transit
 * routes, and tracks progress along it. startJourney copies the routes into a queue whose head is
 * the current route. getNextRoute and setCurrentRoute drop routes from that head, and
 * mCurrentRoute counts how many were dropped, so it stays the list index of the head. The
 * instruction builders fill a shared list that getCurrentInstruction indexes with that counter.
 * The summary queries (walking distance, transit count, first transit route and time) scan the
 * full route list and ignore progress.
 */
package com.ray.gps.movibility.objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.joda.time.DateTime;

public class Journey 
{
	
	private DateTime mWhen;
	private PointInfo mOrigin;
	private PointInfo mDestination;
	private ArrayList<Route> mRouteList;
	private boolean mIsActivated;
	
	/**
	 * Built by startJourney. Its head is the current route, and its size counts the routes still
	 * to travel, the current one included.
	 */
	private BlockingQueue<Route> mJourneyQueue;
	private String mFilePath = null;
	
	
	/**
	 * Holds the result of whichever instruction builder ran last. getCurrentInstruction indexes
	 * into it, so what it returns depends on which builder that was.
	 */
	private ArrayList<String> mInstructions;
	/**
	 * Number of routes taken off the queue since startJourney, which is also the list index of the
	 * queue head.
	 */
	private int mCurrentRoute;
	private String mName;
	
	public Journey(PointInfo pOrigin, PointInfo pDestinatiom)
	{
		mOrigin = pOrigin;
		mDestination = pDestinatiom;
		mRouteList = new ArrayList<Route>();
		mIsActivated = false;
		mCurrentRoute = 0;
	}
	
	
	public void setName(String pName)
	{
		mName = pName;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public void activateJourney()
	{
		mIsActivated = true;
	}
	
	public void deactivateJourney()
	{
		mIsActivated = false;
	}
	
	public boolean isActivated()
	{
		return mIsActivated;
	}
	
	public DateTime getWhen() {
		return mWhen;
	}
	
	
	public String getWhenPreetyPrint() {
		// Formats only the time of day, in the default locale's short style. Returns null when no
		// time was set.
		return  (mWhen!=null) ? SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(mWhen.toDate()) :  null;
	}

	public void setWhen(DateTime when) {
		this.mWhen = when;
	}

	public PointInfo getOrigin() {
		return mOrigin;
	}

	public void setOrigin(PointInfo mOrigin) {
		this.mOrigin = mOrigin;
	}

	public PointInfo getDestination() {
		return mDestination;
	}

	public void setDestinatiom(PointInfo mDestinatiom) {
		this.mDestination = mDestinatiom;
	}
	
	public Route getRoute(int index)
	{
		return mRouteList.get(index);
	}
	
	public void addRoute(Route route)
	{
		mRouteList.add(route);
	}
	
	public int getRouteCount()
	{
		return mRouteList.size();
	}
	
	public void setFilePath(String pFilePath)
	{
		mFilePath = pFilePath;
	}
	
	public String getFilePath()
	{
		return mFilePath;
	}
	
	/**
	 * Rebuilds mInstructions with one entry per route, in route order, and returns that same list
	 * object.
	 */
	public ArrayList<String> getJourneyInstructions()
	{
		mInstructions = new ArrayList<String>();
		for(Route route : mRouteList)
		{
			final String instruction = getJourneyInstruction(route);
			mInstructions.add(instruction);
		}
		return mInstructions;
	}
	
	/**
	 * Walking and transit routes both give their own instruction text. A route with any other mode
	 * yields an empty string.
	 */
	private String getJourneyInstruction(Route route)
	{
		String instruction = "";
		if(route.getMode() == Route.WALKING_ROUTE)
		{
			instruction = route.getInstructions();
		}
		else if(route.getMode() == Route.TRANSIT_ROUTE)
		{
			instruction = route.getInstructions();
		}
		return instruction;
	}
	
	/**
	 * Keeps walking routes up to and including the first transit route, then stops. With no
	 * transit route, every walking route is kept.
	 */
	public ArrayList<String> getRouteToStopInstructions()
	{
		mInstructions = new ArrayList<String>();
		for(Route route : mRouteList)
		{
			if(route.getMode() == Route.WALKING_ROUTE)
			{
				final String instruction = route.getInstructions();
				mInstructions.add(instruction);
			}
			if(route.getMode() == Route.TRANSIT_ROUTE)
			{
				final String instruction = route.getInstructions();
				mInstructions.add(instruction);
				break;
			}
		}
		return mInstructions;
	}
	
	public void startJourney()
	{
		// The capacity equals the route count, so the list must not be empty, because
		// ArrayBlockingQueue rejects a capacity of zero. Calling this again restarts progress from
		// the first route.
		mJourneyQueue = new ArrayBlockingQueue<Route>(mRouteList.size());
		mJourneyQueue.addAll(mRouteList);
		mCurrentRoute = 0;
	}
	
	public Route getCurrentRoute()
	{
		return (mJourneyQueue != null) ? mJourneyQueue.peek() : null;
	}
	
	/**
	 * Requires startJourney first. Drops the current head and returns the new one, or null after
	 * the last route; remove() throws NoSuchElementException once the queue is empty.
	 */
	public Route getNextRoute()
	{
		System.out.println("getNextRoute1");
		mJourneyQueue.remove();
		mCurrentRoute++;
		return mJourneyQueue.peek();
	}
	
	public int getNumOfRoutesToDestination()
	{
		return (mJourneyQueue != null) ? mJourneyQueue.size() : 0;
	}
	
	
	public String getCurrentInstruction()
	{
		String instruction = null;
		// Any index error, such as mCurrentRoute past the end of the list, is caught and gives
		// null.
		if(mInstructions != null)
		{
			try
			{
				instruction = mInstructions.get(mCurrentRoute);
			}
			catch(Exception e){instruction = null;}
		}
		return instruction;
	}


	public boolean isLastRoute() 
	{
		boolean ans = false;
		if(mJourneyQueue != null)
		{
			ans = (mJourneyQueue.size() == 1);
		}
		return ans;
	}


	/**
	 * size minus queueSize counts the routes already dropped, so subtracting one more gives the
	 * last dropped route: with 4 routes and 2 left, index 1 is checked. Requires startJourney
	 * first, and returns false before any route has been dropped.
	 */
	public boolean isTransitPreviousRoute() {
		
		boolean ans = false;
		
		final int size = mRouteList.size();
		final int queueSize = mJourneyQueue.size();
		if(size > queueSize)
		{
			int index = size - queueSize - 1;
			if(mRouteList.get(index).getMode() == Route.TRANSIT_ROUTE)
			{
				ans = true;
			}
			else
			{
				ans = false;
			}
		}
		return ans;
	}


	public boolean isTransitJourney() 
	{
		boolean ans = false;
		for(Route route : mRouteList)
		{
			if(route.getMode() == Route.TRANSIT_ROUTE)
			{
				ans = true;
				break;
			}
		}
		return ans;
	}
	
	public String getNextTransitTime()
	{
		String ans = "no_time_information";
		for(Route route : mRouteList)
		{
			if(route.getMode() == Route.TRANSIT_ROUTE)
			{
				// Only the first transit route is used. The hour and minute are not padded, so
				// 9:05 gives "9 5".
				DateTime date = ((TransitRoute)route).getDestinationStopInfo().getTime();
				ans = date.getHourOfDay() + " " + date.getMinuteOfHour();
				break;
			}
		}
		return ans;
	}


	public TransitRoute getNextTransitRoute() 
	{
		TransitRoute ans = null;
		for(Route route : mRouteList)
		{
			if(route.getMode() == Route.TRANSIT_ROUTE)
			{
				ans  = ((TransitRoute)route);
				break;
			}
		}
		return ans;
	}


	public int getTotalWalkingDistance() 
	{
		int ans = 0;
		for(Route route : mRouteList)
		{
			if(route.getMode() == Route.WALKING_ROUTE)
			{
				ans += route.getDistance();
			}
		}
		return ans;
	}


	/**
	 * Counts transit routes, not changes between them: two transit routes give 2.
	 */
	public int getTotalTransitTransfers() 
	{
		int ans = 0;
		for(Route route : mRouteList)
		{
			if(route.getMode() == Route.TRANSIT_ROUTE)
			{
				ans++;
			}
		}
		return ans;
	}


	public int getCurrentRouteIndex() 
	{
		return mCurrentRoute;
	}


	/**
	 * Moving forward drops routes from the head. Moving back rebuilds the queue with startJourney
	 * and then recurses forward; from 3 to 1, that means a restart at 0 followed by one remove. A
	 * target above the route count empties the queue, and remove() then throws
	 * NoSuchElementException.
	 */
	public void setCurrentRoute(int routeIndex) 
	{
		System.out.println("setCurrentRoute " + routeIndex + "(" + mCurrentRoute + ")");
		if(mCurrentRoute < routeIndex)
		{
			while(mCurrentRoute < routeIndex)
			{
				mJourneyQueue.remove();
				mCurrentRoute++;
			}
		}
		else if(mCurrentRoute > routeIndex)
		{
			startJourney();
			mCurrentRoute = 0;
			setCurrentRoute(routeIndex);
		}
	}
}
