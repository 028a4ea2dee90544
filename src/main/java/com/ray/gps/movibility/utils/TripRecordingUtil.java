/*
 * Holds the state of one trip recording in static fields. It waits for a location fix from the
 * Play Services LocationClient under a timeout, keeps the recorded walking and transit steps in
 * order, and drives the management pages from each new fix. googleServicesGetLocation must run
 * first, because it sets the context, client, listeners and semaphore that later calls read; the
 * step methods also need a fix already stored in mCurrLocation. Fixes flow from
 * TripRecordingLocationListner into sUsableLocations and mCurrLocation, and the listener and the
 * timer thread guard that shared state with one semaphore. The steps are later written out as a
 * route XML string, and helpers cover address lookup, distances, note file paths and saving a
 * parsed journey.
 */
package com.ray.gps.movibility.utils;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.framework.v3.activity.DalviRix;
import com.ray.gps.RayWaitForLocationActivity;
import com.ray.gps.movibility.activities.ChooseStopListPage;
import com.ray.gps.movibility.activities.TripRecordingManagementPage;
import com.ray.gps.movibility.activities.TripRecordingTransitSectionManagementPage;
import com.ray.gps.movibility.activities.TripRecordingWalkingSectionManagementPage;
import com.ray.gps.movibility.handlers.JsonHandler;
import com.ray.gps.movibility.objects.Journey;
import com.ray.gps.movibility.objects.Line;
import com.ray.gps.movibility.objects.LocationView;
import com.ray.gps.movibility.objects.RecentTrip;
import com.ray.gps.movibility.objects.RecordingStep;
import com.ray.gps.movibility.objects.Stop;
import com.ray.gps.movibility.objects.TransitStep;
import com.ray.gps.movibility.objects.WalkingStep;
import com.ray.gps.movibility.services.GetAddressFromLocationService;
import com.soltalin.SoltaLin;
import com.tallanex.FileUtils;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.joda.time.DateTime;
import org.w3c.dom.Document;

/**
 * Every member is static, so a process holds at most one recording at a time, and each call to
 * googleServicesGetLocation replaces the state of the one before.
 */
public class TripRecordingUtil 
{
	public static final int FIVE_MINUTES = 1000 * 60 * 5;
	/**
	 * 120,000 ms: isBetterLocation treats a fix this much newer as better outright, and one this
	 * much older as never better.
	 */
	public static final int TWO_MINUTES = 1000 * 60 * 2;
	public static final int MINUTE = 1000 * 60 * 1;
	public static final int REQUEST_ADDRESS = 0;
	/**
	 * Accuracy radius in meters, compared with Location.getAccuracy: a fix of 50 m or less ends
	 * the wait for location in onLocationChanged.
	 */
	public static final int MINIMUM_ACCURACY_STOPS = 50;
	public static final int MINIMUM_ACCURACY_JOURNEY = 20;
	
	public static final int MILLISECONDS_PER_SECOND = 1000;
	/**
	* The desired interval for location updates. Inexact. Updates may be more or less frequent.
	*/
	public static final int UPDATE_INTERVAL_IN_SECONDS = 2;
	/**
	 * 2 * 1000 = 2000 ms, passed to LocationRequest.setInterval.
	 */
	public static final long UPDATE_INTERVAL_IN_MILLISECONDS =
	UPDATE_INTERVAL_IN_SECONDS * MILLISECONDS_PER_SECOND;
	/**
	* The fastest rate for active location updates. Updates will never be more frequent
	* than this value.
	*/
	public static final int FAST_CEILING_IN_SECONDS = 1;
	/**
	 * 1000 * 1 = 1000 ms, passed to LocationRequest.setFastestInterval.
	 */
	public  static final long FAST_INTERVAL_CEILING_IN_MILLISECONDS =
	MILLISECONDS_PER_SECOND * FAST_CEILING_IN_SECONDS;
	
	/**
	 * Ids of the recorded steps in the order they were added; the last id is what getCurrStep and
	 * getCurrStepMode treat as the current step. The list stays null until the first addStep.
	 */
	private static List<String> mStepsIds;
	/**
	 * Step objects keyed by the ids in mStepsIds; addStep and removeStep update both collections
	 * together, and googleServicesGetLocation resets both to null.
	 */
	private static Map<String, RecordingStep> mStepsMap;
	
	/**
	 * Set by googleServicesGetLocation and used to start activities and services;
	 * pushPageAccordingToStepMode casts it to DalviRix, so it must be one when a page is pushed.
	 */
	private static Context mContext;
	private static LocationClient mLocationClient;
    /**
     * These listener objects are rebuilt on every googleServicesGetLocation call; sListener
     * receives the outcome of handleTimeout.
     */
    private static GeoUtils.onGooleServicesLocationFound sListener;
    private static GooglePlayServicesClient.ConnectionCallbacks sCallbacks;
    private static GooglePlayServicesClient.OnConnectionFailedListener sConnectionFailedListner;
    private static LocationRequest mLocationRequest;
    private static LocationListener sLoctionListener;
    /**
     * True from startWaiting until pushPageAccordingToStepMode or handleLocationNotFound clears
     * it; a good fix pushes a page only while it is true.
     */
    private static boolean mIsWaitingForLocation;
    
    // for journey actions
    private static TripRecordingManagementPage mTripRecordingManagmentPage;
    /**
     * Page references are set only by setActionPage and stay null until the matching page
     * registers; the location and address callbacks refresh them only when non-null.
     */
    private static TripRecordingWalkingSectionManagementPage mTripRecordingWalkingManagmentPage;
    private static TripRecordingTransitSectionManagementPage mTripRecordingTransitManagmentPage;
    /**
     * The newest fix passed to onLocationChanged. addStep, addInnerWalkingStep, endCurrentStep,
     * getClosestStopIndex and setActionPage read it without a null check, so a fix must have
     * arrived before they run.
     */
    private static Location mCurrLocation;
    

    // for working with time and timer
    private static volatile List<Location> sUsableLocations;
    /**
     * Runs the single timeout task scheduled by googleServicesGetLocation; stopTimer cancels it
     * once a good fix has arrived.
     */
    private static Timer sTimer;
    /**
     * One-permit semaphore created per recording; the timer task and onLocationChanged each hold
     * it while they read or change sUsableLocations and the pages.
     */
    private static Semaphore mutex;
    
	/**
	 * Seeded with the current time; used only by getNewId.
	 */
	private static Random mRand = new Random(System.currentTimeMillis());
	
	/**
	 * Does nothing when no listener is set. With collected fixes it reports the best one, or a
	 * not-found result when getBestLocation returns null, and then empties the list; with no list
	 * it reports not found and leaves the state as it is.
	 */
	private static void handleTimeout()
	{
		if (sListener != null) 
		{
			if (sUsableLocations != null) 
			{
				Location location = getBestLocation(sUsableLocations);
				if (location != null) 
				{
					sListener.handleBestLocationFound(location);
				}
				else 
				{
					sListener.handleLocationNotFound();
				}
				clean();
			}
			else 
			{
				sListener.handleLocationNotFound();
			}
		}	
	}
	
	/**
	 * Linear scan that starts from the first fix and swaps in each later fix that isBetterLocation
	 * prefers, so the result depends on list order. A null or empty list gives null.
	 */
	private static Location getBestLocation(List<Location> locations)
	{
		Location ans = null;
		if (locations != null) 
		{
			if (locations.size() != 0) 
			{
				ans = locations.get(0);
				for (int i = 1; i < locations.size(); i++) 
				{
					Location l = locations.get(i);
					if (isBetterLocation(l, ans))
					{
						ans = l;
					}
				}
			}
		}
		return ans;
	}
	
	/**
	 * Dropping the list makes the next addLocation start a fresh one.
	 */
	private static void clean()
	{
		sUsableLocations = null;
	}
	
    /**
     * Worked case: the new fix is 30 s newer, with 40 m accuracy against the best's 25 m. The time
     * delta of 30,000 ms is not significant; the accuracy delta is 15, so the fix is less accurate
     * but not significantly so (at most 200). It wins only through the last branch, because it is
     * newer and from the same provider. From a different provider it loses.
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) 
    {
    	boolean ans = false;
    	
    	if (location == null) 
    	{
    		ans = false;
    	}
        else if (currentBestLocation == null) 
        {
            // A new location is always better than no location
        	ans = true;
        }
        else 
        {
        	// Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
            boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
            boolean isNewer = timeDelta > 0;
            
            if (isSignificantlyNewer)
            {
            	ans = true;
            }
            // A fix more than two minutes older than the current one is never better
            else if (isSignificantlyOlder)
            {
            	ans = false;
            } 
            else 
            {
            	// Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;
                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = isSameProvider(location.getProvider(),
                        currentBestLocation.getProvider());
                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) 
                {
                	ans = true;
                } 
                else if (isNewer && !isLessAccurate) 
                {
                	ans = true;
                } 
                else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) 
                {
                	ans = true;
                }
            }
        }
        return ans;
    }
    
    /**
     * Two null providers count as the same; a null matched with a non-null provider does not.
     */
    private static boolean isSameProvider(String provider1, String provider2) 
    {
        if (provider1 == null) 
        {
          return provider2 == null;
        }
        return provider1.equals(provider2);
    }
    /**
     * Starts a new recording: drops the last one, rebuilds the client, listeners, request and
     * mutex, then shows the waiting screen, connects and schedules the timeout.
     */
    public static void  googleServicesGetLocation(Context c, long timeout)
    {
    	// A new recording: the last one's steps and fixes are dropped.
    	if (mLocationClient != null)
    	{
    		// The old client is disconnected before the new client below replaces it.
    		mLocationClient.disconnect();
    	}
    	mStepsIds = null;
    	mStepsMap = null;
    	clean();
    	mContext = c;
    	// Fresh listener instances are made for each recording, so callbacks hold no state from an
    	// earlier one.
    	sListener = new TripRecordingLocationFoundListener();
        sCallbacks = new TripRecordingConnectionCallbacks();
    	sConnectionFailedListner = new TripRecordingConnectionFailedListner();
    	sLoctionListener = new TripRecordingLocationListner();
    	mLocationRequest = LocationRequest.create();
    	mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        // Use high accuracy
        mLocationRequest.setPriority(
                LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the fastest update interval
        mLocationRequest.setFastestInterval(FAST_INTERVAL_CEILING_IN_MILLISECONDS);
    	// The client is only built here; connect() is called further down, and onConnected then
    	// starts the periodic updates.
    	mLocationClient = new LocationClient(mContext, sCallbacks, sConnectionFailedListner);
    	
    	//show "wait for location" activity 
    	TripRecordingUtil.startWaiting();
    	
    	// A new semaphore is made for each recording. It must exist before the first fix reaches
    	// onLocationChanged, which acquires it.
    	mutex = new Semaphore(1);
    	if(sUsableLocations != null && sUsableLocations.size() > 0)
    	{
    		Location location = getBestLocation(sUsableLocations);
    		sLoctionListener.onLocationChanged(location);
    	}
    	else
    	{
    		System.out.println("Start timer ");
    		// connect() runs before the timeout is scheduled. The task runs on the Timer's own
    		// background thread, not the UI thread, so listener callbacks reached from
    		// handleTimeout run there too.
    		sTimer = new Timer();
    		mLocationClient.connect();
    		sTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					try
					{
						// Holding the semaphore keeps the timeout handling from running in the
						// middle of onLocationChanged.
						mutex.acquire();
					}
					catch(Exception e)
					{}
					handleTimeout();
					mutex.release();
				}
			}, timeout);
    	}
    }
    
    public static void startPeriodicUpdates()
    {
        // Needs a connected client; TripRecordingConnectionCallbacks calls it from onConnected.
        mLocationClient.requestLocationUpdates(mLocationRequest, sLoctionListener);
    }
    
    public static void stopPeriodicUpdates()
    {
    	mLocationClient.removeLocationUpdates(sLoctionListener);
    }
    
    /**
     * Blocks until the permit is free; an interruption is swallowed and the method returns without
     * the permit.
     */
    public static void acquireMutex()
    {
        try
		{
			mutex.acquire();
		}
		catch(Exception e)
		{}
    }
    
    public static void releaseMutex()
    {
    	mutex.release();
    }
    
    /**
     * Creates the list on first use, so the list is null again only after clean.
     */
    public static void addLocation(Location loc)
	{
		if (sUsableLocations == null) 
		{
			sUsableLocations = new ArrayList<Location>();
		}
		sUsableLocations.add(loc);
	}
	
    /**
     * First reports the best fix gathered so far through handleTimeout, then cancels the timer so
     * the scheduled task does not run again. Any exception is swallowed, including the one thrown
     * when sTimer is null.
     */
    public static void stopTimer()
	{
		try 
		{
			handleTimeout();
			sTimer.cancel();
			sTimer.purge();
		} 
		catch (Exception e) 
		{
		}
	}
    
    // step modes: 1 = walking, 2 = transit
    public static void addStep(int pStepMode)
    {
    	RecordingStep recordingStep = null;
    	// The same LocationView becomes the start of the outer step and, for a walk, of its first
    	// inner step.
    	LocationView locationView = new LocationView(mCurrLocation.getLatitude(), mCurrLocation.getLongitude());
    	switch(pStepMode)
    	{
    	// A walking step opens with one inner walking step that starts at the current fix; a
    	// transit step starts with none.
    	case RecordingStep.STEP_MODE_WALK:
    		recordingStep = new WalkingStep();
    		WalkingStep innerStep = new WalkingStep(); 
    		innerStep.setStartLocation(locationView);
    		((WalkingStep)recordingStep).addWalkingStep(innerStep);
    		break;
    		
    	case RecordingStep.STEP_MODE_TRANSIT:
    		recordingStep = new TransitStep();
    		break;
    	}
    	// Any other mode leaves recordingStep null, so nothing is stored, but the page for the
    	// current step is still pushed below.
    	if(recordingStep != null)
    	{
    		recordingStep.setStartLocation(locationView);
    		if(mStepsIds == null)
    		{
    			mStepsIds = new ArrayList<String>();
    		}
    		if(mStepsMap == null)
    		{
    			mStepsMap = new HashMap<String, RecordingStep>();
    		}
    		// Appending makes the new step the current one for getCurrStep and getCurrStepMode.
    		mStepsIds.add(recordingStep.getId());
    		mStepsMap.put(recordingStep.getId(), recordingStep);
    	}
    	
    	// The new step is still open, so this pushes the walking page for a walk and the stop
    	// chooser for transit.
    	pushPageAccordingToStepMode();
    }
    
    public static void removeStep()
    {
    	// Only a last step that is still open (no end location) is removed; an ended step stays in
    	// the recording.
    	RecordingStep rStep = getCurrStep();
    	if(rStep != null && 
    	   rStep.getEndLocation() == null &&
    	   mStepsIds != null && 
    	   mStepsIds.size() > 0)
    	{
    		// List.remove(Object) drops the first entry equal to the id, and the map entry is
    		// dropped with it.
    		mStepsIds.remove(rStep.getId());
    		mStepsMap.remove(rStep.getId());
    	}
    }
    
    public static void endStep()
    {
    	// The steps are dumped to standard output after each step ends.
    	endCurrentStep();
    	printSteps();
    }
    
    public static void addInnerWalkingStep()
    {
    	// Only a walking current step gets a new inner segment starting at the current fix; for
    	// any other mode the call does nothing. Whether the step has already ended is not checked.
    	RecordingStep rStep = getCurrStep();
    	if(rStep != null)
    	{
	    	switch(rStep.getStepMode())
	    	{
	    	case RecordingStep.STEP_MODE_WALK:
	    		WalkingStep innerStep = new WalkingStep(); 
	    		innerStep.setStartLocation(new LocationView(mCurrLocation.getLatitude(), mCurrLocation.getLongitude()));
	    		((WalkingStep)rStep).addWalkingStep(innerStep);
	    		break;
	    	}
    	}
    }
    
    private static void endCurrentStep()
    {
    	// A walk closes its open inner segment at the current fix. A transit step records the
    	// arrival stop and time only when a closest stop is found (index above -1). Either way the
    	// end location is then set, which makes getCurrStepMode return 0 for this step.
    	RecordingStep rStep = getCurrStep();
    	if(rStep != null)
    	{
    		if(rStep.getStepMode() == RecordingStep.STEP_MODE_WALK)
    		{
    			((WalkingStep)rStep).endInnerWalkingStep(new LocationView(mCurrLocation.getLatitude(), mCurrLocation.getLongitude()));
    		}
    		else if(rStep.getStepMode() == RecordingStep.STEP_MODE_TRANSIT)
    		{
    			int currStopIndex = getClosestStopIndex();
    			if(currStopIndex > -1)
    			{
    				((TransitStep)rStep).setArrivalStopIndex(currStopIndex);
    				((TransitStep)rStep).setArrivalTime(System.currentTimeMillis());
    			}
    		}
    		rStep.setEndLocation(new LocationView(mCurrLocation.getLatitude(), mCurrLocation.getLongitude()));
    	}
    }
    
    private static void pushPageAccordingToStepMode()
    {
    	// Clearing the flag first means that a later handleBestLocationFound, such as the one
    	// stopTimer triggers, does nothing.
    	mIsWaitingForLocation = false;
    	// A step that has ended yields the same mode as having no steps, so the journey management
    	// page is pushed again.
    	int currStepMode = getCurrStepMode();
    	if(currStepMode == RecordingStep.STEP_MODE_NONE)
    	{
    		TripRecordingManagementPage mTripRecordingJourneyManagmentPage = new TripRecordingManagementPage();
    		((DalviRix)mContext).pushRayPage(mTripRecordingJourneyManagmentPage);
    	}
    	else if(currStepMode == RecordingStep.STEP_MODE_WALK)
    	{
    		TripRecordingWalkingSectionManagementPage mTripRecordingWalkingStepManagementPage = new TripRecordingWalkingSectionManagementPage();
    		((DalviRix)mContext).pushRayPage(mTripRecordingWalkingStepManagementPage);
    	}
    	else if(currStepMode == RecordingStep.STEP_MODE_TRANSIT)
    	{
    		ChooseStopListPage chooseStopListPage = new ChooseStopListPage();
    		Bundle extra = new Bundle();
    		// The flag tells the stop list page that it was opened for a recording.
    		extra.putBoolean("EXTRAS_IS_RECORDING_ACTION", true);
    		chooseStopListPage.setArguments(extra);
    		((DalviRix)mContext).pushRayPage(chooseStopListPage);
    	}
    	RecordingStep curr_step = null;
    	RecordingStep prev_step = null;
    	String prev_id;
    	String curr_id;
    	// With at least two steps, the newest step's end address is passed under the previous
    	// step's id; setAddressForStep stores it as that walking step's end address.
    	if(mStepsIds != null && mStepsIds.size() > 1)
		{
    		prev_id = mStepsIds.get(mStepsIds.size() - 2);
    		prev_step = mStepsMap.get(prev_id);
    		curr_id = mStepsIds.get(mStepsIds.size() - 1);
    		curr_step = mStepsMap.get(curr_id);
		}
    	System.out.println("AAAAAAAAAAA");
    	if((prev_step != null) && (curr_step != null))
    	{
    		String id = prev_step.getId();
    		if(id != null)
    		{
    			if(curr_step.getEndAddress() != null)
    			{
    				System.out.println("Setting Address");
	    			setAddressForStep(id, GetAddressFromLocationService.LOCATION_TYPE_START, curr_step.getEndAddress());
    			}
    		}
    	}
    }
    
    private static int getCurrStepMode()
    {
    	RecordingStep rStep;
    	// Returns 0 when there are no steps or when the last step already has an end location;
    	// otherwise it returns the last step's own mode.
    	int currMode = 0;
    	if(mStepsIds != null && mStepsIds.size() > 0)
    	{
    		String id = mStepsIds.get(mStepsIds.size() - 1);
    		rStep = mStepsMap.get(id);
    		if(rStep.getEndLocation() == null)
    		{
    			currMode = rStep.getStepMode(); 
    		}
    	}
    	return currMode;
    }
    
    public static RecordingStep getLastStep()
    {
    	// Returns the last added step, whether or not it has ended.
    	RecordingStep rStep = null;;
    	if(mStepsIds != null && mStepsIds.size() > 0)
    	{
    		String id = mStepsIds.get(mStepsIds.size() - 1);
    		rStep = mStepsMap.get(id);
    	}
    	return rStep;
    }
    
    private static RecordingStep getCurrStep()
    {
    	// Returns the last step even after it has ended; callers that need an open step check
    	// getEndLocation themselves, as removeStep does.
    	RecordingStep rStep = null;;
    	if(mStepsIds != null && mStepsIds.size() > 0)
    	{
    		String id = mStepsIds.get(mStepsIds.size() - 1);
    		rStep = mStepsMap.get(id);
    	}
    	return rStep;
    }
    
    // start "wait for getting location" activity
    private static void startWaiting()
    {
    	Intent waitForLocationActivity = new Intent(mContext, RayWaitForLocationActivity.class);
    	// NEW_TASK is required when starting an activity from a Context that is not an Activity.
    	waitForLocationActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
    	mContext.startActivity(waitForLocationActivity);
    	// From here until a fix of 50 m or better arrives, or the timeout ends the wait,
    	// onLocationChanged treats each fix as ending the wait.
    	mIsWaitingForLocation = true;
    }
    
    /**
     * Appends one random digit from 0 to 9 at a time until there are 8 characters, giving, for
     * example, "04917356". Leading zeros are kept because the value stays a string, and repeats
     * are not checked.
     */
    public static String getNewId()
    {
    	String s = "";
    	while(s.length() < 8)
    	{
    		s = s + mRand.nextInt(10);
    	}
    	return s;
    }
    
    /********************************* Connections Callbacks *******************************************/
    
    private static class TripRecordingConnectionCallbacks implements GooglePlayServicesClient.ConnectionCallbacks
    {

		@Override
		public void onConnected(Bundle arg0) 
		{
			// Updates can be requested only once the client is connected, which is why they start
			// here and not in googleServicesGetLocation.
			startPeriodicUpdates();
		}

		@Override
		public void onDisconnected() 
		{
			// Stops the updates when the client reports a disconnect.
			stopPeriodicUpdates();
		}
    	
    }
    
	private static class TripRecordingConnectionFailedListner implements GooglePlayServicesClient.OnConnectionFailedListener
	{

		@Override
		public void onConnectionFailed(ConnectionResult pRes) 
		{
			// A failure is only logged. No fixes arrive, so when the timer fires, sUsableLocations
			// is null and handleTimeout reports not found.
			System.out.println("onConnectionFailed");
		}
	}
	
	/**
	 * Hears how the wait for a fix ended: a fix good enough has already opened the recording; at
	 * the timeout without one, the updates stop and the user is told.
	 */
	private static class TripRecordingLocationFoundListener implements GeoUtils.onGooleServicesLocationFound
	{

		@Override
		public void handleBestLocationFound(Location pLocation)
		{
			// Worked case: fixes of 80 m and 120 m arrive, and neither is 50 m or less, so no page
			// is pushed and the flag stays true. At the timeout the best fix (80 m) is passed in
			// but handled as not found.
			if(mIsWaitingForLocation)
			{
				handleLocationNotFound();
			}
		}

		@Override
		public void handleLocationNotFound()
		{
			// When reached from the timer, this runs on the Timer thread; the stop call is skipped
			// if the client never connected.
			mIsWaitingForLocation = false;
			if (mLocationClient != null && mLocationClient.isConnected())
			{
				stopPeriodicUpdates();
			}
			SoltaLin.getSystem(mContext).speak(Tokens.CANNOT_GET_LOCATION);
		}
	}

	private static class TripRecordingLocationListner implements LocationListener
	{

		@Override
		public void onLocationChanged(Location pLocation) 
		{
			// The fix becomes current before the semaphore is taken, so getLocation can return it
			// while the timeout task still holds the permit.
			mCurrLocation = pLocation;
			acquireMutex();
			addLocation(pLocation);
			// When a good fix arrives while waiting, the page is pushed first, which clears the
			// waiting flag; stopTimer's handleTimeout then finds the flag false, does nothing, and
			// empties the fix list.
			if(pLocation.getAccuracy() <= MINIMUM_ACCURACY_STOPS)
			{
				if(mIsWaitingForLocation)
				{
					pushPageAccordingToStepMode();
					TripRecordingUtil.stopTimer();
				}
			}
			else if(!mIsWaitingForLocation)
			{
				startWaiting();
			}
			if(getCurrStepMode() == RecordingStep.STEP_MODE_TRANSIT && mTripRecordingTransitManagmentPage != null)
			{
				Stop currStop = null;
				Stop nextStop = null;
				// The next stop is the one after the closest; getStop returns null past the last
				// stop, so the page can show none.
				int currStopIndex = getClosestStopIndex();
				if(currStopIndex > -1)
				{
					currStop = TripRecordingUtil.getStop(currStopIndex);
					nextStop = TripRecordingUtil.getStop(currStopIndex + 1);
				}
				boolean isChanged1 = mTripRecordingTransitManagmentPage.setCurrStop(currStop);
				boolean isChanged2 = mTripRecordingTransitManagmentPage.setNextStop(nextStop);
				// The page is redrawn only when the current or the next stop actually changed.
				if(isChanged1 || isChanged2)
				{
					mTripRecordingTransitManagmentPage.refresh();
				}
			}
			if(getCurrStepMode() == RecordingStep.STEP_MODE_WALK && mTripRecordingWalkingManagmentPage != null)
			{
				mTripRecordingWalkingManagmentPage.refresh();
			}
			releaseMutex();
		}
	}

	public static Location getLocation() {
		return mCurrLocation;
	}
	
	/**
	 * Returns -1 unless the current step is transit; otherwise TransitStep gets the current fix as
	 * a two-element array, latitude first.
	 */
	public static int getClosestStopIndex()
	{
		int res = -1;
		RecordingStep rStep = getCurrStep();
		if(rStep != null && rStep.getStepMode() == RecordingStep.STEP_MODE_TRANSIT)
		{
			double[] location = new double[2];
			location[0] = mCurrLocation.getLatitude();
			location[1] = mCurrLocation.getLongitude();
			res = ((TransitStep)rStep).getClosestStopIndex(location);
		}
		return res;
	}
	
	/**
	 * Returns null when the current step is not transit, when it has no stops, or when the index
	 * is at or past the end. For example, with 5 stops an index of 5 gives null.
	 */
	public static Stop getStop(int index)
	{
		Stop stop = null;
		RecordingStep rStep = getCurrStep();
		if(rStep != null && rStep.getStepMode() == RecordingStep.STEP_MODE_TRANSIT)
		{
			Parcelable[] stops =  ((TransitStep)rStep).getStops();
			if(stops != null && stops.length > index)
			{
				stop = (Stop)stops[index];
			}
		}
		return stop;
	}
	
	/**
	 * Records the departure stop and the current time; ignored unless the current step is transit,
	 * and the step is not checked for having ended.
	 */
	public static void setStartStopInTransitStep(int pStopIndex)
	{
		RecordingStep rStep = getCurrStep();
		if(rStep != null && rStep.getStepMode() == RecordingStep.STEP_MODE_TRANSIT)
		{
			((TransitStep)rStep).setDepartureStopIndex(pStopIndex);
			((TransitStep)rStep).setDepatureTime(System.currentTimeMillis());
		}
	}
	
	public static void setLineInTransitStep(Line pLine)
	{
		RecordingStep rStep = getCurrStep();
		if(rStep != null && rStep.getStepMode() == RecordingStep.STEP_MODE_TRANSIT)
		{
			((TransitStep)rStep).setLine(pLine);
		}
	}

	/**
	 * Uses an identity Transformer to serialize the DOM to text; on any failure it prints the
	 * stack trace and returns null.
	 */
	public static String convertDocumentToString(Document doc) 
	{
	    TransformerFactory tf = TransformerFactory.newInstance();
	    Transformer transformer;
	    try 
	    {
	        transformer = tf.newTransformer();
	        StringWriter writer = new StringWriter();
	        transformer.transform(new DOMSource(doc), new StreamResult(writer));
	        return writer.getBuffer().toString();
	    } 
	    catch (Exception e) 
	    {
	        e.printStackTrace();
	    }
	    return null;
	}
	
	public static String getXML()
	{
		// Output shape: route, then leg, then each step's own XML in recording order, then the
		// start of the first step and the end of the last step as coordinates and addresses. With
		// no steps every value is written empty, as in <lat></lat>.
		String xml = "<route>";
		
		xml = xml + "<leg>";
		
		LocationView startLocation = null;
		LocationView endLocation = null;
		
		String startAddress = null;
        String endAddress = null;
		
		String id = null;
		RecordingStep rStep = null;
		if(mStepsIds != null)
		{
			for(int i = 0; i < mStepsIds.size(); i++)
			{
				id = mStepsIds.get(i);
				rStep = mStepsMap.get(id);
				// A walking step takes its addresses from its inner steps while writing its XML.
				xml = xml + rStep.toXML();
				// With a single step, index 0 is both the first and the last, so both branches
				// read the same step.
				if(i == 0)
				{
					startLocation = rStep.getStartLocation();
					startAddress = rStep.getStartAddress();
				}
				if(i == mStepsIds.size() - 1)
				{
					endLocation = rStep.getEndLocation();
					endAddress = rStep.getEndAddress();
				}
			}
		}
		
		xml = xml + "<start_location>";
		// Coordinates are written with Java's default double-to-string conversion and then passed
		// through toXML.
		xml = xml + "<lat>" + toXML(startLocation != null ? "" + startLocation.getLatitude(): "") + "</lat>";
        xml = xml + "<lng>" + toXML(startLocation != null ? "" + startLocation.getLongitude(): "") + "</lng>";
        xml = xml + "</start_location>";
        
        xml = xml + "<end_location>";
        xml = xml + "<lat>" + toXML(endLocation != null ? "" + endLocation.getLatitude(): "") + "</lat>";
        xml = xml + "<lng>" + toXML(endLocation != null ? "" + endLocation.getLongitude(): "") + "</lng>";
        xml = xml + "</end_location>";
		 
		xml = xml + "<start_address>" + toXML(startAddress != null ? "" + startAddress: "") + "</start_address>";
		xml = xml + "<end_address>" + toXML(endAddress != null ? "" + endAddress: "") + "</end_address>";
		
		xml = xml + "</leg>";
		
		return (xml + "</route>");
	}
	
	/**
	 * Debug dump to standard output: each step as "Step i", and each inner walking segment as
	 * "Step i.j" with its start, end and direction tokens.
	 */
	private static void printSteps()
	{
		String id = null;
		RecordingStep step = null;
		WalkingStep innerStep = null;
		List<WalkingStep> innerSteps = null;
		if(mStepsIds != null)
		{
			for(int i = 0; i < mStepsIds.size(); i++)
			{
				id = mStepsIds.get(i);
				step = mStepsMap.get(id);
				if(step != null)
				{
					System.out.println("Step " + i + ":");
					
					if(step.getStartLocation() != null)
					{
						System.out.println("StartLocation: " + step.getStartLocation());
					}
					else
					{
						System.out.println("StartLocation: NULL");
					}
					
					if(step.getEndLocation() != null)
					{
						System.out.println("EndLocation: " + step.getEndLocation());
					}
					else
					{
						System.out.println("EndLocation: NULL");
					}
					
					if(step.getStepMode() == RecordingStep.STEP_MODE_WALK)
					{
						if(((WalkingStep)step).getInnerSteps() != null)
						{
							innerSteps = ((WalkingStep)step).getInnerSteps();
							for(int j = 0; j < innerSteps.size(); j++)
							{
								innerStep = innerSteps.get(j);
								if(step != null)
								{
									System.out.println("Step " + i + "." + j + ":");
									if(innerStep.getStartLocation() != null)
									{
										System.out.println("StartLocation: " + innerStep.getStartLocation());
									}
									else
									{
										System.out.println("StartLocation: NULL");
									}
									
									if(innerStep.getEndLocation() != null)
									{
										System.out.println("EndLocation: " + innerStep.getEndLocation());
									}
									else
									{
										System.out.println("EndLocation: NULL");
									}
									System.out.println("prev_direction: " + GeoUtils.getDirectionToken(innerStep.getPrevStepDirection()));
									System.out.println("direction: " + GeoUtils.getDirectionToken(innerStep.getDirection()));
								}
								else
								{
									System.out.println("Step " + i + "." + j + ": NULL");
								}
							}
						}
					}
				}
				else
				{
					System.out.println("Step " + i + ": NULL");
				}
			}
		}
	}
	
	// location types: 1 = start location, 2 = end location
	public static void setAddressForStep(String mId, int pLocationType, String address)
	{
		System.out.println("setAddressForStep()" + mId +"," + pLocationType + "," + address);
		String id = null;
		RecordingStep rStep = null;
		boolean isChanged = false;
		// Worked case with steps [walk A, transit B, walk C] and id "A": A gets the address as its
		// end address for either location type, inner segments with id "A" get it as start or end,
		// B is skipped, and the page headers are set once for A and again for C.
		if(mStepsIds != null && mStepsIds.size() > 0)
		{	
			for(int i = 0; i < mStepsIds.size(); i++)
			{
				id = mStepsIds.get(i);
				rStep = mStepsMap.get(id);
				if(rStep.getStepMode() == RecordingStep.STEP_MODE_WALK)
				{
					WalkingStep wStep = (WalkingStep)rStep;
					if(wStep.getId().equals(mId))
					{
						wStep.setEndAddress(address);
					}
					if(wStep.getInnerSteps() != null)
					{
						List<WalkingStep> innerSteps = wStep.getInnerSteps();
						WalkingStep innerStep = null;
						for(int j = 0; j < innerSteps.size(); j++)
						{
							innerStep = innerSteps.get(j);
							if(innerStep.getId().equals(mId))
			    			{
			    				if(pLocationType == GetAddressFromLocationService.LOCATION_TYPE_START)
			    				{
			    					innerStep.setStartAddress(address);
			    				}
			    				else if(pLocationType == GetAddressFromLocationService.LOCATION_TYPE_END)
			    				{
			    					innerStep.setEndAddress(address);
			    				}
			    			}
						}
					}
					
					// The headers are set for every walking step in the list, not only the one
					// that matches, and each page is redrawn only when setHeader reports a change.
					if(mTripRecordingWalkingManagmentPage != null)
					{
						isChanged = mTripRecordingWalkingManagmentPage.setHeader(address);
						if(isChanged)
						{
							mTripRecordingWalkingManagmentPage.refresh();
						}
					}
					
					if(mTripRecordingManagmentPage != null)
					{
						isChanged = mTripRecordingManagmentPage.setHeader(address);
						if(isChanged)
						{
							mTripRecordingManagmentPage.refresh();
						}
					}
				}
			}
		}
		else if(mCurrLocation != null)
		{
			if(mTripRecordingManagmentPage != null)
			{
				isChanged = mTripRecordingManagmentPage.setHeader(address);
				if(isChanged)
				{
					mTripRecordingManagmentPage.refresh();
				}
			}
		}		
	}
	
	/************************************* Address related methods ************************************************/
	public static void startGetAddressService(String pStepId, int pLocationType, LocationView pLocation)
	{
		// Needs mContext to be set and pLocation to be non-null; the address arrives later through
		// the service, not as a return value.
		System.out.println("startGetAddressActivity: " + pStepId + "(" + pLocation.getLatitude() + "," + pLocation.getLongitude() + ")");
		Intent getAddressIntent =  new Intent(mContext, GetAddressFromLocationService.class);
		getAddressIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The step id (null for the current position), the location type and the coordinates
		// travel to the service as extras under these keys.
		getAddressIntent.putExtra("EXTRAS_ID", pStepId);
		getAddressIntent.putExtra("EXTRAS_LOCATION_TYPE", pLocationType);
		getAddressIntent.putExtra("EXTRAS_LOCATION_LAT", pLocation.getLatitude());
		getAddressIntent.putExtra("EXTRAS_LOCATION_LNG", pLocation.getLongitude());
		mContext.startService(getAddressIntent);
	}
	
	/**
	 * Haversine great-circle distance on a sphere with a radius in miles, converted to meters.
	 * Worked case: two points 0.01° of latitude apart on the same meridian give c ≈ 0.00017453, so
	 * 3958.75 × c ≈ 0.6909 miles, and × 1609 ≈ 1111.7 m.
	 */
	public static double calculateDistance(LocationView pStartLocation, LocationView pEndLocation)
	{
		double earthRadius = 3958.75;
		double dLat = Math.toRadians(pEndLocation.getLatitude() - pStartLocation.getLatitude());
		double dLng = Math.toRadians(pEndLocation.getLongitude() - pStartLocation.getLongitude());
		double a = Math.sin(dLat/2) * Math.sin(dLat/2) + Math.cos(Math.toRadians(pStartLocation.getLatitude())) * Math.cos(Math.toRadians(pEndLocation.getLatitude())) *
				Math.sin(dLng/2) * Math.sin(dLng/2);
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1-a));
		double dist = earthRadius * c;
		// 1609 is the meters-per-mile factor rounded to a whole number.
		int meterConversion = 1609;
		return Double.valueOf(dist * meterConversion);
	}
	
	public static Context getContext()
	{
		return mContext;
	}
	
	public static RecentTrip parseJourney(String json, String originName)
	{
		// Returns null when JsonHandler cannot produce a journey; in that case nothing is written
		// to disk.
		Journey journey = JsonHandler.parseJourney(json);
        RecentTrip recentTrip = null;
        if(journey != null)
        {
        	// set true time
        	journey.setWhen(new DateTime());
        	
        	// create dir for saved trips
        	File dir = new File(SoltaLin.getAppDirectory(mContext) + "/trips/saved");
        	if(!dir.exists())
        	{
        		dir.mkdirs();
        	}
        	
        	// rename tmp file
        	File srcFile = FileUtils.writeStringToTmpFile(json, "" + System.currentTimeMillis(), ".json");
        	File destFile = new File(dir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".json");
        	if(srcFile != null && destFile != null)
        	{
        		srcFile.renameTo(destFile);
        		journey.setFilePath(destFile.getAbsolutePath());
        	}
        	
        	// update time
        	journey.setWhen(new DateTime());
        	        		
        	// create recent trip
        	recentTrip = new RecentTrip(originName,
        								null,
        								originName,
        								journey.getOrigin().getLocation(),
        								null,
        								journey.getDestination().getName(),
        								journey.getDestination().getLocation(),
        								null);
        	
        			return recentTrip;
        }
    	return null;
	}

	/**
	 * Stores the page by its type. Registering the journey management page also requests the
	 * address of the current fix with a null step id, so a fix must already exist. Nothing in this
	 * class sets these references back to null.
	 */
	public static void setActionPage(RayActionPage pActionPage)
	{
		if(pActionPage != null)
		{
			if(pActionPage instanceof TripRecordingManagementPage)
			{
				mTripRecordingManagmentPage = (TripRecordingManagementPage)pActionPage;
				startGetAddressService(null, GetAddressFromLocationService.LOCATION_TYPE_START, new LocationView(mCurrLocation.getLatitude(), mCurrLocation.getLongitude()));
			}
			else if(pActionPage instanceof TripRecordingWalkingSectionManagementPage)
			{
				mTripRecordingWalkingManagmentPage = (TripRecordingWalkingSectionManagementPage)pActionPage;
			}
			else if(pActionPage instanceof TripRecordingTransitSectionManagementPage)
			{
				mTripRecordingTransitManagmentPage = (TripRecordingTransitSectionManagementPage)pActionPage;
			}
		}
	}
	
    /**
     * Replaces angle brackets with _LT_ and _GT_ so that text can sit inside the hand-built XML,
     * for example "a<b" becomes "a_LT_b"; null becomes an empty string.
     */
    public static String toXML(String param)
    {
        if(param == null)
        {
            return "";
        }
        return param.replace("<", "_LT_").replace(">", "_GT_");
    }

    /**
     * Reverses toXML, turning _LT_ and _GT_ back into angle brackets; null becomes an empty
     * string.
     */
    public static String fromXML(String param)
    {
        if(param == null)
        {
            return "";
        }
        return param.replace("_LT_", "<").replace("_GT_", ">");
    }
    
    /**
     * Builds "<notes dir>/<id>.aac"; a null id gives null.
     */
    public static String getNotePath(String pStepId)
    {
    	String notePath = null;
        if(pStepId != null)
        {
        	notePath = getNotesDirectory() + "/" + pStepId + ".aac";
        }
        return notePath;
    }
    
    /**
     * For a walking current step, the id of its last inner segment names the file, so each walking
     * segment gets its own note. Any other step uses its own id, and with no steps the result is
     * null.
     */
    public static String getNotePath()
    {
    	RecordingStep rStep = null;
    	String stepId = null;
    	rStep = getCurrStep();
		if(rStep != null && rStep.getStepMode() == RecordingStep.STEP_MODE_WALK)
		{
			if(((WalkingStep)rStep).getInnerSteps() != null && ((WalkingStep)rStep).getInnerSteps().size() > 0)
			{
				rStep = ((WalkingStep)rStep).getInnerSteps().get(((WalkingStep)rStep).getInnerSteps().size() - 1);
			}
		}
		if(rStep != null)
		{
			stepId = rStep.getId();
		}
		
    	String notePath = null;
        if(stepId != null)
        {
        	notePath = getNotesDirectory() + "/" + stepId + ".aac";
        }
        return notePath;
    }
    
    /**
     * Notes live in a "recordings" folder under the app directory that SoltaLin returns for
     * mContext.
     */
    private static String getNotesDirectory()
    {
    	return SoltaLin.getSystem(mContext).getAppDirectory() + "/recordings";
    }
}
