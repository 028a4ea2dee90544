/*
 * Groups the nearby places held by the application into categories and lists only the categories
 * that have at least one place. populateElements fetches the places when no categories are known
 * yet. categorizePlaces then buckets place indexes by category, and createCategories drops the
 * empty buckets. The surviving category numbers in mCategoryIdx give each list position its
 * category, which onSelect passes on as a non-negative number. onLoadRayPage must run first to set
 * the application reference.
 */
package com.ray.gps.places.searchplaces;

import android.os.Bundle;
import android.util.Log;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.places.placesmanager.RayPlacesList;
import com.ray.gps.places.utilities.RayPlacesCategoryUtils;
import com.ray.gps.places.utilities.SpeechTokens;
import com.tallanex.speech.RaySpeechItem;

import java.util.ArrayList;

/**
 * A list page with all the place categories for nearby places 
 */

public class NearbyPlacesCategoriesPage extends RayListPage {

	private final static String LOG_TAG = "NEARBY_PLACES_CATEGORIES";
	
	private GPSApplication mGPSApplication;
	/**
	 * After createCategories this holds only non-empty buckets, so position k pairs with
	 * mCategoryIdx.get(k), not with category k.
	 */
	private ArrayList<ArrayList<Integer>> mPlacesIdxByCategory;
	private ArrayList<Integer> mCategoryIdx; 			// Array of categories that has nearby places

	public NearbyPlacesCategoriesPage() 
	{
		mPlacesIdxByCategory = new ArrayList<ArrayList<Integer>>();
		mCategoryIdx = new ArrayList<Integer>();
	}
	
	@Override
	public void populateElements() 
	{
		// Get all places that are stored in the application's memory
		if (mCategoryIdx == null || mCategoryIdx.isEmpty())
			mGPSApplication.retrieveNearbyPlaces();
		
		// Sort all places by categories (each place can be in multiple categories)
		// so first create array of 14 (number of categories) array lists with places idx for each category
		categorizePlaces();
			
		// Get only the categories that have places
		createCategories();
		
		System.out.println("mCategoryIdx size = " + mCategoryIdx.size());
		// One item per category that has places, ordered by ascending category number.
		RayElement[] listItems = new RayElement[mCategoryIdx.size()];
		for (int i = 0; i < mCategoryIdx.size(); i++)
		{
			int catId = mCategoryIdx.get(i);
			listItems[i] = new RayElement();
			listItems[i].setText(mSoltaLin.getText(RayPlacesCategoryUtils.placeCategoriesTok.get(catId)));
			listItems[i].setSpeechElement(RayPlacesCategoryUtils.placeCategoriesTok.get(catId));
		}
		setElements(listItems);
	}

	@Override
	public void onSelect() 
	{
		int selectedItem = getCurrentIndex();
		
		NearbyPlacesListPage page = new NearbyPlacesListPage();
		Bundle args = new Bundle();
		args.putInt(NearbyPlacesListPage.PLACES_CATEGORY_EXTRA, mCategoryIdx.get(selectedItem));
		page.setArguments(args);
		getDalviRix().pushRayPage(page);
		
	}

	@Override
	protected RaySpeechItem getPageName() {
		return SpeechTokens.PLACE_CATEGORIES;
	}

	@Override
	public void onLoadRayPage() {
		mGPSApplication = (GPSApplication) getActivity().getApplicationContext();
		setRayPageIcon(R.drawable.ic_places);
	}

	private void categorizePlaces()
	{
		mPlacesIdxByCategory = new ArrayList<ArrayList<Integer>>();
		// One bucket is made per category number before filling, so get(catIdx) below finds a list
		// for every category number in range.
		for (int i = 0; i < RayPlacesCategoryUtils.PLACE_CATEGORIES_SIZE; i++)
			mPlacesIdxByCategory.add(new ArrayList<Integer>());
		
		RayPlacesList nearbyPlaces = mGPSApplication.getNearbyPlacesList();
		for (int i = 0; i < nearbyPlaces.places.size(); i++)
		{
			ArrayList<String> placeTypes = nearbyPlaces.places.get(i).categories;
			for (int j = 0; j < placeTypes.size(); j++)
			{
				String type = placeTypes.get(j);
				int catIdx = -1;
				if (RayPlacesCategoryUtils.placeCategoryMap.containsKey(type))
					catIdx = RayPlacesCategoryUtils.placeCategoryMap.get(type);
				// Types missing from the map, and any negative mapped value, fall into OTHER_ESTB.
				if (catIdx < 0)
					catIdx = RayPlacesCategoryUtils.OTHER_ESTB;
				Log.i(LOG_TAG, "type: " + type + ", catIdx: " + catIdx + ", category: " + RayPlacesCategoryUtils.placeCategories[catIdx]);
				ArrayList<Integer> placeIdxList = mPlacesIdxByCategory.get(catIdx);
				// A place whose several types map to one category is listed there once; for
				// example, place 3 with two types in the same category adds 3 a single time.
				if (!placeIdxList.contains(i))
					placeIdxList.add(i);
				mPlacesIdxByCategory.set(catIdx, placeIdxList);
			}
			
		}		
	}
	
	private void createCategories()
	{		
		ArrayList<ArrayList<Integer>> placeIdxCat = new ArrayList<ArrayList<Integer>>();
		// Clearing first keeps repeated populates from appending categories twice. For example, if
		// only buckets 0 and 5 are filled, mCategoryIdx becomes [0, 5] and the compacted list
		// holds those two buckets in that order.
		mCategoryIdx.clear();
		for (int i = 0; i < mPlacesIdxByCategory.size(); i++)
		{
			if (mPlacesIdxByCategory.get(i).size() > 0)
			{
				placeIdxCat.add(mPlacesIdxByCategory.get(i));
				mCategoryIdx.add(i);
			}
		}
		Log.i(LOG_TAG, "CategoryIdx: " + mCategoryIdx.toString());
		mPlacesIdxByCategory = placeIdxCat;		
	}
}
