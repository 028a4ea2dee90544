/*
 * Lists places near the user for one category or one search radius, nearest first. The list is
 * built from the application's place indexes, filtered by its radius and sorted by distance.
 * mNearbyPlacesIdxList keeps those indexes so that each list position maps back to a store index.
 * Selecting a place starts a server waiting screen. If that succeeds, a location wait starts, and
 * if that succeeds too, PlaceDetailsActionPage is pushed; mPlaceIdx carries the chosen index
 * across both round trips.
 */
package com.ray.gps.places.searchplaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.RayWaitForLocationActivity;
import com.ray.gps.places.placeactions.PlaceDetailsActionPage;
import com.ray.gps.places.placesmanager.RayPlace;
import com.ray.gps.places.utilities.RayPlacesCategoryUtils;
import com.ray.gps.places.utilities.ReviewUtils;
import com.ray.gps.places.utilities.SpeechTokens;
import com.ray.gps.places.waiting.RayWaitingScreenForServer;
import com.tallanex.speech.RaySpeechFile;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * A list page with the names of places that are near the user's current location 
 * The list of nearby places is taken from the application's repository (and not sent to the server from this activity)
 *
 */

public class NearbyPlacesListPage extends RayListPage
{

	private final static String LOG_TAG = "NEARBY_PLACES_LIST";
	
	public final static String PLACES_CATEGORY_EXTRA = "PLACES_CATEGORY_EXTRA";
	
	private GPSApplication mGPSApplication;
	private ArrayList<Integer> mNearbyPlacesIdxList;    // List of places idx in the application's place array										
	private int mPlaceIdx;              				// The idx of the selected place (in the application's place array)
	
	/**
	 * A negative value is a negated radius in meters from DistanceListPage; zero or more is a
	 * category number from NearbyPlacesCategoriesPage.
	 */
	private int mCategory;          	// The category (or search radius) used for the search

	// Request for result codes
	public static final int REQUEST_UPDATE_PLACE_DETAILS = 0;
	/**
	 * Must differ from REQUEST_UPDATE_PLACE_DETAILS so that onActivityResult can tell the two
	 * results apart.
	 */
	private static final int REQUEST_RAY_ACTION_PAGE_FOR_PLACE_DETAILS = 99;
	
	@Override
	public void populateElements() {
		// Get all places that are stored in the application's memory
		if (mNearbyPlacesIdxList == null)
			mGPSApplication.retrieveNearbyPlaces();
		// Places are fetched only on the first populate, while the list is still null; later calls
		// just refilter the stored places.
		mNearbyPlacesIdxList = mGPSApplication.getNearbyPlacesByCategories(mCategory);
		
		double rad = mGPSApplication.getRadius();
		Log.i(LOG_TAG, "Search rad: " + rad);
		
		List<Pair<Integer, Integer>> tmp = new ArrayList<Pair<Integer, Integer>>();
		for (int i = 0; i < mNearbyPlacesIdxList.size(); i++)
		{
			int idx = mNearbyPlacesIdxList.get(i);
			int dist = mGPSApplication.getPlaceDistByIdx(mNearbyPlacesIdxList.get(i));
			// The comparison is strict, so a place exactly at the radius is left out; for example,
			// with radius 150 a place at 150 is dropped and one at 149 is kept.
			if (dist < rad)
			{
				Pair<Integer, Integer> newPair = new Pair<Integer, Integer>(idx, dist);
				tmp.add(newPair);
			}
		}

		// Sort the list by distance
		Collections.sort(tmp, new Comparator<Pair<Integer, Integer>>()
		{
			@Override
			public int compare(Pair<Integer, Integer> placeDist1,
							 						Pair<Integer, Integer> placeDist2) {
				// Sorts by ascending distance; Collections.sort is stable, so places at equal
				// distance keep the order the application returned.
				return placeDist1.second > placeDist2.second ? 1 : placeDist1.second < placeDist2.second ? -1 : 0;
			}
		});
		
		Log.i(LOG_TAG, "Curr location: " + mGPSApplication.getLat() + ", " + mGPSApplication.getLng() + ", " + mGPSApplication.getAccuracy());
		
		// Rebuilt in sorted order so that list position i and mNearbyPlacesIdxList.get(i) name the
		// same place, which onSelect relies on.
		mNearbyPlacesIdxList = new ArrayList<Integer>();
		for (int i = 0; i < tmp.size(); i++) {
			int val = tmp.get(i).first;
			RayPlace place = mGPSApplication.getPlaceByIdx(val);
			Log.i(LOG_TAG, place.name + ", " + " dist: " + place.distance + ", cats: "
									+ place.categories.toString() + ", reviews: " + place.reviews.toString());
			mNearbyPlacesIdxList.add(val);
		}

		RayElement[] listItems = new RayElement[mNearbyPlacesIdxList.size()];
		// Placeholder places get numbered labels, counted separately for places isUserPlace
		// accepts and for the rest, in distance order; for example, user, public, user gives "My
		// place 1", "Public place 1", "My place 2".
		int myPlaceCount = 1;
		int pubPlaceCount = 1;
		for (int i = 0; i < mNearbyPlacesIdxList.size(); i++) { 
			String placeName = mGPSApplication.getPlaceNameByIdx(mNearbyPlacesIdxList.get(i));
			String placeCat = mGPSApplication.getFirstPlaceCatByIdx(mNearbyPlacesIdxList.get(i));
			String placeId = mGPSApplication.getPlaceIdByIdx(mNearbyPlacesIdxList.get(i));
			String uId = mGPSApplication.getPlaceUIdByIdx(mNearbyPlacesIdxList.get(i));
			
            // Construct the item's text from the place's name and category (for dynamic places, use the review 
			// file, when getting speech)
            if (!placeName.equals("GENERIC_RAY_PLACE")) {
	            // A named place is spoken as its name's tokens followed by its first category's
	            // tokens, when it has a category.
	            ArrayList<RaySpeechItem> listItemSpeechTokens = SpeechTokens.getSpeechItemsSplitByLanguage(placeName);
	            if (!placeCat.equals("")) {
	            	ArrayList<RaySpeechItem> placeCatTokens = SpeechTokens.getSpeechItemsSplitByLanguage(placeCat);
	            	for (int j = 0; j < placeCatTokens.size(); j++)
	            		listItemSpeechTokens.add(placeCatTokens.get(j));
	            }
	            listItems[i] = new RayElement();
	            listItems[i].setText(placeName);
	            listItems[i].setSpeechElements(listItemSpeechTokens);
            } else {
            	String itemName = "";
            	
            	if (mGPSApplication.isUserPlace(uId)) 
            	{
            		itemName += "My place " + myPlaceCount;
            		myPlaceCount++;
            	}
            	else
            	{
            		itemName += "Public place " + pubPlaceCount;
            		pubPlaceCount++;
            	}
            	listItems[i] = new RayElement();
            	listItems[i].setText(itemName);
            	// A placeholder place is spoken from a recorded file found by its place id.
            	listItems[i].setSpeechElement(new RaySpeechFile(ReviewUtils.getLocalPath(placeId)));
            }
		}
		
		setElements(listItems);
	}

	@Override
	public void onSelect() {
		// Kept in a field because the action page, opened two activity results later, needs it.
		mPlaceIdx = mNearbyPlacesIdxList.get(getCurrentIndex());
        Log.i(LOG_TAG, "Selected Place Array Idx: " + mPlaceIdx);

        // Get updated details about the selected place
        Intent updateIntent = new Intent(getActivity(), RayWaitingScreenForServer.class);
        updateIntent.putExtra("WAITING_MSG_FOR_SERVER_EXTRA", "Retrieving the place's details");
        updateIntent.putExtra("PLACE_ARRAY_IDX_EXTRA", mPlaceIdx);
        startActivityForResult(updateIntent, REQUEST_UPDATE_PLACE_DETAILS);
		
	}

	@Override
	protected RaySpeechItem getPageName() 
	{
		RaySpeechItem mNameTok = new RaySpeechToken("");
		
		// Turns the negated radius back into its distance token; a value matching no case, such as
		// the default -1 read as 1, leaves the empty token.
		if (mCategory < 0) 
		{
			int dist = -mCategory;
			switch (dist) {
				case 50:
					mNameTok = SpeechTokens.FIFTY_METERS;
					break;
				case 100:
					mNameTok = SpeechTokens.ONE_HUNDRED_METERS;
					break;
				case 150:
					mNameTok = SpeechTokens.ONE_HUNDRED_FIFTY_METERS;
					break;
				case 250:
					mNameTok = SpeechTokens.TWO_HUNDRED_FIFTY_METERS;
					break;
				case 350:
					mNameTok = SpeechTokens.THREE_HUNDRED_FIFTY_METERS;
					break;
				case 450:
					mNameTok = SpeechTokens.FOUR_HUNDRED_FIFTY_METERS;
					break;
				case 550:
					mNameTok = SpeechTokens.FIVE_HUNDRED_FIFTY_METERS;
					break;
			}
		} 
		else 
			mNameTok = RayPlacesCategoryUtils.placeCategoriesTok.get(mCategory);
		
		return mNameTok;
	}

	@Override
	public void onLoadRayPage() 
	{
		mGPSApplication = (GPSApplication) getActivity().getApplicationContext();
		Bundle args = getArguments();
		// A missing extra reads as -1, which the page treats as a radius.
		mCategory = args.getInt(PLACES_CATEGORY_EXTRA, -1);
		setRayPageIcon(R.drawable.ic_places);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each step continues only on RESULT_OK; any other result ends the chain.
		if (requestCode == REQUEST_UPDATE_PLACE_DETAILS)
        {
        	if (resultCode == Activity.RESULT_OK)
        		getLocation(50);
        }
		else if (requestCode == REQUEST_RAY_ACTION_PAGE_FOR_PLACE_DETAILS)
		{
			if (resultCode == Activity.RESULT_OK) 
			{
				PlaceDetailsActionPage page = new PlaceDetailsActionPage();
				Bundle args = new Bundle();
				args.putInt("PLACE_IDX_EXTRA", mPlaceIdx);
				// Uses the current element's label as the name, so the selection must not have
				// moved since onSelect; for a placeholder place this is its "My place" or "Public
				// place" label.
				args.putString("PLACE_NAME_EXTRA", getCurrentElement().getText());
				page.setArguments(args);
				getDalviRix().pushRayPage(page);
			}
		}
		
	}

	/**
	 * Starts the location wait with the given accuracy (50 from onActivityResult) and sends its
	 * result to the branch that opens the action page.
	 */
	private void getLocation(int reqAcc) 
	{
		Intent waitForLocation = new Intent(getActivity(), RayWaitForLocationActivity.class);
		waitForLocation.putExtra("EXTRAS_REQUIRED_ACCURACY", reqAcc);
        startActivityForResult(waitForLocation, REQUEST_RAY_ACTION_PAGE_FOR_PLACE_DETAILS);
	}
	
}
