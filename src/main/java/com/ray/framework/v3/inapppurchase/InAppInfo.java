/*
 * Holds one user's app access state and carries it between Android components as a Parcel. The
 * state is premium, subscription, server-granted access with an end value, free trial with end and
 * confirm values, and a free-trial access flag. The Parcel constructor reads fields in the same
 * order writeToParcel writes them: each boolean as one byte and each long as-is. CREATOR joins the
 * two for Android. getIsAllowAccess folds four of the flags into one answer.
 */
package com.ray.framework.v3.inapppurchase;

import android.os.Parcel;
import android.os.Parcelable;

public class InAppInfo implements Parcelable {

	private boolean mIsPremium = false;
	private boolean mIsSubscription = false;
	private boolean mIsServerAllow = false;
	private long mServerAllowEndDate = 0;
	private boolean mIsFreeTrial = false;
	private long mFreeTrialEndDate = 0;
	private long mFreeTrialConfirmDate = 0;
	private boolean mIsFreeTrialAllowAccess = false;
	
	
	public InAppInfo()
	{}
	
	/**
	 * Fields must be read in exactly the order writeToParcel writes them; adding or moving a field
	 * means changing both, or every later value is read from the wrong place.
	 */
	public InAppInfo(Parcel pSource)
	{
		
		// Only a byte equal to 1 counts as true, so any other byte reads as false.
		mIsPremium = ( 1 == (int)pSource.readByte());
		mIsSubscription = ( 1 == (int)pSource.readByte());
		mIsServerAllow = ( 1 == (int)pSource.readByte());
		mServerAllowEndDate = pSource.readLong();
		mIsFreeTrial = ( 1 == (int)pSource.readByte());
		mFreeTrialEndDate = pSource.readLong();
		mFreeTrialConfirmDate = pSource.readLong();
		mIsFreeTrialAllowAccess = ( 1 == (int)pSource.readByte());
		
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel pDest, int pFlags) {
		pDest.writeByte((byte)(mIsPremium ? 1 : 0));
		pDest.writeByte((byte)(mIsSubscription ? 1 : 0));
		pDest.writeByte((byte)(mIsServerAllow ? 1 : 0));
		pDest.writeLong(mServerAllowEndDate);
		pDest.writeByte((byte)(mIsFreeTrial ? 1 : 0));
		pDest.writeLong(mFreeTrialEndDate);
		pDest.writeLong(mFreeTrialConfirmDate);
		pDest.writeByte((byte)(mIsFreeTrialAllowAccess ? 1 : 0));
	}
	
	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel and to
	 * allocate typed arrays of them.
	 */
	public static final Parcelable.Creator<InAppInfo> CREATOR
    		= new Parcelable.Creator<InAppInfo>() {
		public InAppInfo createFromParcel(Parcel in) {
		    
			return new InAppInfo(in);
		}
		
		public InAppInfo[] newArray(int size) {
		    return new InAppInfo[size];
		}
	};

	public void setIsPremium(boolean pIsPremium) {
		this.mIsPremium = pIsPremium;
	}
	
	public void setIsSubscription(boolean pIsSubscription) {
		this.mIsSubscription = pIsSubscription;
	}
	
	public void setIsServerAllow(boolean pIsServerAllow) {
		this.mIsServerAllow = pIsServerAllow;
	}
	
	public void setServerAllowEndDate(long pIsServerAllowEndDate) {
		this.mServerAllowEndDate = pIsServerAllowEndDate;
	}
	
	public void setIsFreeTrial(boolean pIsFreeTrial) {
		this.mIsFreeTrial = pIsFreeTrial;
	}
	
	public void setFreeTrialEndDate(long pFreeTrialEndDate) {
		this.mFreeTrialEndDate = pFreeTrialEndDate;
	}
	
	public void setFreeTrialConfirmDate(long pFreeTrialConfirmDate) {
		this.mFreeTrialConfirmDate = pFreeTrialConfirmDate;
	}

	public void setIsFreeTrialAllowAccess(boolean pIsFreeTrialAllowAccess) {

		this.mIsFreeTrialAllowAccess = pIsFreeTrialAllowAccess;
		
	}
	
	/*****************
	 * GETTERS
	 *****************/
	
	public boolean getIsFreeTrial() {
		
		return mIsFreeTrial;
		
	}
	
	public long getFreeTrialEndDate() {
		
		return mFreeTrialEndDate;
		
	}
	
	public long getFreeTrialConfirmDate() {
		
		return mFreeTrialConfirmDate;
		
	}
	
	public boolean getIsPremium() {
		
		return mIsPremium;
		
	}
	
	public boolean getIsServerAllow() {

		return mIsServerAllow;
		
	}
	
	public long getServerAllowEndDate() {
		
		return mServerAllowEndDate;
		
	}
	
	public boolean getIsSubscription() {
		
		return mIsSubscription;
		
	}
	
	/**
	 * Access is granted if any one of the four flags is set. mIsFreeTrial and the stored end
	 * values are not checked here, so a free trial whose mIsFreeTrialAllowAccess is false, with no
	 * other flag set, yields false.
	 */
	public boolean getIsAllowAccess()
	{
		
		return	mIsFreeTrialAllowAccess
				|| mIsServerAllow
				|| mIsSubscription
				|| mIsPremium;
		
	}
		
}
