/*
 * Builds the action list for a finished trip and moves the current journey's file between a recent
 * and a saved folder under the app directory. populateElements reads the journey's file path: a
 * path containing "saved" gets only the location action, any other path gets a save action as
 * well. saveTrip and deleteTrip rename the file, store the new path when the target file exists,
 * speak the outcome and then rebuild the elements so the list matches the new path.
 */
package com.ray.gps.movibility.activities;

import com.ray.framework.v3.activity.OnActionSelectedListener;
import com.ray.framework.v3.activity.RayActionElement;
import com.ray.framework.v3.activity.RayActionPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.actions.tripcompletionactions.GetMyLocationElement;
import com.ray.gps.movibility.actions.tripcompletionactions.SaveTripElement;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.sendlocation.RaySayAddressPage;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechToken;

import java.io.File;

public class TripCompletionActionPage extends RayActionPage{

	// the ACTIVITY_NAME constant is a mechanism to have the TTS (or any platform translation utility)
	// do it's thing at runtime with "preloaded" speech tokens.
	private static final RaySpeechToken ACTIVITY_NAME = Tokens.TRIP_COMPLETION;

	// subtitle shown for the page
	private static String sActionHeading = null;
	/**
	 * Set in onLoadRayPage; populateElements, saveTrip and deleteTrip all read the current journey
	 * through it, so they rely on onLoadRayPage having run first.
	 */
	private GPSApplication mApp;
	
	/**
	 * Replaced on every populateElements call with an array of one or two elements.
	 */
	private RayActionElement[] mActionItems;
	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();

		// set custom action page icon
		setRayPageIcon(R.drawable.ic_trip);

		setRayPageSubtitle(sActionHeading, null);

	}

	@Override
	public void onSelect() {
		
	}
	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	@Override
	public void populateElements() {
		
		 // A null path counts as unsaved. For example, "/app/trips/recent/a.xml" gives two
		 // actions, and "/app/trips/saved/a.xml" gives one; "saved" may match anywhere in the
		 // path.
		 String fileName = mApp.getCurrentJourney().getFilePath();
		 // a journey already in the saved folder offers no save action
		 boolean isSaved = fileName != null && fileName.indexOf("saved") != -1;
		 
		 if(isSaved){
			 mActionItems = new RayActionElement[1];
			 
			mActionItems[0] = new GetMyLocationElement();
			mActionItems[0].setActionListener(new OnActionSelectedListener() {
				
				@Override
				public void onActionSelected(int pActionId) {
					TripCompletionActionPage.this.getMyLocation();
					
				}
			});
		 } else {

		mActionItems = new RayActionElement[2];
		
		mActionItems[0] = new GetMyLocationElement();
		mActionItems[0].setActionListener(new OnActionSelectedListener() {
			
			@Override
			public void onActionSelected(int pActionId) {
				TripCompletionActionPage.this.getMyLocation();
				
			}
		});
		
		mActionItems[1] = new SaveTripElement();
		mActionItems[1].setActionListener(new OnActionSelectedListener() {
			
			@Override
			public void onActionSelected(int pActionId) {
				TripCompletionActionPage.this.saveTrip();
				
			}
		});
		 }
		setElements(mActionItems);
	
	}
	
	/**
	 * Pushes a new RaySayAddressPage on top of this page through the page stack.
	 */
	public void getMyLocation() {
		mApp.log("TripCompletion: get my location request", 0);
		RaySayAddressPage page = new RaySayAddressPage();
		
		getDalviRix().pushRayPage(page);
	}
	
	public void getTaxi() {
		mApp.log("TripCompletion: get taxi request", 0);
		
	}
	
	public void saveTrip() {
		String journyPath = mApp.getCurrentJourney().getFilePath();
		// With no path there is nothing to move, so it speaks the error and returns without
		// rebuilding the list.
		if(journyPath == null){
			mSoltaLin.speak(Tokens.JOURNEY_SAVE_ERROR);
			return;
		}
		File journyFile = new File(journyPath);
		// The target keeps the same file name but sits in trips/saved under the app directory; the
		// parent folders are created if they are absent.
		File savedFile = new File(SoltaLin.getAppDirectory(getActivity()) + "/trips/saved/" + journyFile.getName());
		if(!savedFile.getParentFile().exists()){
			savedFile.getParentFile().mkdirs();
		}
		 // The boolean from renameTo is not read; success is judged below by whether the target
		 // file exists.
		 journyFile.renameTo(savedFile);
		 if(savedFile.exists()){
			 mSoltaLin.speak(Tokens.JOURNEY_SAVED);
			 // Storing the new absolute path makes the following populateElements see "saved" and
			 // drop the save action.
			 mApp.getCurrentJourney().setFilePath(savedFile.getAbsolutePath());
		 } else {
			 mSoltaLin.speak(Tokens.JOURNEY_SAVE_ERROR);

		 }
		// The list is rebuilt on both success and failure.
		populateElements();
		
	}
	
	/**
	 * Nothing is removed from disk: the file is moved from its current path back into trips/recent
	 * under the same name.
	 */
	public void deleteTrip() {
		File savedFile = new File(mApp.getCurrentJourney().getFilePath());
		File journyFile = new File(SoltaLin.getAppDirectory(getActivity()) + "/trips/recent/" + savedFile.getName());
		if(!journyFile.getParentFile().exists()){
			journyFile.getParentFile().mkdirs();
		}
		savedFile.renameTo(journyFile);
		if(journyFile.exists()){
			 mSoltaLin.speak(Tokens.JOURNEY_DELETED);
			 // The journey now points into trips/recent, so populateElements offers the save
			 // action again.
			 mApp.getCurrentJourney().setFilePath(journyFile.getAbsolutePath());
		 } else {
			 mSoltaLin.speak(Tokens.JOURNEY_DELETE_ERROR);
		 }
		 populateElements();

		
	}
}
