/*
 * The abstract base for one recorded step of a trip, walking or transit. It keeps start and end
 * locations and addresses, the distance, and start and end timestamps, and turns distance and
 * duration into text built from SoltaLin token strings. Subclasses supply the XML and the text
 * instructions.
 */
package com.ray.gps.movibility.objects;

import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.soltalin.SoltaLin;

public abstract class RecordingStep 
{
	public static final int STEP_MODE_NONE = 0;
	public static final int STEP_MODE_WALK = 1;
	public static final int STEP_MODE_TRANSIT = 2;
	
	private String mId;
	private int mStepMode;
	private LocationView mStartLocation;
	private LocationView mEndLocation;
	private String mStartAddress;
	private String mEndAddress;
	private double mDistance;
	private long mStartTime;
	private long mEndTime;
	
	public RecordingStep(final int pStepMode)
	{
		mStepMode = pStepMode;
		// The id comes from TripRecordingUtil when the step is created and has no setter.
		mId = TripRecordingUtil.getNewId();
	}
	
	public String getId() 
	{
		return mId;
	}
	
	public int getStepMode()
	{
		return mStepMode;
	}
	
	public void setStepMode(final int pStepMode)
	{
		mStepMode = pStepMode;
	}
	
	public LocationView getStartLocation()
	{
		return mStartLocation;
	}
	
	public void setStartLocation(final LocationView pStartLocation)
	{
		// The timestamp is taken here, so the duration measures wall time between the start and
		// end location calls.
		mStartTime = System.currentTimeMillis();
		mStartLocation = pStartLocation;
	}
	
	public LocationView getEndLocation()
	{
		return mEndLocation;
	}
	
	public void setEndLocation(final LocationView pEndLocation)
	{
		mEndTime = System.currentTimeMillis();
		mEndLocation = pEndLocation;
	}
	
	public int getDistance()
	{
		// The cast truncates toward zero, so 399.9 gives 399.
		return (int)mDistance;
	}
	
	public void setDistance(final double pDistance)
	{
		mDistance = pDistance;
	}
	
	public String getDistanceText()
	{
		String s = "";
		final int distance = getDistance();
		// Under 400, the whole number goes with the METERS text. Otherwise kilometres are rounded
		// up to a half: 1230 gives 1.23, then ceil(2.46)/2 = 1.5.
		if(distance < 400)
		{
			s += distance + " " + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.METERS); 
		}
		else
		{
			s += roundToHalf((distance/1000.0)) + " " + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.KILOMETERS);
		}
		return s;
	}
	
	public abstract String toXML();
	public abstract String getTextInstructions();

	public void setEndAddress(final String pAddress)
	{
		mEndAddress = pAddress;
	}
	
	public String getStartAddress()
	{
		return mStartAddress;
	}
	
	public void setStartAddress(final String pAddress)
	{
		mStartAddress = pAddress;
	}
	
	public String getEndAddress()
	{
		return mEndAddress;
	}
	
	public double roundToHalf(final double x) 
	{
        // Rounds up to the next multiple of 0.5: 2.1 gives 2.5, and 2.0 stays 2.0.
        return Math.ceil(x * 2) / 2;
    }
	
	public long getDuration()
	{
		// Returns 0 when either timestamp was never set or the end is not after the start.
		return (mStartTime != 0 && mEndTime != 0) && (mEndTime > mStartTime) ? ((mEndTime - mStartTime)) : 0; // millis
	}
	
	public String getDurationText()
	{
		String s = "";
		// Integer division drops the part of a second left over.
		final long duration = getDuration()/1000; // seconds
		if(duration < 60) // < 1 min
		{
			s += duration + " " + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.SECONDS);
		}
		else
		{
			final long minutes = duration/60;
			if(minutes < 60) // < 1 hour
			{
				s += minutes + " " + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.MINUTES);
			}
			else
			{
				// Example: 5,430,000 ms is 5430 s, which is 90 minutes, which gives 1 hour and 30
				// minutes.
				final long hours = minutes/60;
				final long minutesLeft = (minutes % 60);
				s += hours + " " +  SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.HOURS) + " " +
									 SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.AND)   + " " +
									 minutesLeft + " " + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.MINUTES);
			}
		}
		
		
		return s;
	}
}
