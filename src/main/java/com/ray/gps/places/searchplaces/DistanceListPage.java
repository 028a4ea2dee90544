/*
 * Offers six search radii as a spoken list. On selection it stores the chosen radius in the
 * application and opens a nearby-places list filtered by it. onLoadRayPage must run before
 * onSelect, because it fetches the application object that onSelect writes to. The radius reaches
 * the next page negated in the category extra, which is how that page tells a radius from a
 * category number.
 */
package com.ray.gps.places.searchplaces;

import android.os.Bundle;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.places.utilities.SpeechTokens;
import com.tallanex.speech.RaySpeechItem;

/**
 * Display search radius options 
 */

public class DistanceListPage extends RayListPage {
	
	private final static String LOG_TAG = "DISTANCE_LIST";
	
	/**
	 * Must equal the number of items populateElements fills in.
	 */
	private final int DIST_LIST_SIZE = 6;
	
	private GPSApplication mApp;
	
	public DistanceListPage() 
	{
		// Do nothing
	}
	
	@Override
	public void populateElements() 
	{
		RayElement[] listItems;		
		
		listItems = new RayElement[DIST_LIST_SIZE];
		listItems[0] = new RayElement();
		listItems[0].setText(mSoltaLin.getText(SpeechTokens.FIFTY_METERS));
		listItems[0].setSpeechElement(SpeechTokens.FIFTY_METERS);
		listItems[1] = new RayElement();
		listItems[1].setText(mSoltaLin.getText(SpeechTokens.ONE_HUNDRED_FIFTY_METERS));
		listItems[1].setSpeechElement(SpeechTokens.ONE_HUNDRED_FIFTY_METERS);
		listItems[2] = new RayElement();
		listItems[2].setText(mSoltaLin.getText(SpeechTokens.TWO_HUNDRED_FIFTY_METERS));
		listItems[2].setSpeechElement(SpeechTokens.TWO_HUNDRED_FIFTY_METERS);
		listItems[3] = new RayElement();
		listItems[3].setText(mSoltaLin.getText(SpeechTokens.THREE_HUNDRED_FIFTY_METERS));
		listItems[3].setSpeechElement(SpeechTokens.THREE_HUNDRED_FIFTY_METERS);
		listItems[4] = new RayElement();
		listItems[4].setText(mSoltaLin.getText(SpeechTokens.FOUR_HUNDRED_FIFTY_METERS));
		listItems[4].setSpeechElement(SpeechTokens.FOUR_HUNDRED_FIFTY_METERS);
		listItems[5] = new RayElement();
		listItems[5].setText(mSoltaLin.getText(SpeechTokens.FIVE_HUNDRED_FIFTY_METERS));
		listItems[5].setSpeechElement(SpeechTokens.FIVE_HUNDRED_FIFTY_METERS);
		
		setElements(listItems);

	}

	@Override
	public void onSelect() 
	{
		// Radius starts at 50 meters and grows by 100 meters per list item
		int dist = 50 + 100*(getCurrentIndex());
		// Index 0 gives 50, index 3 gives 350 and index 5 gives 550, matching the tokens
		// populateElements put at those positions, so the list order and this formula must change
		// together.
		mApp.setRad(dist);
		
		// No category selected for this search (search all categories)
		mApp.setTypes("");
		
		NearbyPlacesListPage page = new NearbyPlacesListPage();
		Bundle args = new Bundle();
		// A negative value such as -350 makes NearbyPlacesListPage name its page by distance
		// instead of by category.
		args.putInt(NearbyPlacesListPage.PLACES_CATEGORY_EXTRA, -dist);
		page.setArguments(args);
		getDalviRix().pushRayPage(page);
		
	}

	@Override
	protected RaySpeechItem getPageName() {
		return SpeechTokens.SEARCH_RADIUS_LIST;
	}

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		setRayPageIcon(R.drawable.ic_distance);
	}

}
