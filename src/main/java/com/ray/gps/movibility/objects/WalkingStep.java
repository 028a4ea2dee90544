/*
 * Models one walking leg of a recorded trip, which can stand alone or group a chain of inner
 * walking steps. addWalkingStep appends inner steps and closes the previous inner step at the new
 * one's start. As a result, each inner step gets its compass direction when its end is set, then a
 * turn relative to the step before it. Address lookups start through TripRecordingUtil as steps
 * open and close, and toXML copies resolved addresses between neighbouring steps before
 * serializing. A grouping step reports distance and duration as sums over its inner steps, and
 * instructions are built from localized tokens.
 */
package com.ray.gps.movibility.objects;

import android.location.Location;

import com.ray.gps.movibility.services.GetAddressFromLocationService;
import com.ray.gps.movibility.utils.GeoUtils;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;
import java.util.List;

public class WalkingStep extends RecordingStep{

	
	
	
	

	/**
	 * Turn categories produced by calculateRelativeDir and switched on in getTextInstructions.
	 * NONE (-1) also marks an unknown compass direction, and addWalkingStep passes the same -1
	 * literal as the previous direction of a first inner step.
	 */
	private static final int RELATIVE_DIRECTION_NONE = -1;
	private static final int RELATIVE_DIRECTION_FORWARD = 0;
	private static final int RELATIVE_DIRECTION_RIGHT = 1;
	private static final int RELATIVE_DIRECTION_BACK = 2;
	private static final int RELATIVE_DIRECTION_LEFT = 3;
	
	
	/**
	 * Compass direction of the inner step just before this one, or -1 for the first inner step;
	 * the parent sets it in addWalkingStep before this step is ended.
	 */
	private int mPrevStepDirection;	
	/**
	 * Compass sector 0..7 clockwise from north (0 north, 2 east, 4 south, 6 west), as mapped in
	 * getTextInstructions, or -1 when a location is missing.
	 */
	private int mDirection;
	/**
	 * Holds one of the RELATIVE_DIRECTION constants, assigned only when a parent ends this step;
	 * otherwise it keeps the int default 0, which reads as FORWARD.
	 */
	private int  mRelativeDirection;
	
	/**
	 * Ordered chain of inner steps. It is null until the first addWalkingStep; once non-empty it
	 * supplies this step's distance and duration, and setEndLocation stops recomputing direction.
	 */
	private List<WalkingStep> mInnerWalkingSetps;

	
	public WalkingStep()
	{
		super(STEP_MODE_WALK);
	}

	
	
	
	
	/**
	 * Direction and distance are recomputed from the two coordinates only for a step without inner
	 * steps. A grouping step keeps its previous direction, and with either location missing the
	 * direction falls back to -1.
	 */
	@Override
	public void setEndLocation(LocationView pEndLocation) {
		super.setEndLocation(pEndLocation);
		
		if (this.getStartLocation() != null && this.getEndLocation() != null)
		{
			// The android.location.Location copies exist so bearingTo can give the bearing in
			// degrees, which GeoUtils reduces to one of the eight compass sectors.
			Location startLocation = new Location("startLocation");
			startLocation.setLatitude(this.getStartLocation().getLatitude());
			startLocation.setLongitude(this.getStartLocation().getLongitude());

			Location endLocation = new Location("endLocation");
			endLocation.setLatitude(this.getEndLocation().getLatitude());
			endLocation.setLongitude(this.getEndLocation().getLongitude());

			
			if (mInnerWalkingSetps == null || mInnerWalkingSetps.size() == 0)
			{
				mDirection = GeoUtils.calculateDirectionFromBearing(startLocation.bearingTo(endLocation));
				setDistance(TripRecordingUtil.calculateDistance(this.getStartLocation(),this.getEndLocation()));
			}
		}
		else
		{
			mDirection = RELATIVE_DIRECTION_NONE; 
		}
	}




	/**
	 * With no relative turn the text names the absolute compass direction; forward and back both
	 * just say walk, and right or left say turn. Every variant then appends the to-token and the
	 * currently stored end address.
	 */
	@Override
	public String getTextInstructions() {
		
		String instructions = "";
		
		switch (getRelativeDirection() )
		{
			case RELATIVE_DIRECTION_NONE:
				
				instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.WALK) + " ";
				
				
				instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.IN_DIRECTION) + " ";

				// A direction outside 0..7, such as -1, adds no compass word after the
				// in-direction token.
				switch (getDirection())
				{
					case 0:
						instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.NORTH) + " ";
						break;
					case 1:
						instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.NORTH_EAST) + " ";
						break;
					case 2:
						instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.EAST) + " ";
						break;
					case 3:
						instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.SOUTH_EAST) + " ";
						break;
					case 4:
						instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.SOUTH) + " ";
						break;
					case 5:
						instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.SOUTH_WEST) + " ";
						break;
					case 6:
						instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.WEST) + " ";
						break;
					case 7:
						instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.NORTH_WEST) + " ";
						break;
				}
				break;
			case RELATIVE_DIRECTION_FORWARD:
			case RELATIVE_DIRECTION_BACK:
				instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.WALK) + " ";
				break;
			case RELATIVE_DIRECTION_RIGHT:
				instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.TURN) + " ";
				instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.RELATIVE_DIRECTION_RIGHT) + " ";
				break;
			case RELATIVE_DIRECTION_LEFT:
				instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.TURN) + " ";
				instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.RELATIVE_DIRECTION_LEFT) + " ";
				break;
		}
		
		instructions = instructions + SoltaLin.getSystem(TripRecordingUtil.getContext()).getText(Tokens.TO_) + " ";
		instructions = instructions + getEndAddress();
		
		return instructions;
		
		
	}
	
	/**
	 * The first inner step creates the list and requests its start address if none is known. Each
	 * later step first closes the previous inner step at its own start location, and that closed
	 * step's direction becomes the new step's previous direction. This is how turns are measured
	 * between consecutive steps.
	 */
	public void addWalkingStep(WalkingStep pWalkingStep)
	{
		
		int prevDirection = -1;
		
		if (mInnerWalkingSetps == null)
		{
			mInnerWalkingSetps= new ArrayList<WalkingStep>();
			
			if (pWalkingStep.getStartAddress() == null)
			{
				TripRecordingUtil.startGetAddressService(pWalkingStep.getId(),GetAddressFromLocationService.LOCATION_TYPE_START,pWalkingStep.getStartLocation());
			}
		}
		else
		{
			prevDirection = endInnerWalkingStep(pWalkingStep.getStartLocation());
		}
		
		pWalkingStep.setPrevStepDirection(prevDirection);
		mInnerWalkingSetps.add(pWalkingStep);
	}
	
	/**
	 * Setting the end location computes the step's compass direction, which calculateRelativeDir
	 * reads, so this call must precede it. An end-address lookup is requested only for a non-null
	 * location. Returns the closed step's direction, or -1 when there are no inner steps.
	 */
	public int endInnerWalkingStep(LocationView pLocation)
	{
		int direction = -1;
		
		if (mInnerWalkingSetps != null && mInnerWalkingSetps.size() > 0)
		{
			WalkingStep ws = mInnerWalkingSetps.get(mInnerWalkingSetps.size() - 1);
			ws.setEndLocation(pLocation);
		
			if (pLocation != null)
			{
				TripRecordingUtil.startGetAddressService(ws.getId(),GetAddressFromLocationService.LOCATION_TYPE_END,pLocation);
			}
			
			ws.setRelativeDirection(ws.calculateRelativeDir());
			
			direction = mInnerWalkingSetps.get(mInnerWalkingSetps.size() - 1).getDirection();
		}
		
		return direction;
	}
	
	private void setRelativeDirection(int pRelativeDirection)
	{
		mRelativeDirection = pRelativeDirection;
	}
	
	private  int getRelativeDirection()
	{
		return mRelativeDirection;
	}
	
	public List<WalkingStep> getInnerSteps()
	{
		return mInnerWalkingSetps;
	}


	public int getDirection() {
		return mDirection;
	}
	
	public int getPrevStepDirection() {
		return mPrevStepDirection;
	}

	public void setPrevStepDirection(int pPrevStepDirection) {
		this.mPrevStepDirection = pPrevStepDirection;
	}

	/**
	 * Each child's getDistance recurses into its own children, so nested groups sum correctly. A
	 * step without children reports the distance stored by setEndLocation.
	 */
	@Override
	public int getDistance() {
		
		int distance = 0;
		
		
		if (mInnerWalkingSetps !=null && mInnerWalkingSetps.size() > 0)
		{
			for (int i = 0; i < mInnerWalkingSetps.size(); i++)
			{
				WalkingStep ws = mInnerWalkingSetps.get(i);
				distance = distance + ws.getDistance();
			}
		}
		else
		{
			distance = super.getDistance();
		}
		
		return distance;
	}

	/**
	 * Aggregates like getDistance; for example, children with durations 40000 and 25000 give
	 * 65000.
	 */
	@Override
	public long getDuration() {
		
		long duration = 0;

		if (mInnerWalkingSetps !=null && mInnerWalkingSetps.size() > 0)
		{
			for (int i = 0; i < mInnerWalkingSetps.size(); i++)
			{
				WalkingStep ws = mInnerWalkingSetps.get(i);
				duration = duration + ws.getDuration();
			}
		}
		else
		{
			duration = super.getDuration();
		}
		
		return duration;
	}
	
	/**
	 * Addresses are filled in from the children before serializing. This step's start comes from
	 * the first child, and each later child's start is replaced by the previous child's end when
	 * known. This step's end comes from the last child.
	 */
	@Override
	public String toXML() {
		
		//setting addresses for self and children
		if (mInnerWalkingSetps != null)
		{
			for (int i = 0 ; i < mInnerWalkingSetps.size();i++)
			{	
				WalkingStep ws = mInnerWalkingSetps.get(i);
				
				if (i == 0)
				{
					if (ws.getStartAddress() != null)
					{
						this.setStartAddress(ws.getStartAddress());
					}
				}
				else if (i > 0)
				{
					WalkingStep ws_ = mInnerWalkingSetps.get(i-1);
					
					if (ws_.getEndAddress() != null)
					{
						// Later inner steps never request a start address in addWalkingStep, so
						// this copy of the previous step's end address is where they get one.
						ws.setStartAddress(ws_.getEndAddress());	
					}
				}
					
				if (i == mInnerWalkingSetps.size() - 1)
				{
					if (ws.getEndAddress() != null)
					{
						this.setEndAddress(ws.getEndAddress());
					}
				}
				
			}
		}
	
		 String xml = "<step>";
		 
		 xml+= "<id>" + TripRecordingUtil.toXML(this.getId()) + "</id>";
		 xml+= "<travel_mode>WALKING</travel_mode>";
		 
		 xml+= "<start_location>";
		 xml+= "<lat>" + TripRecordingUtil.toXML(this.getStartLocation()!= null ? this.getStartLocation().getLatitude()+ "" :  "") + "</lat>";
		 xml+= "<lng>" + TripRecordingUtil.toXML(this.getStartLocation()!= null ? this.getStartLocation().getLongitude()+ "" :  "") + "</lng>";
		 xml+= "</start_location>";
		 
		 
		 xml+= "<end_location>";
		 xml+= "<lat>" + TripRecordingUtil.toXML(this.getEndLocation()!= null ? this.getEndLocation().getLatitude()+ "" :  "") + "</lat>";
		 xml+= "<lng>" + TripRecordingUtil.toXML(this.getEndLocation()!= null ? this.getEndLocation().getLongitude()+ "" :  "") + "</lng>";
		 xml+= "</end_location>";
		 
		 xml+= "<html_instructions>" +  TripRecordingUtil.toXML(this.getTextInstructions() != null ? this.getTextInstructions() : "") + "</html_instructions>";
		
		 xml+= "<distance>";
		 xml+= "<value>" + TripRecordingUtil.toXML(this.getDistance() + "") + "</value>";
		 xml+= "<text>" + TripRecordingUtil.toXML(this.getDistanceText()) + "</text>";
		 xml+= "</distance>";
		 
		 xml+= "<duration>";
		 // The text element carries getDuration divided by 1000 and truncated to int, e.g. 65400
		 // becomes 65, while the value element carries getDurationText.
		 xml+= "<text>" + TripRecordingUtil.toXML((int) (this.getDuration() / 1000) + "") + "</text>";
		 xml+= "<value>" +  TripRecordingUtil.toXML(this.getDurationText()) + "</value>";
		 xml+= "</duration>";
		 
		 // The absolute direction is written as its token text, or empty when GeoUtils returns no
		 // token; the relative direction is written as its raw constant number.
		 RaySpeechToken direction = GeoUtils.getDirectionToken(this.mDirection);
		 xml+= "<direction>" + TripRecordingUtil.toXML(direction != null ? direction.getText() :  "") + "</direction>";		 
		 xml+= "<relative_direction>" + TripRecordingUtil.toXML(this.getRelativeDirection() + "") + "</relative_direction>";
		 
		 xml+= "<start_address>" + TripRecordingUtil.toXML(this.getStartAddress()) + "</start_address>";
		 xml+= "<end_address>" + TripRecordingUtil.toXML(this.getEndAddress()) + "</end_address>";
		 
		 // Inner steps nest inside this step element after its own fields, each serializing its
		 // own children recursively.
		 if (mInnerWalkingSetps != null)
		 {
			 for (int i = 0 ; i < mInnerWalkingSetps.size();i++)
			 {
				 WalkingStep ws = mInnerWalkingSetps.get(i);
				 xml+= ws.toXML();
			 }
		 }
		 
	     xml+= "</step>";
		 return xml;
	}
	
	/**
	 * Classifies the turn from the previous step's compass direction to this one. With previous 6
	 * (west) and current 1 (north-east), 1 + 8 - 6 = 3, which is right; previous 1 and current 5
	 * give 4, back; equal directions give 0, forward. If either direction is -1, tmpDir stays -1,
	 * matches no case, and NONE is returned.
	 */
	private int calculateRelativeDir()
	{
		int relDir = RELATIVE_DIRECTION_NONE;
		
		int tmpDir = -1;
		
		// clockwise difference between the eight compass directions, wrapped into 0..7
		if (mPrevStepDirection != RELATIVE_DIRECTION_NONE  && mDirection != RELATIVE_DIRECTION_NONE )
		{
			tmpDir = mDirection;
			
			if (mPrevStepDirection > mDirection)
			{
				tmpDir = tmpDir + 8;
			}
			
			tmpDir = tmpDir - mPrevStepDirection;
		}
		
		switch (tmpDir)
		{
			case 0:
				relDir = RELATIVE_DIRECTION_FORWARD;
				break;
			case 1:
			case 2:
			case 3:
				relDir = RELATIVE_DIRECTION_RIGHT;
				break;
			case 4:
				relDir = RELATIVE_DIRECTION_BACK;
				break;
			case 5:
			case 6:
			case 7:
				relDir = RELATIVE_DIRECTION_LEFT;
				break;
		}
		
		
		return relDir;
	}

	
	
}
