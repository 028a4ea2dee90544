/*
 * One point of a route: its name, address, stop code, coordinate array, time and transit line.
 * Only name, location and time come from the constructor; the rest stay null until set.
 */
package com.ray.gps.movibility.objects;

import org.joda.time.DateTime;

public class PointInfo 
{
	private String mName;
	private String mAddress;
	private String mStopCode;
	private double[] mLocation;
	private DateTime mTime;
	private TransitLine mLine;

	public PointInfo(String pName, double[] pLocation, DateTime pTime) 
	{
		mName = pName;
		// The array is stored as given, so later changes to it by the caller show up here.
		mLocation = pLocation;
		mTime = pTime;
	}
	
	public String getName() {
		return mName;
	}
	public void setName(String mName) {
		this.mName = mName;
	}
	public double[] getLocation() {
		return mLocation;
	}
	public void setLocation(double[] mLocation) {
		this.mLocation = mLocation;
	}
	public DateTime getTime() {
		return mTime;
	}
	
	/**
	 * Zero-padded 24-hour text, so 9:05 gives "09:05". Returns an empty string when no time was
	 * set.
	 */
	public String getTimePreetyPrint() {
		String ans = "";
		
		if(mTime != null)
		{
			ans = mTime.toString("HH:mm");
		}
		return ans;
	}
	
	public void setTime(DateTime mTime) {
		this.mTime = mTime;
	}

	/**
	 * Unpadded hour and minute separated by a space, so 9:05 gives "9 5". Returns null when no
	 * time was set.
	 */
	public String getNextTransitTime()
	{
		String ans = null;
		if(mTime != null)
		{
			ans = mTime.getHourOfDay() + " " + mTime.getMinuteOfHour();
		}
		return ans;
	}

	public void setStopCode(String stopCode) {
		mStopCode = stopCode;
	}
	
	public String getStopCode() {
		return mStopCode;
	}

	public void setTransitLine(TransitLine line) 
	{
		mLine = line;
	}
	
	public TransitLine getTransitLine()
	{
		return mLine;
	}

	public void setAddress(String pAddress) 
	{
		mAddress = pAddress;
	}
	
	public String getAddress() 
	{
		return mAddress;
	}
}
