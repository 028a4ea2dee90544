/*
 * Holds one route's ids, names, agency, description, end stops and trip ids, and carries them
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must use
 * the same field order. CREATOR is what the framework calls to rebuild an instance, including when
 * Stop reads back its route list. Values are set once through a constructor and are only read
 * afterwards.
 */
package com.ray.gps.movibility.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class RouteOfStop implements Parcelable{
	private String mId;
	private String mName;
	private String mLineNum;
	private String mAgancyId;
	private String mAgancyName;
	private String mDescription;
	private ArrayList<String> mTripIds;
	private String mStartStop;
	private String mLastStop;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in this exact sequence, with the trip list last. The Parcel
		// constructor reads them back by position, so adding or reordering a field means changing
		// both methods together.
		dest.writeString(mId);
		dest.writeString(mName);
		dest.writeString(mLineNum);
		dest.writeString(mAgancyId);
		dest.writeString(mAgancyName);
		dest.writeString(mDescription);
		dest.writeString(mStartStop);
		dest.writeString(mLastStop);
		dest.writeStringList(mTripIds);
	}

	public RouteOfStop(String pId, String pName, String pLineNum, String pAgancyId, String pAgancyName, String pDescription, String pStartStop, String pLastStop, ArrayList<String> pTripIds){
		mId = pId;
		mName = pName;
		mLineNum = pLineNum;
		mAgancyId = pAgancyId;
		mAgancyName = pAgancyName;
		mDescription = pDescription;
		mStartStop = pStartStop;
		mLastStop = pLastStop;
		mTripIds = pTripIds;
	}
	public RouteOfStop(Parcel source){
		mId = source.readString();
		mName = source.readString();
		mLineNum = source.readString();
		mAgancyId = source.readString();
		mAgancyName = source.readString();
		mDescription = source.readString();
		mStartStop = source.readString();
		mLastStop = source.readString();
		// readStringList fills an existing list instead of returning one, so an empty list is
		// created first.
		mTripIds = new ArrayList<String>();
		source.readStringList(mTripIds);
	}

	public String getId(){
		return mId;
	}
	public String getName(){
		return mName;
	}
	public String getLineNum(){
		return mLineNum;
	}
	public String getAgancyId(){
		return mAgancyId;
	}
	public String getAgancyName(){
		return mAgancyName;
	}
	public String getDescription(){
		return mDescription;
	}
	/**
	 * Returns the stored list itself, the same reference the constructor received, so a caller's
	 * changes show up in this object.
	 */
	public ArrayList<String> getTripIds(){
		return mTripIds;
	}
	public String getStartStop(){
		return mStartStop;
	}
	public String getLastStop(){
		return mLastStop;
	}

	public static final Parcelable.Creator<RouteOfStop> CREATOR = new Parcelable.Creator<RouteOfStop>() {
		public RouteOfStop createFromParcel(Parcel in) {
			return new RouteOfStop(in);
		}
		public RouteOfStop[] newArray(int size) {
			return new RouteOfStop[size];
		}

	};
}
