/*
 * A transit line (ids, names, description, agency details, head sign and stops) that Android can
 * pass between components as a Parcel.
 */
package com.ray.gps.movibility.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class Line implements Parcelable
{
	private int mId;
	private String mShortName;
	private String mLongName;
	private String mDescription;
	private int mAgancyId;
	private String mAgancyName;
	private String mAgancyUrl;
	private String mHeadSign;
	private Parcelable[] mStops;
	

	/**
	 * Android uses this creator to rebuild Line objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<Line> CREATOR = new Parcelable.Creator<Line>() 
	{
        public Line createFromParcel(Parcel in) {
            return new Line(in); 
        }

        public Line[] newArray(int size) {
            return new Line[size];
        }
    };
	
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		// Parcel values are read back by position, so this write order must match the read order
		// in Line(Parcel) exactly. A new field has to be added to both methods at the same place.
		dest.writeInt(mId);
		dest.writeString(mShortName);
		dest.writeString(mLongName);
		dest.writeString(mDescription);
		dest.writeInt(mAgancyId);
		dest.writeString(mAgancyName);
		dest.writeString(mAgancyUrl);
		dest.writeString(mHeadSign);
		dest.writeParcelableArray(mStops, 0);
	}
	
	public Line(int pId, String pShortName, String pLongName, String pDescription,int pAgancyId, String pAgancyName, String pAgancyUrl,String pHeadSign,Stop [] pStops)
	{
		mId = pId;
		mShortName = pShortName;
		mLongName = pLongName;
		mDescription = pDescription;
		mAgancyId = pAgancyId;
		mAgancyName = pAgancyName;
		mAgancyUrl = pAgancyUrl;
		mHeadSign = pHeadSign;
		mStops = pStops;
	}
	
	public Line(Parcel source) 
	{
		mId = source.readInt();
		mShortName = source.readString();
		mLongName = source.readString();
		mDescription = source.readString();
		mAgancyId = source.readInt();
		mAgancyName = source.readString();
		mAgancyUrl = source.readString();
		mHeadSign = source.readString();
		// Stop's class loader is used, so the elements are expected to be Stop objects. The field
		// stays typed Parcelable[], so callers of getStops cast each element.
		mStops = source.readParcelableArray(Stop.class.getClassLoader());
	}
	
	public int getId() {
		return mId;
	}
	
	public String getShortName() {
		return mShortName;
	}


	public String getLongName() {
		return mLongName;
	}

	
	public String getDescription() {
		return mDescription;
	}


	public int getAgancyId() {
		return mAgancyId;
	}
	
	public String getAgancyName() {
		return mAgancyName;
	}
	
	public String getAgancyUrl() {
		return mAgancyUrl;
	}
	
	public String getHeadSign() {
		return mHeadSign;
	}

	public Parcelable[] getStops() {
		return mStops;
	}
}
