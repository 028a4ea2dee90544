/*
 * Lets the user pick a destination either from saved places or by typing it in an external
 * keyboard activity. A typed destination is stored in the application, the journey time is set to
 * now, and the route summary page is pushed with the destination as an argument so it plans the
 * journey with the server. Saved places are handled by ChoosePlaceListPage, pushed in list-only
 * mode with the destination place type.
 */
package com.ray.gps.movibility.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import org.joda.time.DateTime;

public class ChooseNewRouteDestinationListPage extends RayListPage {

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.CHOOSE_DESTINATION;
	
	/* Indeces */
	private static final int MY_PLACES_INDEX = 0;
	private static final int NEW_DESTINATION_INDEX = 1;

	/* Intents */
	private static final String ACTION_KEYBOARD = "com.ray.KEYBOARD";
	private static final String EXTRA_KEYBOARD = "com.ray.dialer.EXTRA_TEXT";
	private static final int REQUEST_KEYBOARD = 10;
	
	private GPSApplication mApp;
	
	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		setRayPageIcon(R.drawable.ic_places);
	}

	@Override
	public void populateElements() {
		// Items are stored by index constant, so My Places shows first and New Destination second
		// regardless of the order they are filled in.
		RayElement[] listItems = new RayElement[2];
		
		listItems[NEW_DESTINATION_INDEX] = new RayElement();
		listItems[NEW_DESTINATION_INDEX].setText(mSoltaLin.getText(Tokens.NEW_DESTINATION));
		listItems[NEW_DESTINATION_INDEX].setSpeechElement(Tokens.NEW_DESTINATION);
		
		listItems[MY_PLACES_INDEX] = new RayElement();
		listItems[MY_PLACES_INDEX].setText(mSoltaLin.getText(Tokens.MY_PLACES));
		listItems[MY_PLACES_INDEX].setSpeechElement(Tokens.MY_PLACES);
		
		setElements(listItems);
	}

	@Override
	public void onSelect() {
		switch(getCurrentIndex()){
		case NEW_DESTINATION_INDEX:
			Intent titleIntent = new Intent(ACTION_KEYBOARD);
			// The typed text comes back through onActivityResult under REQUEST_KEYBOARD.
			startActivityForResult(titleIntent, REQUEST_KEYBOARD);
			break;
		case MY_PLACES_INDEX:
			ChoosePlaceListPage page = new ChoosePlaceListPage();
			Bundle args = new Bundle();
			args.putBoolean("list_only", true);
			args.putInt("place_type", ChoosePlaceListPage.PLACE_TYPE_DESTINATION);
			page.setArguments(args);
			getDalviRix().pushRayPage(page);
			break;
		}
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK keyboard result with null text does nothing, while every other outcome, including
        // a cancelled keyboard or another request code, speaks the bad-input message and opens the
        // keyboard again, so cancelling reopens it.
        if (requestCode == REQUEST_KEYBOARD && resultCode == Activity.RESULT_OK) {
        	String msg = data.getStringExtra(EXTRA_KEYBOARD);
        	if (msg != null){
        		mApp.log("the destination is set to: "+ msg, 0); 
        		mApp.setDestination(msg);
        		goToGetJourneyActivity();
        	}
        }
        else{
    		mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.BAD_INPUT)));
        	Intent titleIntent = new Intent(ACTION_KEYBOARD);
            startActivityForResult(titleIntent, REQUEST_KEYBOARD);
    	}
	}
	
	private void goToGetJourneyActivity(){
		ChooseNewRouteSummaryListPage page = new ChooseNewRouteSummaryListPage();
		Bundle args = new Bundle();
		// The DESTINATION argument is what makes the summary page request a journey from the
		// server instead of reusing the held one.
		args.putString(ChooseNewRouteSummaryListPage.DESTINATION, mApp.getDestination());
		mApp.setCurrentJourneyTime(DateTime.now());
		page.setArguments(args);
		getDalviRix().pushRayPage(page);
	}

}
