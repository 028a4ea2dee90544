/*
 * One leg of a Journey, holding an id, instruction text, origin and destination points, duration
 * text and an integer distance. Subclasses report their mode through getMode. Journey compares
 * that mode with WALKING_ROUTE and TRANSIT_ROUTE to decide how to treat each leg.
 */
package com.ray.gps.movibility.objects;

public abstract class Route 
{
	public static final int WALKING_ROUTE = 0;
	public static final int TRANSIT_ROUTE = 1;
	
	/**
	 * Set only by the constructor; there is no setter.
	 */
	private String mId;
	private String mInstructions;
	private PointInfo mOriginInfo;
	private PointInfo mDestinationInfo;
	/**
	 * Kept as text exactly as given, never parsed here.
	 */
	private String mDuration;
	/**
	 * Journey.getTotalWalkingDistance adds this value up across walking routes.
	 */
	private int mDistance;
	
	
	public Route(final String pId, final String pInstructions, final PointInfo pOriginInfo, 
				 final PointInfo pDestinationInfo,final String pDuration, final int pDistance) 
	{
		mId = pId;
		mInstructions = pInstructions;
		mOriginInfo = pOriginInfo;
		mDestinationInfo = pDestinationInfo;
		mDuration = pDuration;
		mDistance = pDistance;
	}

	/**
	 * Journey compares this result with WALKING_ROUTE or TRANSIT_ROUTE; RecentTrip.parseJourney
	 * treats TRANSIT_ROUTE as a sign that the object can be cast to TransitRoute.
	 */
	public abstract int getMode();


	public String getInstructions() {
		return mInstructions;
	}


	public void setInstructions(String mInstructions) {
		this.mInstructions = mInstructions;
	}


	public PointInfo getOriginInfo() {
		return mOriginInfo;
	}


	public void setOriginInfo(PointInfo mOriginInfo) {
		this.mOriginInfo = mOriginInfo;
	}


	public PointInfo getDestinationInfo() {
		return mDestinationInfo;
	}


	public void setDestinationInfo(PointInfo mDestinationInfo) {
		this.mDestinationInfo = mDestinationInfo;
	}


	public String getDuration() {
		return mDuration;
	}


	public void setDuration(String mDuration) {
		this.mDuration = mDuration;
	}


	public int getDistance() {
		return mDistance;
	}


	public void setDistance(int mDistance) {
		this.mDistance = mDistance;
	}


	public String getId() {
		return mId;
	}

	
}
