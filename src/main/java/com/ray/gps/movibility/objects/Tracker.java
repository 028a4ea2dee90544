package com.ray.gps.movibility.objects;

import org.joda.time.DateTime;

public class Tracker {
	private String mTrackerName;
	private DateTime mDate;
	
	/**
	 * Tracking ends the given number of hours after construction. Zero or negative hours means it
	 * is never tracking.
	 */
	public Tracker(String trackerName, int hours) {
		mTrackerName = trackerName;
		mDate = DateTime.now();  
		mDate = mDate.plusHours(hours);
	}
	
	/**
	 * Return the tracker name
	 * @return
	 */
	public String getTrackerName() {
		return mTrackerName;
	}
	
	/**
	 * Check if the tracker is tracking
	 * @return
	 */
	public boolean isTracking() {
		if(DateTime.now().isBefore(mDate)) {
			return true;
		}
		else {
			return false;
		}
	}
}
