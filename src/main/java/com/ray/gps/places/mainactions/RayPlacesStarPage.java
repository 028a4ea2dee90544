/*
 * Main menu page for the places features. It fills up to eight directional slots, where slot 5 has
 * no element and becomes the back action. Slots 0–4 and 7 start a location wait, slot 6 pushes an
 * address page, and slot 7 first runs the add-place flow. That flow is a chain of activity
 * results: record the name, record an audio review, confirm whether the place is public, then
 * confirm saving, fetch a location, and hand both recording paths to a waiting screen. The new
 * place's fields are kept in GPSApplication across these steps, and the two recording paths are
 * kept in fields. onLoadRayPage checks connectivity, Play services and GPS, and it speaks the
 * errors and leaves the page if any check fails.
 */
package com.ray.gps.places.mainactions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayStarPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.RayWaitForLocationActivity;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.places.searchplaces.DistanceListPage;
import com.ray.gps.places.searchplaces.NearbyPlacesCategoriesPage;
import com.ray.gps.places.searchplaces.NearbyPlacesListPage;
import com.ray.gps.places.utilities.RayPlacesUtils;
import com.ray.gps.places.utilities.ReviewUtils;
import com.ray.gps.places.utilities.SpeechTokens;
import com.ray.gps.places.utilities.SystemCheckUtils;
import com.ray.gps.places.waiting.RayWaitingScreenForServer;
import com.ray.gps.sendlocation.RaySayAddressPage;
import com.dalvirix.menuactions.ActionLauncher;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

/**
 * Main screen of the RAY-PLACES application
 */
public class RayPlacesStarPage extends RayStarPage {

    private static final String LOG_TAG="RAY_PLACES_STAR";
    
    private static final RaySpeechToken ACTIVITY_NAME=SpeechTokens.RAY_PLACES_STAR;

    private Context mContext;    
    private GPSApplication mGPSApplication;
    /**
     * Request codes for the add-place chain; each result handler starts the next step.
     */
    public static final int REQUEST_NEW_PLACE_NAME=1;
    public static final int REQUEST_NEW_PLACE_AUDIO_REVIEW=2;
    public static final int REQUEST_NEW_PLACE_PUBLIC_STATUS_OPTION=3;
    public static final int REQUEST_CONFIRM_ADDING_NEW_PLACE=4;
    /**
     * Shared by every location request; which action to resume is carried separately as
     * EXTRAS_ACTION.
     */
    public static final int REQUEST_LOCATION=0;
    /**
     * Set when the name recorder is launched and read again when the waiting screen is started, so
     * it must survive across several activity results.
     */
    private String mNewPlaceNameRecordingPath;
    private String mNewPlaceAudioReviewRecordingPath;
    private SystemCheckUtils mSystemCheckUtils;

    private String mUserId;

    
    @Override
    public void populateActions() {
	// Every slot from 0 to 7 is tried, but getRayElement returns null for 5, so only seven actions
	// are attached.
	for(int i=0; i<8; i++){
	    
	    RayElement elem=getRayElement(i);
			
	    if(elem!=null){
		OnActionSelectedListener action=getAction(i);
		setAction(i, elem, action);
	    }
			
	}
	    
	
	setBackAction(5);
	
    }

    @Override
    protected RaySpeechItem getPageName(){
	return ACTIVITY_NAME;
    }
    @Override
    public void onLoadRayPage(){
	setRayPageIcon(R.drawable.ic_places);
	mContext=getActivity();
	mGPSApplication = (GPSApplication) ((Activity)mContext).getApplication(); 
	mSystemCheckUtils=new SystemCheckUtils(mContext);
	// Collects one spoken error for each failed system check, in the order internet, Play
	// services, GPS.
	ArrayList<RaySpeechItem> mErrorSpeechTok=new ArrayList<RaySpeechItem>();
	if(!mSystemCheckUtils.getConnectivityState()){
	    mErrorSpeechTok.add(SpeechTokens.ERROR_INTERNET);
	}
	if(!mSystemCheckUtils.getGooglePlayServicesState()){
	    mErrorSpeechTok.add(SpeechTokens.ERROR_GOOGLE_PLAY);
	}
	if(!mSystemCheckUtils.getGpsState()){
	    mErrorSpeechTok.add(SpeechTokens.ERROR_GPS);
	}

	if(mErrorSpeechTok.size()>0){
	    // ERROR_EXITING goes first, so with a GPS failure only the speech is ERROR_EXITING
	    // followed by ERROR_GPS.
	    mErrorSpeechTok.add(0,SpeechTokens.ERROR_EXITING);
	    setSayTitle(false);
	    RaySpeechProperties rsp=new RaySpeechProperties();
	    rsp.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() {
	    
		@Override
		public void onSpeechComplete() {
		    getDalviRix().forcePopRayPage();
			
		}
	    });
	    // The listener also runs if the speech is interrupted, so the page is still popped when
	    // the user cuts the message short.
	    rsp.setRunSpeechCompleteOnInterrupt(true);
	    mSoltaLin.speak(mErrorSpeechTok, rsp);

	}
	
	// Keeps the account text before the first '@': "name@host" gives "name", and an account with
	// no '@' is kept whole. This runs even when errors are being spoken.
	mUserId = SoltaLin.getRayAccount(mContext).split("@")[0];
	mGPSApplication.setUserId(mUserId);
    }
	
    /**
     * Maps a slot index to its spoken label and icon; slot 5 and any index outside 0–7 give null.
     */
    private RayElement getRayElement(int direction) {
	RayElement rayElement=null;
		
	switch(direction){

	case 0:
	    rayElement=new RayElement();
	    rayElement.setSpeechElement(SpeechTokens.SEARCH_NEARBY_PLACES_BY_DISTANCE);
	    rayElement.setIcon(R.drawable.ic_distance);
	    break;

	case 1:
	    rayElement=new RayElement();
	    rayElement.setSpeechElement(SpeechTokens.SEARCH_NEARBY_PLACES_250);
	    rayElement.setIcon(R.drawable.ic_foursquare);
			
	    break;
	case 2:
	    rayElement=new RayElement();
	    rayElement.setSpeechElement(SpeechTokens.SEARCH_NEARBY_PLACES_100);
	    rayElement.setIcon(R.drawable.ic_foursquare);
			
	    break;

	case 3:
	    rayElement=new RayElement();
	    rayElement.setSpeechElement(SpeechTokens.SEARCH_NEARBY_PLACES_50);
	    rayElement.setIcon(R.drawable.ic_foursquare);
	    break;

	case 4:
	    rayElement=new RayElement();
	    rayElement.setSpeechElement(SpeechTokens.SEARCH_PLACES_BY_CATEGORIES);
	    rayElement.setIcon(R.drawable.ic_categorize);
	    break;
			

	case 6:
	    rayElement=new RayElement();
	    rayElement.setSpeechElement(SpeechTokens.GET_LOCATION_INFO_ITEM);
	    rayElement.setIcon(R.drawable.ic_info);
	    break;
	case 7:
	    rayElement=new RayElement();
	    rayElement.setSpeechElement(SpeechTokens.ADD_CURRENT_LOCATION);
	    rayElement.setIcon(R.drawable.ic_location);
	    break;
			
	}
		
	return rayElement;
    }
	
    /**
     * The selected actionId is ignored; each slot's launcher is fixed when the action is created
     * and is given the context.
     */
    private OnActionSelectedListener getAction(int direction) {
	final ActionLauncher al = getActionLauncher(direction);

	OnActionSelectedListener action = new OnActionSelectedListener(){

			

	    @Override
	    public void onActionSelected(int actionId) {
		
		al.launch(mContext);
	    }
	};
		
	return action;
    }
	
    /**
     * Slots 0–4 and 7 call getLocation with the slot number as the action and accuracy 50, so they
     * continue in the REQUEST_LOCATION branch of onActivityResult. Slot 6 pushes its page
     * directly.
     */
    private ActionLauncher getActionLauncher(int direction) {
		
	ActionLauncher launch=null;
		
	switch(direction){
			
	case 0:
	    launch=new ActionLauncher() {

		@Override
		public void launch(Object data) {
		    getLocation(0, 50); // SEARCH_NEARBY_PLACES_BY_DISTANCE;
						
		}
	    };
	    break;

	case 1:
	    launch=new ActionLauncher() {

		@Override
		public void launch(Object data) {
							
		    getLocation(1, 50); // SEARCH_NEARBY_PLACES_250;
		}
	    };
	    break;
	case 2:
	    launch=new ActionLauncher() {

		@Override
		public void launch(Object data) {
							
		    getLocation(2, 50); // SEARCH_NEARBY_PLACES_100;
		}
	    };
	    break;

	case 3:
	    launch=new ActionLauncher() {
		    
		@Override
		public void launch(Object data) {
					
		    getLocation(3, 50); // SEARCH_NEARBY_PLACES_50;
		}
	    };
	    break;

	case 4:
	    launch=new ActionLauncher() {
		    
		@Override
		public void launch(Object data) {
		    getLocation(4, 50); // SEARCH_PLACES_BY_CATEGORIES;
		}
	    };
			
	    break;
			
	case 6:
	    launch=new ActionLauncher() {

		@Override
		public void launch(Object data) {
											
		    RaySayAddressPage page=new RaySayAddressPage();
		    getDalviRix().pushRayPage(page);
		}
	    };
	    break;
	    
	case 7:
			
	    launch=new ActionLauncher() {
		    
		@Override
		public void launch(Object data) {
		    addNewPlaceName(); // RAY-PLACES_ADD_NEW_PLACE;
					
		}

	    };
	    break;
	}
		
		
	return launch;
    }
	
    /**
     * called by the addNewPlace menu option
     */
    void addNewPlaceName() {

	Log.i(LOG_TAG, "ADD_NEW_PLACE");
	// Starts a fresh place in the application and records the current Ray user as both its owner
	// and creator before anything is recorded.
	mGPSApplication.initNewUserPlace();
	
	mGPSApplication.setNewPlaceUserId(mGPSApplication.getRayUserId());
	mGPSApplication.setNewPlaceCreatedBy(mGPSApplication.getRayUserId());
		
	RaySpeechProperties properties=new RaySpeechProperties();
	properties.setCancelPrevious(false);
	properties.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() {
			
	    @Override
	    public void onSpeechComplete() {

		PackageManager pm = mContext.getPackageManager();
		Intent recorderIntent = new Intent("com.ray.v3.RECORD");
		// Prefers the com.ray.v3.RECORD action and falls back to com.ray.RECORD when nothing
		// resolves the first one; the fallback itself is not checked.
		if(recorderIntent.resolveActivity(pm)==null)recorderIntent=new Intent("com.ray.RECORD");
		String mNewPlaceNameRecordingName = RayPlacesUtils.getRecordingName(mGPSApplication.getRayUserId(), "GENERIC_RAY_PLACE");		
		// The path is kept in a field because the name recording is only used at the final step,
		// when the waiting screen is started.
		mNewPlaceNameRecordingPath  = ReviewUtils.getLocalPath(mNewPlaceNameRecordingName);
		Log.i(LOG_TAG, "addNewPlaceRecordingName: " + mNewPlaceNameRecordingName);
		Log.i(LOG_TAG, "recording Path: " + mNewPlaceNameRecordingPath);
		setSayTitle(false);
		recorderIntent.putExtra("TARGET_PATH", mNewPlaceNameRecordingPath);
		startActivityForResult(recorderIntent,REQUEST_NEW_PLACE_NAME);
	    }
	});
			
	Log.i(LOG_TAG, "REQUEST_ADD_NEW_PLACE");
	// Running the listener on interruption makes the recorder start even if the prompt is cut off.
	properties.setRunSpeechCompleteOnInterrupt(true);
	mSoltaLin.speak(SpeechTokens.NEW_PLACE_NAME,properties);
			    
		
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

	super.onActivityResult(requestCode, resultCode, data);

	// Every step of the add-place chain continues only on RESULT_OK; any other result ends the
	// chain with no message.
	if (requestCode == REQUEST_NEW_PLACE_NAME && resultCode == Activity.RESULT_OK){

	    Log.i(LOG_TAG, "PlaceName new recording path: " + mNewPlaceNameRecordingPath);

	    // The name and the single category are fixed strings, and the phone number is empty.
	    mGPSApplication.setNewPlaceName("GENERIC_RAY_PLACE");

	    mGPSApplication.setNewPlacePhone("");
	    ArrayList<String> cats=new ArrayList<String>();
	    cats.add("RAY_PLACE_TYPE");
	    mGPSApplication.setNewPlaceCategories(cats);
	    setSayTitle(false);
					
	    RaySpeechProperties properties=new RaySpeechProperties();
	    properties.setCancelPrevious(false);
	    
	    properties.setOnSpeechCompleteListener(new SoltaLin.OnSpeechCompleteListener() {
		    
		@Override
		public void onSpeechComplete() {
				
		    PackageManager pm = mContext.getPackageManager();
		    Intent recorderIntent = new Intent("com.ray.v3.RECORD");
		    if(recorderIntent.resolveActivity(pm)==null)recorderIntent=new Intent("com.ray.RECORD");
		    String mNewPlaceAudioReviewName = RayPlacesUtils.getRecordingName(mGPSApplication.getRayUserId(), "GENERIC_RAY_PLACE_AUDIO_REVIEW");
		    mNewPlaceAudioReviewRecordingPath  = ReviewUtils.getLocalPath(mNewPlaceAudioReviewName);
		    Log.i(LOG_TAG, "newPlaceAudioReviewName: " + mNewPlaceAudioReviewName);
		    Log.i(LOG_TAG, "Audio review recording Path: " + mNewPlaceAudioReviewRecordingPath);
		    recorderIntent.putExtra("TARGET_PATH", mNewPlaceAudioReviewRecordingPath);
		    startActivityForResult(recorderIntent,REQUEST_NEW_PLACE_AUDIO_REVIEW);
		}
	    });
	    properties.setRunSpeechCompleteOnInterrupt(true);
	    mSoltaLin.speak(SpeechTokens.NEW_PLACE_AUDIO_MSG,properties);	
	}

	else if (requestCode == REQUEST_NEW_PLACE_AUDIO_REVIEW && resultCode == Activity.RESULT_OK){
		    
	    // Asks with Yes/No buttons whether the place should be public, and the answer comes back
	    // under REQUEST_NEW_PLACE_PUBLIC_STATUS_OPTION.
	    Intent confirmPublic = new Intent(mContext, ConfirmActivity.class);
	    confirmPublic.putExtra(ConfirmActivity.EXTRA_TITLE, SpeechTokens.NEW_PLACE_PUBLIC_STATUS.getToken());
	    confirmPublic.putExtra(ConfirmActivity.EXTRA_YES_NO_DIALOG, true);
	    startActivityForResult(confirmPublic, REQUEST_NEW_PLACE_PUBLIC_STATUS_OPTION);
		    
	} 
	else if (requestCode == REQUEST_NEW_PLACE_PUBLIC_STATUS_OPTION && resultCode == Activity.RESULT_OK){

	    // A missing extra counts as not public.
	    boolean isPublic=data.getBooleanExtra(ConfirmActivity.EXTRA_CONFIRM, false);
			
	    mGPSApplication.setNewPlacePublic(isPublic);

	    confirmNewPlace(isPublic);
	    Log.i(LOG_TAG, "New added place: "+ mGPSApplication.getNewUserPlace().toString()); 
				
	}
	else if (requestCode == REQUEST_CONFIRM_ADDING_NEW_PLACE && resultCode == Activity.RESULT_OK){
			
	    // Only a Yes continues to the location fetch with action 7; No ends the flow without
	    // fetching a location.
	    boolean isSaved=data.getBooleanExtra(ConfirmActivity.EXTRA_CONFIRM, false);
			
	    if(isSaved)getLocation(7, 50); // ADD_CURRENT_LOCATION;
	}
	else if (requestCode == REQUEST_LOCATION && resultCode == Activity.RESULT_OK){

	    // A result without EXTRAS_ACTION gives -1 and is handled as a failure to get a location.
	    int direction=data.getIntExtra("EXTRAS_ACTION", -1);

	    NearbyPlacesListPage nearbyList250,  nearbyList100,  nearbyList50;
	    DistanceListPage distanceList;
	    NearbyPlacesCategoriesPage categoriesPage;
	    Bundle args;
			
	    switch(direction){

	    case -1: // location could not be obtained
				
		mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION);
		// After announcing the failure, this menu page itself is popped.
		getDalviRix().forcePopRayPage();
	    
		break;
	    case 0: //Nearby places by distance
				
		distanceList=new DistanceListPage();
		getDalviRix().pushRayPage(distanceList);
	    
		break;
	    case 1: //Nearby "PLACES" within 250 m2

		// The search radius and an empty type filter are stored in the application before the list
		// page is pushed. The page also receives the negated radius, here -250.
		mGPSApplication.setRad(250);
		mGPSApplication.setTypes("");
	    
		nearbyList250 = new NearbyPlacesListPage();

		args=new Bundle();

		args.putInt("PLACES_CATEGORY_EXTRA", -250);
	    
		nearbyList250.setArguments(args);
				
		getDalviRix().pushRayPage(nearbyList250);

		break;
	    case 2: // Nearby "PLACES" within 100 m2

		mGPSApplication.setRad(100);
		mGPSApplication.setTypes("");
	    
		nearbyList100 = new NearbyPlacesListPage();

		args=new Bundle();

		args.putInt("PLACES_CATEGORY_EXTRA", -100);
	    
		nearbyList100.setArguments(args);
				
		getDalviRix().pushRayPage(nearbyList100);

		break;

	    case 3: // Nearby "PLACES" within 50 m2

		mGPSApplication.setRad(50);
		mGPSApplication.setTypes("");
	    
		nearbyList50 = new NearbyPlacesListPage();

		args=new Bundle();

		args.putInt("PLACES_CATEGORY_EXTRA", -50);
	    
		nearbyList50.setArguments(args);
				
		getDalviRix().pushRayPage(nearbyList50);

		break;

	    case 4: // Nearby "PLACES" by categories
			
		mGPSApplication.setRad(200); // default 200 m
	    
		mGPSApplication.setTypes(""); // default ""
	    
		categoriesPage = new NearbyPlacesCategoriesPage();

		getDalviRix().pushRayPage(categoriesPage);
	    
		break;
		
	    case 7: //ADD_CURRENT_LOCATION
		// Copies the location just obtained into the new place. The waiting screen receives both
		// recording paths and is started without expecting a result.
		mGPSApplication.setNewPlaceLat(mGPSApplication.getLat());
		mGPSApplication.setNewPlaceLng(mGPSApplication.getLng());
		Intent waitingIntent = new Intent(getActivity(), RayWaitingScreenForServer.class);
		Bundle mAddingNewPlaceBundle = new Bundle();
		waitingIntent.putExtra("WAITING_MSG_FOR_SERVER_EXTRA", "Adding the current place");
		waitingIntent.putExtra("INI_PLACE_NAME_PATH_EXTRA", mNewPlaceNameRecordingPath);		
		waitingIntent.putExtra("INI_AUDIO_REVIEW_PATH_EXTRA", mNewPlaceAudioReviewRecordingPath);		
		startActivity(waitingIntent);

				
		break;

	    default:
	    
		break;
	    }
	}
    }
	
    /**
     * Opens a Yes/No confirmation for saving the new place; its answer arrives under
     * REQUEST_CONFIRM_ADDING_NEW_PLACE.
     */
    private void confirmNewPlace(boolean isPlacePublic){ 

	Intent confirmNewPlace = new Intent(mContext, ConfirmActivity.class);
	confirmNewPlace.putExtra(ConfirmActivity.EXTRA_TITLE, SpeechTokens.CONFIRM_SAVING_NEW_PLACE.getToken());
	confirmNewPlace.putExtra(ConfirmActivity.EXTRA_YES_NO_DIALOG, true);
	startActivityForResult(confirmNewPlace, REQUEST_CONFIRM_ADDING_NEW_PLACE);
    }
	
    /**
     * Every location request uses REQUEST_LOCATION. The action number is sent as EXTRAS_ACTION,
     * and the result handler reads the same extra to choose which page or step to run.
     */
    private void getLocation(int direction, int accuracy){
	Intent waitForLocation=new Intent(mContext,RayWaitForLocationActivity.class);
	waitForLocation.putExtra("EXTRAS_REQUIRED_ACCURACY", accuracy);
	waitForLocation.putExtra("EXTRAS_ACTION", direction);
	startActivityForResult(waitForLocation, REQUEST_LOCATION);
    }
}
