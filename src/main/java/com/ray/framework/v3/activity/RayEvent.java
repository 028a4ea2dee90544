/*
 * Describes one input event as a source type, an event code and optional coordinates, and groups
 * the event codes by numeric range. The codes sit in blocks for general events, fingers, gestures,
 * directions, pulls and keys, most of them followed by a group constant. getEventGroup maps a code
 * to a group by comparing it against fixed boundaries, and getEventName turns a code back into its
 * constant's name.
 */
package com.ray.framework.v3.activity;

import android.graphics.PointF;

public class RayEvent
{
	/**
	 * Source categories stored in mType, with the values 0, 1, 2 and 4.
	 */
	public static class EventType
	{
		/* CUSTOM
		 * 
		 * user application Custom Event
		 */
		public static final int     CUSTOM                                 =   0;
		
		/* TOUCH
		 * 
		 * any event from touch
		 */
		public static final int     TOUCH                                  =   1;
		
		/* VOLUME
		 * 
		 * any event from volume keys
		 */
		public static final int     VOLUME                                 =   2;
		
		/* KEYS_ARROWS
		 * 
		 * any event from keys arrows
		 */
		public static final int     KEYS_ARROWS                            =   4;
		
	}
	
	/* General */
	public static final int 		EVENT_NONE 								= -1;
	/**
	 * getEventGroup compares event codes by range, so a new code has to fall inside the range of
	 * the group it belongs to.
	 */
	public static final int 		EVENT_SHORT_TOUCH 						= 1;
	public static final int 		EVENT_CANCEL_ENTER 						= 3;
	public static final int 		EVENT_CANCEL_EXIT 						= 4;
	public static final int 		EVENT_CANCEL_SELECT 					= 5;
	public static final int 		EVENT_GROUP_GENERAL 					= 26;
	
	/* Fingers */
	public static final int 		EVENT_FIRST_FINGER_DOWN 				= 21;
	public static final int 		EVENT_FIRST_FINGER_UP 					= 22;
	public static final int 		EVENT_SECOND_FINGER_UP 					= 23;
	public static final int 		EVENT_SECOND_FINGER_DOWN 				= 24;
	public static final int 		EVENT_SECOND_FINGER_SHORT_TOUCH 		= 25;
	
	/* Gesture */
	public static final int 		EVENT_SWIPE_LEFT 						= 31;
	public static final int 		EVENT_DOUBLE_SWIPE_LEFT 				= 32;
	public static final int 		EVENT_GROUP_SWIPE 						= 33;

	/* Directions */
	public static final int 		EVENT_DIRECTION_LEFT 					= 41;
	public static final int 		EVENT_DIRECTION_UP_LEFT 				= 42;
	public static final int 		EVENT_DIRECTION_UP 						= 43;
	public static final int 		EVENT_DIRECTION_UP_RIGHT 				= 44;
	public static final int 		EVENT_DIRECTION_RIGHT 					= 45;
	public static final int 		EVENT_DIRECTION_DOWN_RIGHT 				= 46;
	public static final int 		EVENT_DIRECTION_DOWN 					= 47;
	public static final int 		EVENT_DIRECTION_DOWN_LEFT 				= 48;
	public static final int 		EVENT_GROUP_DIRECTION 					= 49;
	
	/* Pulls */
	public static final int 		EVENT_PULL_DOWN 						= 51;
	public static final int 		EVENT_PULL_UP 							= 52;
	public static final int 		EVENT_GROUP_PULL 						= 53;
	
	/* Keys */
	public static final int 		EVENT_KEY_DOWN 							= 101;
	public static final int 		EVENT_KEY_UP 							= 102;
	public static final int 		EVENT_KEY_RIGHT 						= 103;
	public static final int 		EVENT_KEY_LEFT 							= 104;
	public static final int 		EVENT_GROUP_KEY  						= 105;
	
	/**
	 * Source category from EventType, stored as given without any check.
	 */
	private int mType;
	private int mEvent;
	/**
	 * Screen point of the event; the constructor and setter store whatever is passed, including
	 * null.
	 */
	private PointF mCoordinates;
	
	/**
	 * Every field can be changed later through the setters, so one event object can be reused.
	 */
	public RayEvent(int type, int event, PointF coordinates) 
	{
		mType = type;
		mEvent = event;
		mCoordinates = coordinates;
	}
	
	public int getType() 
	{
		return mType;
	}
	
	public void setType(int type) 
	{
		mType = type;
	}
	
	public int getEvent() 
	{
		return mEvent;
	}
	
	public void setEvent(int event) 
	{
		mEvent = event;
	}
	
	public PointF getCoordinates() 
	{
		return mCoordinates;
	}
	
	public void setCoordinates(PointF coordinates) 
	{
		mCoordinates = coordinates;
	}
	
	/**
	 * Returns the group for the code's range: 1 to 25 gives 26, 26 to 32 gives 33, 33 to 48 gives
	 * 49, 49 to 52 gives 53, and 53 to 104 gives 105. For example, EVENT_DIRECTION_UP is 43, which
	 * is not below 33 but is below 49, so it maps to 49. The finger codes 21 to 25 share group 26
	 * with the general codes.
	 */
	public int getEventGroup()
	{
		int group = -1;
		
		// Zero, negative codes such as EVENT_NONE, and codes of 105 and above all return -1.
		if (mEvent > 0) 
		{
			
			if (mEvent < 26) group = 26;
			else if (mEvent < 33) group = 33;
			else if (mEvent < 49) group = 49;
			else if (mEvent < 53) group = 53;
			else if (mEvent < 105) group = 105;
		}
		return group;
	}
	
	/**
	 * Maps each named event code to its constant's name as a string. Group constants and any other
	 * value return UNKNOWN_EVENT.
	 */
	public static String getEventName(int event) 
	{
		String eventName;
		
		switch (event) 
		{
			case EVENT_NONE: 						eventName = "EVENT_NONE";						 break;
			case EVENT_SHORT_TOUCH: 				eventName = "EVENT_SHORT_TOUCH";				 break;
			case EVENT_CANCEL_ENTER: 				eventName = "EVENT_CANCEL_ENTER";				 break;
			case EVENT_CANCEL_EXIT: 				eventName = "EVENT_CANCEL_EXIT";				 break;
			case EVENT_CANCEL_SELECT: 				eventName = "EVENT_CANCEL_SELECT";				 break;
			case EVENT_FIRST_FINGER_DOWN: 			eventName = "EVENT_FIRST_FINGER_DOWN";			 break;
			case EVENT_FIRST_FINGER_UP: 			eventName = "EVENT_FIRST_FINGER_UP";			 break;
			case EVENT_SECOND_FINGER_UP: 			eventName = "EVENT_SECOND_FINGER_UP";			 break;
			case EVENT_SECOND_FINGER_DOWN: 			eventName = "EVENT_SECOND_FINGER_DOWN";			 break;
			case EVENT_SECOND_FINGER_SHORT_TOUCH: 	eventName = "EVENT_SECOND_FINGER_SHORT_TOUCH";	 break;
			case EVENT_SWIPE_LEFT: 					eventName = "EVENT_SWIPE_LEFT";					 break;
			case EVENT_DOUBLE_SWIPE_LEFT: 			eventName = "EVENT_DOUBLE_SWIPE_LEFT";			 break;
			case EVENT_DIRECTION_LEFT: 				eventName = "EVENT_DIRECTION_LEFT";				 break;
			case EVENT_DIRECTION_UP_LEFT: 			eventName = "EVENT_DIRECTION_UP_LEFT";			 break;
			case EVENT_DIRECTION_UP: 				eventName = "EVENT_DIRECTION_UP";				 break;
			case EVENT_DIRECTION_UP_RIGHT: 			eventName = "EVENT_DIRECTION_UP_RIGHT";			 break;
			case EVENT_DIRECTION_RIGHT: 			eventName = "EVENT_DIRECTION_RIGHT";			 break;
			case EVENT_DIRECTION_DOWN_RIGHT:		eventName = "EVENT_DIRECTION_DOWN_RIGHT";		 break;
			case EVENT_DIRECTION_DOWN: 				eventName = "EVENT_DIRECTION_DOWN";				 break;
			case EVENT_DIRECTION_DOWN_LEFT: 		eventName = "EVENT_DIRECTION_DOWN_LEFT";		 break;
			case EVENT_PULL_DOWN: 					eventName = "EVENT_PULL_DOWN";					 break;
			case EVENT_PULL_UP: 					eventName = "EVENT_PULL_UP";					 break;
			case EVENT_KEY_DOWN: 					eventName = "EVENT_KEY_DOWN";					 break;
			case EVENT_KEY_UP: 						eventName = "EVENT_KEY_UP"; 					 break;
			case EVENT_KEY_RIGHT: 					eventName = "EVENT_KEY_RIGHT";					 break;
			case EVENT_KEY_LEFT: 					eventName = "EVENT_KEY_LEFT";					 break;
			default: 								eventName = "UNKNOWN_EVENT";					 break;
		}
		
		return eventName;
	}
}
