/*
 * Describes a transit stop: its ids, code, name, two-value location, the routes serving it, a
 * direction and a distance, carried between Android components as a Parcelable. The route list is
 * nested inside the parcel, so RouteOfStop's own CREATOR rebuilds each element when a Stop is
 * read. equals lets two stop objects be matched by content instead of identity.
 */
package com.ray.gps.movibility.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Stop implements Parcelable {
	private ArrayList<String> mIds;
	private String mCode;
	private String mName;
	private double[] mLocation;
	private ArrayList<RouteOfStop> mRoutes;
	private String mDirection;
	private int mDistance;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the read order in the Parcel constructor. Routes are written as a
		// generic list, with each element parcelled as a RouteOfStop.
		dest.writeList(mIds);
		dest.writeString(mCode);
		dest.writeString(mName);
		dest.writeDoubleArray(mLocation);
		dest.writeList(mRoutes);
		dest.writeString(mDirection);
		dest.writeInt(mDistance);
	}

	public Stop(ArrayList<String> pIds, String pCode, String pName, double[] pLocation, ArrayList<RouteOfStop> pRoutes, String pDirection, int pDistance){
		mIds = pIds;
		mCode = pCode;
		mName = pName;
		mLocation = pLocation;
		mRoutes = pRoutes;
		mDirection = pDirection;
		mDistance = pDistance;
	}
	public Stop(Parcel source){
		mIds = new ArrayList<String>();
		source.readList(mIds, String.class.getClassLoader());
		mCode = source.readString();
		mName = source.readString();
		// readDoubleArray fills a preallocated array whose length must equal the written one, so a
		// parcelled location must hold exactly two values. TransitStep writes index 0 as lat and
		// index 1 as lng.
		mLocation = new double[2];
		source.readDoubleArray(mLocation);
		mRoutes = new ArrayList<RouteOfStop>();
		// The RouteOfStop class loader lets the parcel find that class's CREATOR for each list
		// element.
		source.readList(mRoutes, RouteOfStop.class.getClassLoader());
		mDirection = source.readString();
		mDistance = source.readInt();
	}

	public ArrayList<String> getIds(){
		return mIds;
	}
	public String getCode(){
		return mCode;
	}
	public String getName(){
		return mName;
	}
	public double[] getLocation(){
		return mLocation;
	}
	public ArrayList<RouteOfStop> getRoutes(){
		return mRoutes;
	}
	public String getDirection(){
		return mDirection;
	}
	public int getDistance(){
		return mDistance;
	}


	/**
	 * Two stops match when code, ids, name, both location values and distance are equal; routes
	 * and direction are ignored. The other stop's code, ids and name must be non-null and its
	 * location must have two entries, or the comparison throws.
	 */
	@Override
	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj == null)
			return false;
		if(obj instanceof Stop){
			Stop other = (Stop)obj;
			if(other.getCode().equals(this.getCode()) && other.getIds().equals(this.getIds()) && other.getName().equals(this.getName())
					&& other.getLocation()[0] == this.getLocation()[0] && other.getLocation()[1] == this.getLocation()[1] &&
					other.getDistance() == this.getDistance())
				return true;
			else
				return false;
		}
		else return false;
	}

	public static final Parcelable.Creator<Stop> CREATOR = new Parcelable.Creator<Stop>() {
		public Stop createFromParcel(Parcel in) {
			return new Stop(in);
		}
		public Stop[] newArray(int size) {
			return new Stop[size];
		}
	};
}
