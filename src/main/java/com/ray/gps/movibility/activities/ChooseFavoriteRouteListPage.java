/*
 * Lists the application's favorite journeys, using each stored string both as display text and as
 * the spoken token, and opens the route summary page when one is selected.
 */
package com.ray.gps.movibility.activities;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

public class ChooseFavoriteRouteListPage extends RayListPage {

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.CHOOSE_DESTINATION;
	private GPSApplication mApp;

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		setRayPageIcon(R.drawable.ic_favorite);
	}

	@Override
	public void populateElements() {
		ArrayList<String> favoriteList = mApp.getFavoriteJournyList();
		RayElement[] listItems;
		// A null favorites list yields an empty list instead of failing.
		if (favoriteList != null) {
			listItems = new RayElement[favoriteList.size()];
			for (int i = 0; i < listItems.length; i++) {
				listItems[i] = new RayElement();
				listItems[i].setText(favoriteList.get(i));
				listItems[i].setSpeechElement(new RaySpeechToken(favoriteList.get(i)));
			}
		} else {
			listItems = new RayElement[0];
		}
		setElements(listItems);
	}

	@Override
	public void onSelect() {
		// The summary page gets no arguments, so its planJourney skips the server request and
		// shows the journey the application already holds; the selected index is not read here.
		ChooseNewRouteSummaryListPage page = new ChooseNewRouteSummaryListPage();
		getDalviRix().pushRayPage(page);
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

}
