/*
 * Pairs a message type, currently only TRACKER_REQUEST, with a string payload; both are fixed at
 * construction.
 */
package com.ray.gps.movibility.objects;

public class GcmMessage 
{
	public static enum TYPE{ TRACKER_REQUEST }
	
	private TYPE mType;
	private String mStr;
	
	public GcmMessage(TYPE type, String str)
	{
		mType = type;
		mStr = str;
	}
	
	public String getStr()
	{
		return mStr;
	}
	
	public TYPE getType()
	{
		return mType;
	}
}
