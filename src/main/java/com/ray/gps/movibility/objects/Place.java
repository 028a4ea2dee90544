/*
 * A saved place with a name, address, recording path and coordinates, and a check of whether a
 * coordinate pair lies close to it.
 */
package com.ray.gps.movibility.objects;

import com.ray.gps.movibility.services.TrackerService;

public class Place 
{
	/**
	 * Not set by the constructor, so it reads 0 until setId is called.
	 */
	int mId;
	String mName;
	String mAddress;
	String mRecordingPath;
	double mLatitute;
	double mLongitute;
	
	public Place(String name, String address, String recordingPath, double latitute, double longitute)
	{
		mName = name;
		mAddress = address;
		mRecordingPath = recordingPath;
		mLatitute = latitute;
		mLongitute = longitute;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) 
	{
		mId = id;
	}
	
	public String getName() 
	{
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}

	public String getAddress() 
	{
		return mAddress;
	}

	public void setAddress(String mAddress) 
	{
		this.mAddress = mAddress;
	}

	public String getRecordingPath()
	{
		return mRecordingPath;
	}

	public void setRecordingPath(String mRecordingPath)
	{
		this.mRecordingPath = mRecordingPath;
	}

	public double getLatitute() 
	{
		return mLatitute;
	}

	public void setLatitute(double mLatitute)
	{
		this.mLatitute = mLatitute;
	}

	public double getLongitute() 
	{
		return mLongitute;
	}

	public void setLongitute(double mLongitute)
	{
		this.mLongitute = mLongitute;
	}
	
	public String getPlaceName()
	{
		return mName;
	}
	
	/**
	 * This overloads equals and does not override Object.equals. It returns true when
	 * TrackerService.distVincenty gives under 250 between this place and the pair, where
	 * location[0] goes with the latitude and location[1] with the longitude.
	 */
	public boolean equals(double [] location)
	{
		boolean ans = false;
		if(TrackerService.distVincenty(mLatitute, mLongitute, location[0], location[1]) < 250)
		{
			ans = true;
		}
		return ans;
	}
}
