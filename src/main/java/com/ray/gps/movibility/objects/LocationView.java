/*
 * Holds one point as two final doubles set once in the constructor, with no range check. toString
 * joins them with a comma, so (51.5, -0.1) prints as 51.5,-0.1.
 */
package com.ray.gps.movibility.objects;

/**
 * A recorded point: latitude and longitude in degrees.
 */
public class LocationView
{
	private final double mLatitude;
	private final double mLongitude;

	public LocationView(double pLatitude, double pLongitude)
	{
		mLatitude = pLatitude;
		mLongitude = pLongitude;
	}

	public double getLatitude()
	{
		return mLatitude;
	}

	public double getLongitude()
	{
		return mLongitude;
	}

	/** "lat,lng", as printed in the step dumps. */
	@Override
	public String toString()
	{
		return mLatitude + "," + mLongitude;
	}
}
