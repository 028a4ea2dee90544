package com.ray.gps.movibility.activities;

import android.os.Bundle;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.ServerResult;
import com.ray.gps.movibility.actions.journeyactions.ActivateJourneyElement;
import com.ray.gps.movibility.actions.journeyactions.GetCurrentInstructionElement;
import com.ray.gps.movibility.actions.journeyactions.GetTransitTimeElement;
import com.ray.gps.movibility.actions.stopactions.ActivateGuidanceElement;
import com.ray.gps.movibility.actions.stopactions.ActivateLineGuidanceElement;
import com.ray.gps.movibility.actions.stopactions.PresentDirectionsElement;
import com.ray.gps.movibility.actions.stopactions.StopGuidanceElement;
import com.ray.gps.movibility.actions.stopactions.getLineStopsElement;
import com.ray.gps.movibility.actions.stopactions.getLineTimeElement;
import com.ray.gps.movibility.handlers.interfaces.GuidanceHandler;
import com.ray.gps.movibility.network.MovibilityProtocol;
import com.ray.gps.movibility.objects.Journey;
import com.ray.gps.movibility.objects.PointInfo;
import com.ray.gps.movibility.objects.Route;
import com.ray.gps.movibility.objects.TransitRoute;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

/** This activity presents the menu of actions performed in the stop:
 * 1. get directions (transit routes options).
 * 2. activate guidance according to a specific line. */
public class PerformStopActionsPage extends RayActionPage implements GuidanceHandler {
	
    /**
     * No code on this page reads CODE.
     */
    public static final int CODE = 15;
	
    /**
     * Mode values are 0 (LINE, JOURNEY), 1 (STOP, GUIDE) and 2 (START_GUIDANCE). populateElements
     * compares only against STOP, JOURNEY and START_GUIDANCE.
     */
    public static final String MODE= "mode";
    public static final int STOP= 1;
    
    /** The key for the stop code of the destination. */
    public static final String DESTINATION = "destination";
    public static final String CURRENT_TRANSIT_LINE = "current_transit_line";
    public static final String CURRENT_TRANSIT_LINE_ID= "current_transit_line_id";
    public static final int LINE = 0;
 
    /** 0: activate guidance to destination, 1: activate guidance to the current stop. */
    public static final String DESTINATION_TYPE = "destination_type";
    
    private static final RaySpeechToken ACTIVITY_NAME = Tokens.STOP_OPTIONS;
    
	private RayActionElement[] mActionItems;
	
	private GPSApplication mApp;
	private ArrayList<PointInfo> mStopList;
	private Journey mJourney;

	/** When set, guidance is activated as the page loads. */
	private boolean mActivate;
	
	/**
	 * This is JOURNEY when the page has no arguments. It is -1 when arguments exist without
	 * "mode". With -1, populateElements builds no new action list and passes the existing
	 * mActionItems to setElements.
	 */
	private int mCurrentMode;

	public static final int GUIDE = 1;	
	public static final int JOURNEY = 0;
	/**
	 * This is the same key as the "activate" literal read in onLoadRayPage and written by
	 * activateLineGuidance.
	 */
	public static final String ACTIVATE = "activate";
	public static final String COORDINATES = "coordinates";
	/**
	 * activateGuidanceAction passes this mode value to the next page, which then fetches the
	 * line's stops and starts guidance as it loads.
	 */
	public static final int START_GUIDANCE = 2;

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		mJourney = mApp.getCurrentJourney();
		mStopList = mApp.getCurrentTransitStopList();
				
		// The JOURNEY default holds only when getArguments() is null. A bundle without "mode"
		// replaces it with -1.
		mCurrentMode = JOURNEY;
		Bundle arguments = getArguments(); 
		if (arguments != null) {
			mCurrentMode = arguments.getInt("mode", -1);
			mActivate = arguments.getBoolean("activate", false);
		}

		if (mActivate) {
			activateGuidanceAction();
		}
		
		setRayPageIcon(R.drawable.ic_bus_stop);
	}

	@Override
	public void populateElements() {
		// STOP and START_GUIDANCE pages are pushed with arguments, so arguments is non-null in this
		// branch. The line's stops are fetched here, off the UI thread, before the elements are set.
		if (mCurrentMode == STOP || mCurrentMode == START_GUIDANCE) {
			Bundle arguments = getArguments();
			arguments.getInt(PerformStopActionsPage.CURRENT_TRANSIT_LINE);
			String lineId = arguments.getString(PerformStopActionsPage.CURRENT_TRANSIT_LINE_ID);
			TransitRoute route = mApp.getCurrentTransitRoute();
			// The stop code comes from the origin stop of the current transit route, so a transit
			// route must already be selected.
			String destStopId = route.getOriginStopInfo().getStopCode();
            
			//Get the list of stops that infer from this bus stop. The line time and the guidance need it.
			MovibilityProtocol mp = new MovibilityProtocol(getActivity());
            ServerResult sr = mp.getTransitStopList(lineId, destStopId);
            // Code 0 means success here and in the other pages. On a missing or failed reply the
            // page speaks an error and pops itself.
            if (sr == null || sr.code != ServerResult.DATA_OK) {
            	mSoltaLin.speak(Tokens.ERROR_GET_TRANSIT_STOP);
                getDalviRix().forcePopRayPage();
            } else {
                mApp.log("GetTransitStopListWaitActivity: got the transit stops from the server", 0);
                //set the list of stops information in the main application information
                mApp.parseTransitStops(sr.result);
                mStopList = mApp.getCurrentTransitStopList();
                // A null stop list after parsing means guidance does not start. The error is
                // spoken and the page keeps the directions actions.
                if (mCurrentMode == START_GUIDANCE && mStopList != null) {
                	mApp.log("GetTransitStopListWaitActivity: got stops information", 0);
                	// activateGuidance sets the guidance actions.
                	activateGuidance();
                	return;
                } else if (mCurrentMode == START_GUIDANCE) {
                	mApp.log("GetTransitStopListWaitActivity: cannot get transit stop list information", 0);
                	mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_GET_TRANSIT_STOP)));            	
                }
            }
		}
		//In stop mode the actions are the line stop actions.
		if (mCurrentMode == STOP) {
	    	//create array of actions
	    	mActionItems = new RayActionElement[3];
			//get line time action (index: 0)
	        RayActionElement getLineTime = new getLineTimeElement();
	        getLineTime.setActionListener(new OnActionSelectedListener() {
	            @Override
	            public void onActionSelected(int id) {
	            	getLineTime();
	            }                
	        });
	        mActionItems[0] = getLineTime;        
	        //get line stops action (index: 1)
	        RayActionElement getLineStops = new getLineStopsElement();
	        getLineStops.setActionListener(new OnActionSelectedListener() {
	            @Override
	            public void onActionSelected(int id) {
	            	presentLineStops();
	            }                
	        });
	        mActionItems[1] = getLineStops;            
	        //start creating the trip guidance (index: 2)
	        RayActionElement startGuidanceToStop= new ActivateGuidanceElement();
	        startGuidanceToStop.setActionListener(new OnActionSelectedListener() {
	            @Override
	            public void onActionSelected(int id) {
	            	activateGuidanceAction();
	            }                
	        });
	        mActionItems[2] = startGuidanceToStop;        
		} else if ((mCurrentMode == JOURNEY) || (mCurrentMode == START_GUIDANCE)) {
	    	//create array of actions
			mActionItems = new RayActionElement[2];
			
	        RayActionElement presentDirections = new PresentDirectionsElement();
	        presentDirections.setActionListener(new OnActionSelectedListener() {
	            @Override
	            public void onActionSelected(int id) {
	            	presentDirections();
	            }                
	        });
	        mActionItems[0] = presentDirections;    

	        RayActionElement activateLineGuidance = new ActivateLineGuidanceElement();
	        activateLineGuidance.setActionListener(new OnActionSelectedListener() {
	            @Override
	            public void onActionSelected(int id) {
	            	activateLineGuidance();
	            }                
	        });
	        mActionItems[1] = activateLineGuidance;    
		}
		
		setElements(mActionItems);
	}	
	     
	@Override
	public void onSelect() {}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}
	
	/**
	 * DESTINATION_TYPE 1 makes PresentJourneyListPage show the route-to-stop instructions instead
	 * of the whole journey.
	 */
	public void presentDirections() {
		mApp.log("StopActionsActivity: presenting directions", 0);
		PresentJourneyListPage pjl = new PresentJourneyListPage();
		Bundle arguments = new Bundle();
		arguments.putInt(DESTINATION_TYPE, 1);
		pjl.setArguments(arguments);
		getDalviRix().pushRayPage(pjl);
	}
	
	/**
	 * Needs a known location and a non-empty mStopList, because the first stop becomes the
	 * destination. The line id goes on with it, for the guidance page's stop list.
	 */
	public void activateGuidanceAction() {
		mApp.log("StopActionsActivity: open GetJourneyWaitActivity", 0);
		if (mApp.getCurrentLocation() == null) {
			mApp.log("StopActionActivity: cannot get location", 0);
			mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.CANNOT_GET_LOCATION)));        
		} else {
        	final Bundle arguments = new Bundle();
            arguments.putString(PerformStopActionsPage.DESTINATION, mStopList.get(0).getStopCode());
            // The pushed page gets START_GUIDANCE, so it requests the stop list and activates
            // guidance in populateElements.
            arguments.putInt("mode", PerformStopActionsPage.START_GUIDANCE);
            arguments.putString(CURRENT_TRANSIT_LINE_ID, getArguments().getString(CURRENT_TRANSIT_LINE_ID));
            
            PerformStopActionsPage psa = mApp.getRouteToSummaryIntent(arguments);
            getDalviRix().pushRayPage(psa);
		}
	}

	public void activateJourney() {
		mApp.log("StopActionsActivity: activating journey", 0);
		PerformJourneyActionsPage runJourneyPage = new PerformJourneyActionsPage();
		getDalviRix().pushRayPage(runJourneyPage);
	}
	
	/**
	 * startJourney runs before the tracking service starts, so the journey is initialised before
	 * this page receives GuidanceHandler callbacks.
	 */
	private void activateGuidance() {
		//starting the journey object (init all journey information);
		mJourney.startJourney();
		// if guidance is activated, then inform it to the user and move to the
        // activity of the journey	
		mApp.log("StopActionsActivity: activating guidance", 0);
		// The service is given this page as its GuidanceHandler.
		// handleArriveToInnerRouteDestination and handleGoingInWrongDirection are called on it.
		mApp.startGuidanceTrackingService(this);
		mApp.setCurrentJourneyStatus(true);		
        // set the journey show screen
        ArrayList<RayActionElement> actionItemList = new ArrayList<RayActionElement>();
        
        RayActionElement getCurrentInstruction = new GetCurrentInstructionElement();
        getCurrentInstruction.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int id) {
            	getCurrentInstruction();
            }                
        });
        actionItemList.add(getCurrentInstruction);      
        
		// The transit time action is added only for transit journeys. The list holds 3 or 4
		// actions.
		if (mJourney.isTransitJourney()) {
	        RayActionElement getTransitTime = new GetTransitTimeElement();
	        getTransitTime.setActionListener(new OnActionSelectedListener() {
	            @Override
	            public void onActionSelected(int id) {
	            	getTransitTime();
	            }                
	        });
	        actionItemList.add(getTransitTime);	
		}
	    //present directions action
        RayActionElement presentDirections = new PresentDirectionsElement();
        presentDirections.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int id) {
            	presentDirections();
            }                
        });
        actionItemList.add(presentDirections);

	    //stop guidance action
        RayActionElement stopGuidance = new StopGuidanceElement();
        stopGuidance.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int id) {
            	stopGuidance();
            }                
        });
        actionItemList.add(stopGuidance);
        
        // The resulting order is: current instruction, transit time (transit journeys only),
        // directions, stop guidance.
        mActionItems = actionItemList.toArray(new RayActionElement[actionItemList.size()]);
		setElements(mActionItems);
        mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.GUIDANCE_ACTIVATED)));
	}	
	
    /**
     * Stops tracking and replaces the guidance actions with a two-item list.
     */
    public void stopGuidance() {
		mApp.log("StopActionsActivity: user asked to stop the guidance", 0);
		mApp.stopGuidanceTrackingService();
		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.GUIDANCE_STOPPED)));     
		
		/*activate get directions action (index: 0)*/
    	mActionItems = new RayActionElement[2];
        RayActionElement presentDirections = new PresentDirectionsElement();
        presentDirections.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int id) {
            	presentDirections();
            }                
        });
        mActionItems[0] = presentDirections;  
		/*activate get new journey action (index: 1)*/
        RayActionElement activateJourney = new ActivateGuidanceElement();
        activateJourney.setActionListener(new OnActionSelectedListener() {
            @Override
            public void onActionSelected(int id) {
            	activateGuidance();
            }                
        });
        mActionItems[1] = activateJourney;
		setElements(mActionItems);
    }
    
    public void getTransitTime() {
        // The spoken text is the NEXT_TRANSIT_TIME token text, a space, then the journey's next
        // transit time.
        mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.NEXT_TRANSIT_TIME) + " " + mJourney.getNextTransitTime()));    
    }
    
    public void getCurrentInstruction() {
        mSoltaLin.speak(new RaySpeechTTS(mJourney.getCurrentInstruction()));    
    }
    
    public void getLineTime() {
		// Reads the first stop of the list, so the list must be non-empty. A null time is spoken
		// as "no time information".
		String time = mStopList.get(0).getNextTransitTime();
    	if (time == null) {
			mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.NO_TIME_INFORMATION)));		    		
    	} else {
    		time.replace(" ", "_");
    		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.NEXT_BUS_ARRIVE) + " " + time));
    	}
    }
    
    public void presentLineStops() {
    	PresentLineStopListPage pls = new PresentLineStopListPage();
    	getDalviRix().pushRayPage(pls);
    }
        
    /**
     * The new page gets "activate" and the JOURNEY mode, so activateGuidanceAction runs on load
     * and the page keeps the journey actions.
     */
    public void activateLineGuidance() {
    	mApp.log("StopActionsActivity: guide according to transit line request", 0);

        //get the journey to destination for the current line
        final Bundle arguments = new Bundle();
        arguments.putBoolean("activate", true);
        arguments.putInt("mode", JOURNEY);
        Bundle current = getArguments();
        if (current != null) {
            arguments.putString(CURRENT_TRANSIT_LINE_ID, current.getString(CURRENT_TRANSIT_LINE_ID));
        }
        arguments.putInt(DESTINATION_TYPE, 1);
        PerformStopActionsPage psa = mApp.getRouteToSummaryIntent(arguments);            
        getDalviRix().pushRayPage(psa);
    }

	@Override
	public void onDestroy() {
    	// Both services are stopped whenever this page is destroyed, including after
    	// forcePopRayPage; guidance only when this page started it, not when it pushed the page
    	// that did.
    	if (mApp.getGuidanceHandler() == this)
    		mApp.stopGuidanceTrackingService();
    	mApp.stopServerQueringService();
    	super.onDestroy();
	}

	@Override
	public void handleArriveToInnerRouteDestination() {
    	String currLocation = mJourney.getCurrentRoute().getDestinationInfo().getName();
    	Route nextRoute = mJourney.getNextRoute();
    	//If the next route is a walking route (mode 0), say the next instruction to the user
        if (nextRoute.getMode() == Route.WALKING_ROUTE) {
        	mApp.log("RunJourneyActivity: user arrive to " + currLocation, 0);
    		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ARRIVED_TO) + " " + currLocation));
    		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.NEXT) + " " + mJourney.getCurrentInstruction()));
        } else {
            mApp.log("user arrive to the bus stop", 0);
            //tell the user he has arrived to the bus stop
            mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ARRIVED_BUS_STOP_END)));
            //stop the location update
            mApp.stopGuidanceTrackingService();
            //set the next action of activating guidance, calling to bus ride
            ArrayList<RayActionElement> actions = new ArrayList<RayActionElement>();
            
            RayActionElement activateJourney = new ActivateJourneyElement();
            activateJourney.setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int id) {
                	activateJourney();
                }                
            });
            actions.add(activateJourney);
            
            RayActionElement getTransitTime = new GetTransitTimeElement();
            getTransitTime.setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int id) {
                	getTransitTime();
                }                
            });
            actions.add(getTransitTime);

            RayActionElement presentDirections = new PresentDirectionsElement();
            presentDirections.setActionListener(new OnActionSelectedListener() {
                @Override
                public void onActionSelected(int id) {
                	presentDirections();
                }                
            });
            actions.add(presentDirections);
            
            // The order is: activate journey, transit time, directions.
            mActionItems = actions.toArray(new RayActionElement[actions.size()]);
            setElements(mActionItems);
        }
	}
	
    @Override
	public void handleGoingInWrongDirection() {
        // Only logs and speaks. The journey and tracking service are left running.
        mApp.log("PerformStioActionsAcivity: user finish the journey at " + mJourney.getCurrentRoute().getDestinationInfo().getName(), 0);
        mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.WRONG_DIRECTION)));
	}

}
