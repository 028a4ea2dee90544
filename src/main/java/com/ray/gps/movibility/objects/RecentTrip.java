/*
 * A summary of a trip: names, addresses, coordinates and the short name of the first transit line.
 * It is built either from values passed in or by parsing a saved journey file through JsonHandler.
 * Display names fall back from a linked Place, to the stored name, to the address. Trips count as
 * equal, and a location counts as near, when points lie within 250 by TrackerService.distVincenty.
 */
package com.ray.gps.movibility.objects;

import com.ray.gps.movibility.handlers.JsonHandler;
import com.ray.gps.movibility.services.TrackerService;
import com.tallanex.FileUtils;

import java.io.File;

public class RecentTrip 
{
	String mTripName;
	String mOriginName;
	String mDestinationName;
	String mOriginAddress;
	String mDestinationAddress;
	Place mOriginPlace;
	Place mDestinationPlace;
	double[] mOriginLocation;
	double[] mDestinationLocation;
	/**
	 * Short line name taken from the first transit route by parseJourney. It stays null when the
	 * journey has no transit route.
	 */
	String mFirstBus;
	String mFilePath;
	
	public RecentTrip(String pTripName, String pOriginName, String pOriginAddress, double[] pOriginLocation,
			String pDestinationName, String pDestinationAddress, double[] pDestinationLocation, String pFirstBus) 
	{
		mTripName = 		pTripName;
		mOriginName = 		pOriginName;
		mDestinationName = 	pDestinationName;
		
		mOriginAddress = 	pOriginAddress;
		mDestinationAddress = pDestinationAddress;
		mOriginLocation = 	pOriginLocation;
		mDestinationLocation = pDestinationLocation;
		mFirstBus = 		pFirstBus;
	}
	
	/**
	 * A failed read only prints the stack trace. Every field, getFilePath included, then stays
	 * null, so a null path marks a file that could not be read.
	 */
	public RecentTrip(File mJournyFile) 
	{
		String journyStr = null;
		try 
		{
			journyStr = FileUtils.getStringFromFile(mJournyFile.getAbsolutePath());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		if(journyStr != null)
		{
			mFilePath = mJournyFile.getAbsolutePath();
			parseJourney(journyStr);
		}
	}

	public String getTripName() {
		return mTripName;
	}

	public String getOriginName() {
		return mOriginName;
	}
	
	public void setOriginName(String mOriginName) {
		this.mOriginName = mOriginName;
	}

	public String getDestinationName() {
		return mDestinationName;
	}
	
	public void setDestinationName(String mDestinationName) {
		this.mDestinationName = mDestinationName;
	}
	
	public double[] getOriginLocation() {
		return mOriginLocation;
	}
	
	public void setOriginLocation(double[] mOriginLocation) {
		this.mOriginLocation = mOriginLocation;
	}
	
	public double[] getDestinationLocation() {
		return mDestinationLocation;
	}
	
	public void setDestinationLocation(double[] mDestinationLocation) {
		this.mDestinationLocation = mDestinationLocation;
	}
	
	public String getOriginAddress() {
		return mOriginAddress;
	}

	public void setOriginAddress(String address) {
		mOriginAddress = address;
	}
	
	public String getDestinationAddress() {
		return mDestinationAddress;
	}

	public void setDestinationAddress(String address) {
		mDestinationAddress = address;
	}
	
	public Place getOriginPlace() {
		return mOriginPlace;
	}

	public void setOriginPlace(Place mOriginPlace) {
		this.mOriginPlace = mOriginPlace;
	}

	public Place getDestinationPlace() {
		return mDestinationPlace;
	}

	/**
	 * Order of preference: the origin Place's name, then mOriginName, then mOriginAddress when the
	 * name is null.
	 */
	public String getTripOriginName()
	{
		String s = (mOriginName == null) ? mOriginAddress : mOriginName;
		return (mOriginPlace != null) ? mOriginPlace.getPlaceName() : s;
	}

	public String getTripDestinationName()
	{
		// Same fallback as getTripOriginName, applied to the destination fields.
		String s = (mDestinationName == null) ? mDestinationAddress : mDestinationName;
		return (mDestinationPlace != null) ? mDestinationPlace.getPlaceName() : s;
	}
	
	public void setDestinationPlace(Place mDestinationPlace) {
		this.mDestinationPlace = mDestinationPlace;
	}
	
	public String getFirstBus() 
	{
		return mFirstBus;
	}
	
	public String getFilePath()
	{
		return mFilePath;
	}

	@Override 
    public boolean equals(Object o) 
	{
		boolean ans = false;
		RecentTrip trip = (RecentTrip)o;
		if(TrackerService.distVincenty(mOriginLocation[0	], mOriginLocation[1	], 
				 					   trip.getOriginLocation()[0], trip.getOriginLocation()[1]) < 250)
		{
			if(TrackerService.distVincenty(mDestinationLocation[0	], mDestinationLocation[1	], 
				 		   		 		   trip.getDestinationLocation()[0], trip.getDestinationLocation()[1]) < 250)
			{
				ans = true;
			}
		}
		return ans;
	}

	/**
	 * Checks the origin only; the destination is ignored. Uses the same limit of 250 as equals.
	 */
	public boolean isNearLocation(double[] location) 
	{
		boolean ans = false;
		if(TrackerService.distVincenty(mOriginLocation[0], mOriginLocation[1], location[0], location[1]) < 250)
		{
			ans = true;
		}
		return ans;
	}
	
	/**
	 * When JsonHandler returns null, nothing is set here, although mFilePath was already set by
	 * the constructor. Addresses become empty strings rather than null, so for a nameless point
	 * the name-or-address fallback gives an empty string.
	 */
	private void parseJourney(final String json)
	{
		final Journey journey = JsonHandler.parseJourney(json);
		if(journey != null)
		{
			System.out.println("journey.getOrigin().getName()=" + journey.getOrigin().getName());
			System.out.println("mTripName="+mTripName);
			mTripName = journey.getName();
			mOriginName 		= journey.getOrigin().getName();
			mDestinationName 	= journey.getDestination().getName();
			
			mOriginAddress = "";
			mDestinationAddress = "";
			mOriginLocation 	= journey.getOrigin().getLocation();
			mDestinationLocation 	= journey.getDestination().getLocation();
			
			final int routesNum = journey.getRouteCount();
			// Stops at the first transit route. The cast to TransitRoute relies on TRANSIT_ROUTE
			// mode meaning that class.
			for(int i=0; i<routesNum; i++)
			{
				final Route r = journey.getRoute(i);
				if(r.getMode() == Route.TRANSIT_ROUTE)
				{
					mFirstBus = ((TransitRoute)r).getLine().getShortName();
					break;
				}
			}
		}
	}
}
