/*
 * Shows a wait page that first checks connectivity, Google Play services and GPS, then runs one
 * server or application-state operation, then queues speech to play when the page finishes and
 * marks the activity result OK. The operation is chosen by the launching intent's waiting-message
 * extra. onLoadRayPage must run before doWaitAction, because it creates the server manager and
 * reads the message. If any check fails, mWaitingMsg stays null, so doWaitAction does nothing and
 * only the error speech is heard. doWaitAction sends the request to one waitFor method, which
 * fills mPostExecuteSpeechTok or mPlaceDetailsInfo. returnResult then matches the same message
 * string to decide which list is spoken.
 */
package com.ray.gps.places.waiting;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.ray.framework.v3.activity.ControlOverlay;
import com.ray.framework.v3.activity.RayWaitPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.places.placesmanager.RayPlace;
import com.ray.gps.places.server.RayServerManager;
import com.ray.gps.places.utilities.RayPlacesUtils;
import com.ray.gps.places.utilities.ReviewUtils;
import com.ray.gps.places.utilities.SpeechTokens;
import com.ray.gps.places.utilities.SystemCheckUtils;
import com.tallanex.speech.RaySpeechFile;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechToken;

import java.io.File;
import java.util.ArrayList;

public class RayWaitingScreenForServerPage extends RayWaitPage {

	// Logger
	private static final String LOG_TAG = "RAY_WAITING_SERVER";
	
	// Waiting messages type
	public static final String WAITING_MSG_FOR_SERVER_EXTRA = "WAITING_MSG_FOR_SERVER_EXTRA";	
	/**
	 * Each value is also the dispatch key: doWaitAction and returnResult compare the intent extra
	 * against these strings with equals, so callers must pass one of these exact texts.
	 */
	public static final String WAITING_ADD_NEW_PLACE_MSG = "Adding the current place";
	public static final String WAITING_ADD_NEW_AUDIO_REVIEW_MSG = "Adding new audio review";
	public static final String WAITING_DOWNLOAD_AUDIO_MSG = "Downloading audio review";
	public static final String WAITING_AUDIO_REVIEWS_ID_MSG = "Retrieving place reviews";
	public static final String WAITING_UPDATE_PLACE_PHONE_MSG = "Updating the current place's phone number";
	public static final String WAITING_REMOVE_PLACE_MSG = "Removing current place";
	public static final String WAITING_PLACE_INFO_MSG = "Retrieving place information";
	public static final String WAITING_UPDATE_PLACE_DETAILS = "Retrieving the place's details";
	
	// Extras
	public static final String PLACE_ARRAY_IDX_EXTRA = "PLACE_ARRAY_IDX_EXTRA";
	public static final String COLL_ID_FOR_REMOVAL_EXTRA = "COLL_ID_FOR_REMOVAL_EXTRA";
	public static final String NEW_RAY_PLACE_ID_EXTRA = "NEW_RAY_PLACE_ID_EXTRA";
	public static final String NEW_PHONE_EXTRA = "NEW_PHONE_EXTRA";
	public static final String AUDIO_REVIEW_ID_EXTRA = "AUDIO_REVIEW_ID_EXTRA";
	public static final String PLACE_ID_EXTRA = "PLACE_ID";	
	public static final String OLD_RECORDING_PATH_EXTRA = "OLD_RECORDING_PATH_EXTRA";	
	public static final String INI_AUDIO_REVIEW_PATH_EXTRA = "INI_AUDIO_REVIEW_PATH_EXTRA";
	public static final String INI_PLACE_NAME_PATH_EXTRA = "INI_PLACE_NAME_PATH_EXTRA";
	
	// Main variables
	private String mWaitingMsg;
	/**
	 * Kept as a field because returnResult builds the downloaded file's path from this id after
	 * the download branch has run.
	 */
	private String mAudioReviewId;
	/**
	 * Speech played on finish; onLoadRayPage creates it empty, and most waitFor methods replace it
	 * with a fresh list instead of appending.
	 */
	private ArrayList<RaySpeechItem> mPostExecuteSpeechTok;
	private String mNewRayPlaceId;
	private RayServerManager mRayServerManager;
	private SystemCheckUtils mSystemCheckUtils;
	private GPSApplication mGPSApplication;
	/**
	 * Filled only by waitForPlaceInfo; it stays null when no valid place index was passed.
	 */
	private ArrayList<RaySpeechItem> mPlaceDetailsInfo;
	
	// ================================================================================
	// Public methods
	// ================================================================================
		
	@Override
	public void onLoadRayPage() {
		// Initiate application object
		mGPSApplication = (GPSApplication) getActivity().getApplicationContext();       
        
        // Initiate system check utilities
        mSystemCheckUtils = new SystemCheckUtils(getActivity());
        
        // Speaking at the end of the finish method
        mPostExecuteSpeechTok = new ArrayList<RaySpeechItem>();
		
        // Checking the necessary conditions for the application to work 
        ArrayList<RaySpeechItem> mErrorSpeechTok = new ArrayList<RaySpeechItem>();
        // Failures are collected instead of returning early, so every failing condition is spoken
        // together, followed by the exiting notice.
        if (!mSystemCheckUtils.getConnectivityState()) {
        	mErrorSpeechTok.add(SpeechTokens.ERROR_INTERNET);
        }
        if (!mSystemCheckUtils.getGooglePlayServicesState()) {
        	mErrorSpeechTok.add(SpeechTokens.ERROR_GOOGLE_PLAY);
        }
        if (!mSystemCheckUtils.getGpsState()) {
        	mErrorSpeechTok.add(SpeechTokens.ERROR_GPS);
        }
        if (mErrorSpeechTok.size() > 0) {
        	pauseLoader();     
        	mErrorSpeechTok.add(SpeechTokens.ERROR_EXITING);
        	setSpeechForFinish(mErrorSpeechTok);
        } else {
   			// The server manager and message are only set when every check passed; otherwise
   			// mWaitingMsg stays null and doWaitAction skips all work.
   			mRayServerManager = new RayServerManager();        
   			mWaitingMsg = getActivity().getIntent().getStringExtra(WAITING_MSG_FOR_SERVER_EXTRA);
   			setRayPageIcon(R.drawable.ic_wait);
        }
	}    
	
	@Override
	public void doWaitAction() {
		
		// Null here means a system check failed or the intent carried no waiting-message extra; in
		// both cases no result is set.
		if (mWaitingMsg != null) {
			Log.d(LOG_TAG, mWaitingMsg);
			if (mWaitingMsg.equals(WAITING_PLACE_INFO_MSG)) {
				// The index defaults to -1 when the extra is absent, and waitForPlaceInfo treats
				// any negative index as no place.
				int arrayIdx = getActivity().getIntent().getIntExtra(PLACE_ARRAY_IDX_EXTRA, -1);
				waitForPlaceInfo(arrayIdx);
			} else if (mWaitingMsg.equals(WAITING_UPDATE_PLACE_DETAILS)) {
				int arrayIdx = getActivity().getIntent().getIntExtra(PLACE_ARRAY_IDX_EXTRA, -1);
				waitForPlaceDetails(arrayIdx);
			} else if (mWaitingMsg.equals(WAITING_ADD_NEW_PLACE_MSG)) {
				String iniRayPlaceNamePath = getActivity().getIntent().getStringExtra(INI_PLACE_NAME_PATH_EXTRA);
				String iniAudioReviewPath = getActivity().getIntent().getStringExtra(INI_AUDIO_REVIEW_PATH_EXTRA);
				Log.i(LOG_TAG, "iniRayPlaceNamePath: " + iniRayPlaceNamePath);
				Log.i(LOG_TAG, "iniAudioReviewPath: " + iniAudioReviewPath);
				Log.i(LOG_TAG, "getNewUserPlace: " + iniAudioReviewPath);
				// The directory is passed as the bare folder name; returnResult uses the same
				// folder under external storage when it locates downloaded recordings.
				waitForAddingNewPlace(mGPSApplication.getNewUserPlace(), 
						"/rayplacesrecordings", iniRayPlaceNamePath, iniAudioReviewPath);
			} else if (mWaitingMsg.equals(WAITING_AUDIO_REVIEWS_ID_MSG)) {
				String placeId = getActivity().getIntent().getStringExtra(PLACE_ID_EXTRA);
				Log.i(LOG_TAG, "PlaceID for reviews: " + placeId);
				waitForReviewsId(placeId);
			} else if (mWaitingMsg.equals(WAITING_DOWNLOAD_AUDIO_MSG)) {
				mAudioReviewId = getActivity().getIntent().getStringExtra(AUDIO_REVIEW_ID_EXTRA);
				waitForAudioDownload(mAudioReviewId);
			} else if (mWaitingMsg.equals(WAITING_REMOVE_PLACE_MSG)) {
				String placeId = getActivity().getIntent().getStringExtra(PLACE_ID_EXTRA);
				int arrayIdx = getActivity().getIntent().getIntExtra(PLACE_ARRAY_IDX_EXTRA, -1);
				String collId = getActivity().getIntent().getStringExtra(COLL_ID_FOR_REMOVAL_EXTRA);
				Log.i(LOG_TAG, "Remove Place - placeId: " + placeId + " collId: " + collId);
				// The speech is chosen only from this local removal: the place name plus
				// "removed", or the removal error when the application returns null. The server
				// removal that follows does not change it.
				String removedPlaceName = mGPSApplication.removePlaceById(placeId);
				if (removedPlaceName != null) {
					mPostExecuteSpeechTok = new ArrayList<RaySpeechItem>();
					mPostExecuteSpeechTok.add(new RaySpeechToken(removedPlaceName));
					mPostExecuteSpeechTok.add(SpeechTokens.REMOVED);
				} else {
        			mPostExecuteSpeechTok = new ArrayList<RaySpeechItem>();
        			mPostExecuteSpeechTok.add(SpeechTokens.ERROR_REMOVE_PLACE);
				}
				waitForPlaceRemoved(placeId, collId);
			} else if (mWaitingMsg.equals(WAITING_ADD_NEW_AUDIO_REVIEW_MSG)) {
				String oldRecordPath = getActivity().getIntent().getStringExtra(OLD_RECORDING_PATH_EXTRA);				
				int arrayIdx = getActivity().getIntent().getIntExtra(PLACE_ARRAY_IDX_EXTRA, -1);
				waitForAddingNewAudioReview(arrayIdx, oldRecordPath);				
			}	
			// Runs right after the chosen operation returns, so the speech it queues reflects the
			// lists and fields that operation just set.
			returnResult();
		}
	}
	
	// ================================================================================
	// Private methods
	// ================================================================================
	
	private void returnResult() {
		// The loader stops before the finishing speech is queued; each branch below mirrors a
		// branch of doWaitAction.
		pauseLoader();
		Intent resultIntent = new Intent();
		if (mWaitingMsg.equals(WAITING_ADD_NEW_PLACE_MSG)) {
			setSpeechForFinish(mPostExecuteSpeechTok);
		} else if (mWaitingMsg.equals(WAITING_PLACE_INFO_MSG)) {
			setSpeechForFinish(mPlaceDetailsInfo);
		} else if (mWaitingMsg.equals(WAITING_UPDATE_PLACE_DETAILS)) {
			setSpeechForFinish(mPostExecuteSpeechTok);
		}	else if (mWaitingMsg.equals(WAITING_AUDIO_REVIEWS_ID_MSG)) {
			// waitForReviewsId never replaces the list, so this branch speaks the empty list from
			// onLoadRayPage plus this blank token.
			mPostExecuteSpeechTok.add(new RaySpeechToken(""));
			setSpeechForFinish(mPostExecuteSpeechTok);			
		} else if (mWaitingMsg.equals(WAITING_DOWNLOAD_AUDIO_MSG)) {
			// Expects the file at <external root>/rayplacesrecordings/<id>.amr; for example, id
			// "abc" gives .../rayplacesrecordings/abc.amr.
			File root = Environment.getExternalStorageDirectory();
			File downloadedFile = new File(root.getAbsolutePath() + 
					"/rayplacesrecordings" + "/" + mAudioReviewId + ".amr");
			setSpeechForFinish(new RaySpeechFile(downloadedFile.getAbsolutePath()));
		} else if (mWaitingMsg.equals(WAITING_REMOVE_PLACE_MSG)) {
			setSpeechForFinish(mPostExecuteSpeechTok);
		} else if (mWaitingMsg.equals(WAITING_ADD_NEW_AUDIO_REVIEW_MSG)) {
			setSpeechForFinish(mPostExecuteSpeechTok);
		} else if (mWaitingMsg.equals(WAITING_UPDATE_PLACE_PHONE_MSG)) {
			resultIntent.putExtra(NEW_RAY_PLACE_ID_EXTRA, mNewRayPlaceId);
			setSpeechForFinish(mPostExecuteSpeechTok);
		}		
		// The result is OK in every branch; the intent carries an extra only in the phone-update
		// branch.
		getActivity().setResult(Activity.RESULT_OK, resultIntent);
	}

	@Override
	protected ControlOverlay getController() {
		// This page supplies no control overlay.
		return null;
	}
	
	// ================================================================================
	// Wait for task done
	// ================================================================================
	
	private void waitForPlaceInfo(int placeIdx) {
		// For a negative index nothing is built, and returnResult then passes a null
		// mPlaceDetailsInfo to setSpeechForFinish.
		if (placeIdx > -1) {
			RayPlace placeDetails = mGPSApplication.getPlaceByIdx(placeIdx);
			Log.i(LOG_TAG, "Place info: " + placeDetails.toString());
			mPlaceDetailsInfo = new ArrayList<RaySpeechItem>();
			mPlaceDetailsInfo.add(SpeechTokens.PLACE_NAME);			
			// Places with this placeholder name have no text name, so the local recording stored
			// for the place id is played instead.
			if (placeDetails.name.equals("GENERIC_RAY_PLACE")) {
				mPlaceDetailsInfo.add(new RaySpeechFile(ReviewUtils.getLocalPath(placeDetails.id)));
			} else {
				// The name is split into speech items by language so that mixed-language names are
				// each spoken as their own item.
				ArrayList<RaySpeechItem> nameArr = SpeechTokens.getSpeechItemsSplitByLanguage(placeDetails.name);
				for (int i=0; i<nameArr.size(); i++) { 
					mPlaceDetailsInfo.add(nameArr.get(i));
				}
			}
			
			// Estimate distance - close or far
			if (placeDetails.distance < GPSApplication.IDENTICAL_PLACES_THRES) {
				mPlaceDetailsInfo.add(SpeechTokens.YOU_THERE);
			} else {			
				// Both values are rounded to estimates, and accuracy widens the range. For
				// example, est 30 and acc 10 give "between 20 and 40"; est 5 and acc 10 make
				// est-acc negative, so lowBound becomes 5 and the range is 5 to 15. An acc of 5 or
				// less gives a single "about est meters".
				int est = RayPlacesUtils.getEstDist(placeDetails.distance);
				int acc = RayPlacesUtils.getEstDist(mGPSApplication.getAccuracy());
				int lowBound = (est-acc)<0 ? 5: (est-acc);
				int uppBound = est+acc;
				if (acc <= 5) { 			
					mPlaceDetailsInfo.add(SpeechTokens.YOU_ABOUT);					
					mPlaceDetailsInfo.add(new RaySpeechToken(Integer.toString(est)));
					mPlaceDetailsInfo.add(SpeechTokens.METERS_FROM);
				} else {
					mPlaceDetailsInfo.add(SpeechTokens.YOU_BETWEEN);
					mPlaceDetailsInfo.add(new RaySpeechToken(Integer.toString(lowBound)));
					mPlaceDetailsInfo.add(SpeechTokens.AND);
					mPlaceDetailsInfo.add(new RaySpeechToken(Integer.toString(uppBound)));
					mPlaceDetailsInfo.add(SpeechTokens.METERS_FROM);
				}			
			}
			
			if (placeDetails.formatted_address != null) {
				mPlaceDetailsInfo.add(SpeechTokens.ADDRESS);
				ArrayList<RaySpeechItem> addressArr = SpeechTokens.getSpeechItemsSplitByLanguage(placeDetails.formatted_address);
				for (int i=0; i<addressArr.size(); i++) { 
					mPlaceDetailsInfo.add(addressArr.get(i));
				}
			}
			
			// Remove 'establishment'
			ArrayList<String> placeTypes = new ArrayList<String>();
			// The generic "establishment" category is dropped so that only specific types are
			// spoken; if nothing remains, the category heading is omitted too.
			for (int i=0; i<placeDetails.categories.size(); i++) {
				if (!placeDetails.categories.get(i).equals("establishment")) {
					placeTypes.add(placeDetails.categories.get(i));
				}
			}
			if (placeTypes.size() > 0) {
				// Types
				mPlaceDetailsInfo.add(SpeechTokens.PLACE_CATEGORY);
				for (int i=0; i<placeTypes.size(); i++) {
					String cat = placeTypes.get(i);
					// User-created places get an extra spoken marker, and the raw category string
					// is still spoken after it.
					if (cat.equals("RAY_PLACE_TYPE")) {
						mPlaceDetailsInfo.add(SpeechTokens.USER_PLACE);
					}
					mPlaceDetailsInfo.add(new RaySpeechToken(cat));
				}
			}							
		}
	}
	
	private void waitForPlaceDetails(int placeIdx) {
		// The application refreshes the place at this index; the finishing speech is only a single
		// blank token.
		mGPSApplication.updatePlaceDetailsByIdx(placeIdx);
		mPostExecuteSpeechTok = new ArrayList<RaySpeechItem>();
		mPostExecuteSpeechTok.add(new RaySpeechToken(""));
	}
	
	private void waitForReviewsId(String placeId) {
		// The review ids returned by the server replace the application's stored list, which
		// waitForAddingNewAudioReview later extends.
		mGPSApplication.setAudioReviewsIdList(mRayServerManager.getRecordingsIdByPlaceId(placeId));
	}

	private void waitForAudioDownload(String audioId) {
		// The file this saves is the one returnResult plays from the recordings folder.
		mRayServerManager.downloadRecordFile(audioId);
	}
	
	private void waitForPlaceRemoved(String placeId, String collId) {
		mRayServerManager.removePlaceFromDB(placeId, collId);
	}
	
	private void waitForAddingNewAudioReview(int placeIdx, String oldRecordPath) {
		RayPlace curPlace = mGPSApplication.getPlaceByIdx(placeIdx);
		// A null returned id leaves mPostExecuteSpeechTok as it was, so no confirmation is spoken.
		String returnedId = mRayServerManager.addAudioReviewToExistingPlace(curPlace, 
				mGPSApplication.getRayUserId(), ReviewUtils.getRecordingDir(), oldRecordPath);
		if (returnedId != null) {
			mPostExecuteSpeechTok = new ArrayList<RaySpeechItem>();
			mPostExecuteSpeechTok.add(SpeechTokens.NEW_AUDIO_ADDED);
			// A place with an empty id takes the id the server returned, so later operations on
			// this index can refer to it.
			if (curPlace != null && curPlace.id.equals("")) {
				mGPSApplication.setPlaceIdForNearbyPlace(placeIdx, returnedId);
			}
			ArrayList<String> audioReviewsId = mGPSApplication.getAudioReviewsIdList();
        	// The id is added only if it is absent, which keeps the stored review list free of
        	// duplicates.
        	if (!audioReviewsId.contains(returnedId)) {
        		audioReviewsId.add(returnedId);
        		mGPSApplication.setAudioReviewsIdList(audioReviewsId);
        	}
		}
	}
	
	private void waitForAddingNewPlace(RayPlace newPlace, String recordDir, 
			String iniPlaceNamePath, String iniAudioReviewPath) {
		// The success speech is queued without checking any outcome of the server call.
		mRayServerManager.addNewPlaceToServer(newPlace, recordDir, iniPlaceNamePath, iniAudioReviewPath);
		mPostExecuteSpeechTok = new ArrayList<RaySpeechItem>();
		mPostExecuteSpeechTok.add(SpeechTokens.NEW_PLACE_ADDED);
	}
	
}
