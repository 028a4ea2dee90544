/*
 * Lists the saved places from the application object as a spoken, selectable page and routes the
 * selection in one of two modes. Arguments read in populateElements choose the mode. Without
 * LIST_ONLY, a leading create-new-place entry is added and picking a place opens its details. With
 * LIST_ONLY, the plain list picks a route origin or destination depending on PLACE_TYPE. An
 * excluded place id removes one entry before the elements are built, so element positions follow
 * mPlaces. Picking a destination first waits for a location fix and finishes in onActivityResult.
 */
package com.ray.gps.movibility.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.RayWaitForLocationActivity;
import com.ray.gps.movibility.objects.Place;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ChoosePlaceListPage extends RayListPage {

	/**
	 * Index of the create-new-place entry; that entry sits at position 0 only when the page is not
	 * list-only.
	 */
	private final int CREATE_PLACE = 0;
	private static final RaySpeechToken ACTIVITY_NAME = Tokens.PLACES;

	private GPSApplication mApp;
	private ArrayList<Place> mPlaces;
	/**
	 * -1 means no place is excluded, since removeExludedPlace acts only on ids of 0 or more.
	 */
	private int mExcludedPlaceId = -1;
	private int mPlaceType = -1;
	private boolean mListOnly;
	public static final String EXCLUDE_PLACE_ID = "exclude_place_id";
	public static final String PLACE_TYPE = "place_type";
	public static final String LIST_ONLY = "list_only";
	public static final int PLACE_TYPE_ORIGIN = 0;
	public static final int PLACE_TYPE_DESTINATION = 1;
	public static final String EXTRAS_SELECTED_PLACE = "EXTRAS_SELECTED_PLACE";

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		mPlaces = mApp.getPlaces();
		setRayPageIcon(R.drawable.ic_places);
	}

	@Override
	public void populateElements() {
		System.out.println("AAAAAAAAAAAAAAAAAAA");
		Bundle b = getArguments();
		if (b != null) {
			mListOnly = b.getBoolean(LIST_ONLY, false);
			mExcludedPlaceId = b.getInt(EXCLUDE_PLACE_ID, -1);
			mPlaceType = b.getInt(PLACE_TYPE, -1);

		}
		// Removal must run before addPlaces, because element positions are computed from mPlaces.
		removeExludedPlace();
		addPlaces();
	}

	@Override
	public void onSelect() {
		switch (getCurrentIndex()) {

		// In list-only mode there is no create entry, so this case falls through to default and
		// index 0 is treated as the first place.
		case CREATE_PLACE:
			if (!mListOnly) {
				AddNewPlaceListPage page = new AddNewPlaceListPage();
				getDalviRix().pushRayPage(page);
				break;
			}
		default:
			if (!mListOnly) {
				// Elements are offset by one because of the create entry; for example, selecting
				// element 3 reads mPlaces.get(2).
				mApp.setCurrentPlace(mPlaces.get(getCurrentIndex() - 1));
				GetPlaceDetailsActionPage page = new GetPlaceDetailsActionPage();
				getDalviRix().pushRayPage(page);

			} else {
				Place place = mPlaces.get(getCurrentIndex());
				if (place != null) {
					if (mPlaceType == PLACE_TYPE_ORIGIN) {
						mApp.setOrigin(place.getAddress());
						ChooseNewRouteDestinationListPage page = new ChooseNewRouteDestinationListPage();
						getDalviRix().pushRayPage(page);
					} else if (mPlaceType == PLACE_TYPE_DESTINATION) {
						// The destination is stored only after the location wait succeeds, in
						// onActivityResult.
						getLocation(20);
					}

				}
			}

			break;
		}
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	private void removeExludedPlace() {
		if (mExcludedPlaceId >= 0) {
			for (Place place : mPlaces) {
				if (place.getId() == mExcludedPlaceId) {
					// Each removal inside the for-each is followed at once by break, so iteration
					// never continues over the changed list.
					mPlaces.remove(place);
					break;
				}
			}
		}

	}

	private void addPlaces() {
		int i = 0;
		RayElement items[];
		if (!mListOnly) {
			items = new RayElement[mPlaces.size() + 1];
			items[i] = new RayElement();
			items[i].setText(mSoltaLin.getText(Tokens.CREATE_NEW_PLACE));
			items[i].setSpeechElement(Tokens.CREATE_NEW_PLACE);
			i++;
		} else {
			items = new RayElement[mPlaces.size()];
		}
		for (Place place : mPlaces) {
			items[i] = new RayElement();
			items[i].setText(place.getPlaceName());
			items[i].setSpeechElement(new RaySpeechTTS(place.getPlaceName()));
			i++;
		}
		setElements(items);
	}

	/**
	 * Starts waiting for a location fix with the given accuracy; the result
	 * arrives in onActivityResult.
	 */
	private void getLocation(int requiredAccuracy) {
		setSayTitle(false);
		Intent waitForLocation = new Intent(getActivity(), RayWaitForLocationActivity.class);
		waitForLocation.putExtra("EXTRAS_REQUIRED_ACCURACY", requiredAccuracy);
		// Request code 99 is the value that onActivityResult matches.
		startActivityForResult(waitForLocation, 99);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case (99): {
			if (resultCode == Activity.RESULT_OK) {

				// This path is reached only from list-only mode, so the current index maps
				// straight to mPlaces without an offset.
				Place place = mPlaces.get(getCurrentIndex());
				mApp.setDestination(place.getAddress());

				mApp.setCurrentJourneyTime(DateTime.now());
				ChooseNewRouteSummaryListPage page = new ChooseNewRouteSummaryListPage();
				Bundle args = new Bundle();
				args.putString(ChooseNewRouteSummaryListPage.DESTINATION, mApp.getDestination());
				// Coordinates are passed as one "latitude,longitude" string, for example
				// "32.1,34.8".
				args.putString(ChooseNewRouteSummaryListPage.COORDINATES, place.getLatitute() + "," + place.getLongitute());
				page.setArguments(args);
				getDalviRix().pushRayPage(page);

			} else {

				mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION);
			}
			break;
		}
		}

	}

}
