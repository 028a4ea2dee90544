/*
 * First step of planning a new route: the origin is set to the current location, chosen from saved
 * places, or typed in an external keyboard activity, and then the destination page is pushed.
 * onResume clears the destination and current place held by the application each time the page
 * comes back, so a new route starts without values from a previous one.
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
import com.tallanex.speech.RaySpeechToken;

public class ChooseNewRouteOriginListPage extends RayListPage {

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.CHOOSE_ORIGIN;
	/* Intents */
	private static final String ACTION_KEYBOARD = "com.ray.KEYBOARD";
	private static final String EXTRA_KEYBOARD = "com.ray.dialer.EXTRA_TEXT";
	private static final int REQUEST_KEYBOARD = 10;
	private GPSApplication mApp;

	@Override
	public void onLoadRayPage() {
		setRayPageIcon(R.drawable.ic_new_trip);
	}

	@Override
	public void populateElements() {
		RayElement[] listItems = new RayElement[3];

		listItems[0] = new RayElement();
		listItems[0].setText(mSoltaLin.getText(Tokens.CURRENT_LOCATION));
		listItems[0].setSpeechElement(Tokens.CURRENT_LOCATION);

		listItems[1] = new RayElement();
		listItems[1].setText(mSoltaLin.getText(Tokens.MY_PLACES));
		listItems[1].setSpeechElement(Tokens.MY_PLACES);

		listItems[2] = new RayElement();
		listItems[2].setText(mSoltaLin.getText(Tokens.ENTER_ADDRESS));
		listItems[2].setSpeechElement(Tokens.ENTER_ADDRESS);

		setElements(listItems);
	}

	@Override
	public void onSelect() {
		switch (getCurrentIndex()) {
		case 0:
			mApp.log("setting origin to be current location", 0);
			// This literal is matched by ChooseNewRouteSummaryListPage, which shows its localized
			// current-location text in its place.
			mApp.setOrigin("Current Location");
			ChooseNewRouteDestinationListPage page = new ChooseNewRouteDestinationListPage();
			getDalviRix().pushRayPage(page);
			break;
		case 1:
			// Unlike the other two cases, this branch does not push the destination page here; it
			// only opens the place list for origins.
			ChoosePlaceListPage placesPage = new ChoosePlaceListPage();
			Bundle args = new Bundle();
			args.putBoolean("list_only", true);
			args.putInt("place_type", ChoosePlaceListPage.PLACE_TYPE_ORIGIN);
			placesPage.setArguments(args);
			getDalviRix().pushRayPage(placesPage);
			break;
		case 2:
			Intent titleIntent = new Intent(ACTION_KEYBOARD);
			startActivityForResult(titleIntent, REQUEST_KEYBOARD);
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
		// Unlike the destination page, a cancelled or failed keyboard result is only logged and
		// leaves this page showing; an OK result with null text is ignored.
		if (requestCode == REQUEST_KEYBOARD && resultCode == Activity.RESULT_OK) {
			String msg = data.getStringExtra(EXTRA_KEYBOARD);
			if (msg != null) {
				mApp.log("the origin is set to: " + msg, 0);
				mApp.setOrigin(msg);
				ChooseNewRouteDestinationListPage page = new ChooseNewRouteDestinationListPage();
				getDalviRix().pushRayPage(page);
			}
		} else {
			mApp.log("no origin entered from keyboard screen", 0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// mApp is first assigned here, not in onLoadRayPage, so onSelect and onActivityResult
		// depend on onResume having run.
		mApp = (GPSApplication) getActivity().getApplication();
		mApp.setDestination(null);
		mApp.setCurrentPlace(null);
	}

}
