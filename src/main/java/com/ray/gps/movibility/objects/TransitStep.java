/*
 * Models one transit leg of a recorded trip. It keeps a line, the indices of the boarding and
 * alighting stops within that line's stop array, and departure and arrival times in milliseconds.
 * Stop lookups resolve the indices against the line on each call and return null when the line,
 * its stops or the index are missing. toXML turns the leg into a step element built from these
 * lookups, the inherited step data and getTextInstructions.
 */
package com.ray.gps.movibility.objects;

import android.os.Parcelable;

import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.soltalin.SoltaLin;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Represents a transit step
 *
 */
public class TransitStep extends RecordingStep {
	/**
	 * The line
	 */
	private Line mLine;
	/**
	 * The departure stop index
	 */
	private int mDepartureStopIndex;
	/**
	 * The arrival stop index
	 */
	private int mArrivalStopIndex;
	/**
	 * The depature time
	 */
	private long mDepatureTime;
	/**
	 * The arrival time
	 */
	private long mArrivalTime;

	/**
	 * Constructor
	 */
	public TransitStep() {
		// Fixes the step mode to transit through the parent constructor. Both stop indices stay at
		// 0 until they are set.
		super(STEP_MODE_TRANSIT);
	}

	/**
	 * Get the line
	 * @return
	 */
	public Line getLine() {
		return mLine;
	}

	/**
	 * Set the line
	 * @param pLine The Line object to set
	 */
	public void setLine(Line pLine) {
		mLine = pLine;
	}

	/**
	 * Get the departure stop
	 * @return
	 */
	public Stop getDepartureStop() {
		// The bounds check is index <= length-1: for a line of 5 stops, index 4 gives the last
		// stop and index 5 gives null. Each element is cast to Stop, so the line's stop array must
		// hold Stop objects.
		return ((mLine != null && mLine.getStops() != null && mDepartureStopIndex <= mLine.getStops().length-1) ? (Stop)mLine.getStops()[mDepartureStopIndex] : null);
	}

	/**
	 * Set the departure stop index
	 * @param pDepartureStopIndex The index of the stop in the line
	 */
	public void setDepartureStopIndex(int pDepartureStopIndex) {
		mDepartureStopIndex = pDepartureStopIndex;
	}

	/**
	 * Get the arrival stop
	 * @return the stop at the arrival stop index
	 */
	public Stop getArrivalStop() {
		// Same lookup as the departure stop, but with the arrival index. If no arrival index has
		// been set, it resolves to the first stop.
		return ((mLine != null && mLine.getStops() != null && mArrivalStopIndex  <= mLine.getStops().length-1) ? (Stop)mLine.getStops()[mArrivalStopIndex] : null);
	}

	/**
	 * Set the arrival stop index
	 * @param pArrivalStopIndex The index of the stop in the line
	 */
	public void setArrivalStopIndex(int pArrivalStopIndex) {
		mArrivalStopIndex = pArrivalStopIndex;
	}

	/**
	 * Get the depature time
	 * @return
	 */
	public long getDepatureTime() {
		return mDepatureTime;
	}

	/**
	 * Set the depature time
	 * @param pDepatureTime the time to set
	 */
	public void setDepatureTime(long pDepatureTime) {
		this.mDepatureTime = pDepatureTime;
	}

	/**
	 * Get the arrival time
	 * @return
	 */
	public long getArrivalTime() {
		return mArrivalTime;
	}

	/**
	 * Set the arrival time
	 * @param pArrivalTime The time to set
	 */
	public void setArrivalTime(long pArrivalTime) {
		this.mArrivalTime = pArrivalTime;
	}
	/**
	 * Get all the line's stops
	 * @return
	 */
	public Parcelable[] getStops(){
		// Returns the line's array as is, or null when no line is set.
		return (mLine != null ? mLine.getStops() : null);
	}

	/**
	 * Get the closest stop index to the location passed 
	 * @param pLocation
	 * @return
	 */
	public int getClosestStopIndex(double[] pLocation) {
		// The value -1 marks that no stop has been measured yet, so the first stop is always
		// taken; a later stop replaces it only when strictly closer. For distances 300, 120, 120
		// the result is 1, the earlier of the two tied stops. Returns -1 when there is no line, no
		// stop array or an empty one. pLocation must hold two values.
		double distance = -1;
		int closestIndex = -1;
		if(mLine != null && mLine.getStops() != null){
			for(int i=0;i<mLine.getStops().length;i++){
				Stop s = (Stop)mLine.getStops()[i];
				double[] stopLocation = s.getLocation();
				double dist = TripRecordingUtil.calculateDistance(new LocationView(pLocation[0], pLocation[1]), new LocationView(stopLocation[0], stopLocation[1]));
				if(distance < 0 || dist < distance){
					distance = dist;
					closestIndex = i;
				}
			}
		}
		System.out.println("getClosestStopIndex "+closestIndex);
		return closestIndex;
	}

	/* (non-Javadoc)
	 * @see com.ray.gps.movibility.objects.RecordingStep#toXML()
	 */
	@Override
	public String toXML() {
		// Builds the XML by plain string concatenation and passes every value through
		// TripRecordingUtil.toXML. Missing start or end locations, stops and line fields become
		// empty strings instead of failing.
		String xml = "<step>";
		xml += "<id>"+  TripRecordingUtil.toXML(getId()) + "</id>";
		xml += "<travel_mode>TRANSIT</travel_mode>";
		xml += "<start_location>";
		xml += "<lat>" + TripRecordingUtil.toXML(getStartLocation() != null ? (getStartLocation().getLatitude()+"") : "") + "</lat>";
		xml += "<lng>" + TripRecordingUtil.toXML(getStartLocation() != null ? (getStartLocation().getLongitude()+"") : "") + "</lng>";
		xml += "</start_location>";
		xml += "<end_location>";
		xml += "<lat>" + TripRecordingUtil.toXML(getEndLocation() != null ? (getEndLocation().getLatitude()+"") : "") + "</lat>";
		xml += "<lng>" + TripRecordingUtil.toXML(getEndLocation() != null ? (getEndLocation().getLongitude()+"") : "") + "</lng>";
		xml += "</end_location>";
		xml += "<html_instructions>" + TripRecordingUtil.toXML(getTextInstructions() != null ? getTextInstructions() : "") + "</html_instructions>";
		xml += "<distance>";
		xml += "<value>"+TripRecordingUtil.toXML(getDistance() + "") +"</value>";
		xml += "<text>" + TripRecordingUtil.toXML(getDistanceText()) +"</text>";
		xml += "</distance>";
		xml += "<duration>";
		// The text element receives whole seconds from getDuration()/1000 cast to int, so 95500 ms
		// becomes 95. The value element receives getDurationText.
		xml += "<text>"+TripRecordingUtil.toXML(((int)(getDuration()/1000)) + "")+"</text>";
		xml += "<value>" + TripRecordingUtil.toXML(getDurationText()) + "</value>";
		xml += "</duration>";
		xml += "<transit_details>";
		xml += "<departure_stop>";
		xml += "<name>" + TripRecordingUtil.toXML(getDepartureStop() != null ? getDepartureStop().getName() : "") + "</name>";
		xml += "<location>";
		xml += "<lat>" + TripRecordingUtil.toXML(getDepartureStop() != null ? getDepartureStop().getLocation()[0]+"" : "") + "</lat>";
		xml += "<lng>" + TripRecordingUtil.toXML(getDepartureStop() != null ? getDepartureStop().getLocation()[1]+"" : "") + "</lng>";
		xml += "</location>";
		xml += "</departure_stop>";
		xml += "<arrival_stop>";
		xml += "<name>" + TripRecordingUtil.toXML(getArrivalStop() != null ? (getArrivalStop().getName()+"") : "") + "</name>";
		xml += "<location>";
		xml += "<lat>" + TripRecordingUtil.toXML(getArrivalStop() != null ? getArrivalStop().getLocation()[0]+"" : "") + "</lat>";
		xml += "<lng>" + TripRecordingUtil.toXML(getArrivalStop() != null ? getArrivalStop().getLocation()[1]+"" : "") + "</lng>";
		xml += "</location>";
		xml += "</arrival_stop>";
		xml += "<line>";
		xml += "<name>" +TripRecordingUtil.toXML(getLine() != null ? getLine().getDescription() : "") + "</name>";
		xml += "<short_name>" +TripRecordingUtil.toXML(getLine() != null ? getLine().getShortName() : "") + "</short_name>";
		xml += "<vehicle>";
		// The vehicle name comes from the SoltaLin text for Tokens.BUS, and the type is always BUS
		// for every line.
		xml += "<name>" +TripRecordingUtil.toXML(SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.BUS)) + "</name>";
		xml += "<type>BUS</type>";
		xml += "</vehicle>";
		xml += "<agency>";
		xml += "<name>" +TripRecordingUtil.toXML((getLine() != null ? getLine().getAgancyName() : "")) + "</name>";
		// A slash is appended after the toXML result, so a missing url still yields a lone slash.
		xml += "<url>" +TripRecordingUtil.toXML((getLine() != null ? getLine().getAgancyUrl() : "")) + "/</url>";
		xml += "</agency>";
		xml += "</line>";
		// Counts stops by index difference: departure 2 and arrival 7 give 5.
		xml += "<num_stops>"+TripRecordingUtil.toXML((mArrivalStopIndex-mDepartureStopIndex)+"")+"</num_stops>";
		xml += "<headsign>"+TripRecordingUtil.toXML((getLine() != null ? getLine().getHeadSign() : ""))+"</headsign>";
		// Times are written as 24-hour HH:mm in the Calendar's default time zone, and that zone's
		// display name is written as well.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(getDepatureTime());
		xml += "<departure_time>";
		xml += "<value>"+TripRecordingUtil.toXML("" +getDepatureTime())+"</value>";
		xml += "<text>"+TripRecordingUtil.toXML(format.format(c.getTime()))+"</text>";
		xml += "<time_zone>"+TripRecordingUtil.toXML(c.getTimeZone().getDisplayName())+"</time_zone>";
		xml += "</departure_time>";
		// The same Calendar is reused, so it must be reset to the arrival time before the arrival
		// block is formatted.
		c.setTimeInMillis(getArrivalTime());
		xml += "<arrival_time>";
		xml += "<value>"+TripRecordingUtil.toXML("" +getArrivalTime())+"</value>";
		xml += "<text>"+TripRecordingUtil.toXML(format.format(c.getTime()))+"</text>";
		xml += "<time_zone>"+TripRecordingUtil.toXML(c.getTimeZone().getDisplayName())+"</time_zone>";
		xml += "</arrival_time>";
		xml += "</transit_details>";
		xml += "</step>";
		return xml;
	}
	

	/* (non-Javadoc)
	 * @see com.ray.gps.movibility.objects.RecordingStep#getTextInstructions()
	 */
	@Override
	public String getTextInstructions(){
		// Joins the SoltaLin texts for Tokens.BUS and Tokens.IN_DIRECTION with the line's
		// headsign, putting a space after each text. With no line the result ends in a trailing
		// space. toXML uses this override for html_instructions.
		String instructions = SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.BUS) + " ";
		instructions += SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.IN_DIRECTION) + " ";
		instructions += (getLine() != null ? getLine().getHeadSign() : "");
		return instructions;
	}
}
