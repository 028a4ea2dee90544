/*
 * Offers three travel directions as a spoken list and stores the chosen one in the application
 * before closing itself. onLoadRayPage caches the application object that onSelect writes to, and
 * populateElements builds items whose order must match the switch in onSelect.
 */
package com.ray.gps.movibility.activities;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechToken;

public class ChooseBusDirectionListPage extends RayListPage {

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.CHOOSE_BUS_DESTINATION;
	private GPSApplication mApp;

	@Override
	public void populateElements() {
		// Positions 0, 1 and 2 here are the case values onSelect maps to GOING, RETURNING and
		// CIRCULING, so reordering the items needs the switch reordered too.
		RayElement[] listItems = new RayElement[3];

		listItems[0] = new RayElement();
		listItems[0].setText(mSoltaLin.getText(Tokens.GOING));
		listItems[0].setSpeechElement(Tokens.GOING);

		listItems[1] = new RayElement();
		listItems[1].setText(mSoltaLin.getText(Tokens.RETURNING));
		listItems[1].setSpeechElement(Tokens.RETURNING);
		
		listItems[2] = new RayElement();
		listItems[2].setText(mSoltaLin.getText(Tokens.CIRCULING));
		listItems[2].setSpeechElement(Tokens.CIRCULING);

		setElements(listItems);
	}

	@Override
	public void onSelect() {
		switch(getCurrentIndex()){
		case 0:
			mApp.log("setting current direction to: going", 0);
			mApp.setCurrentDirection(GPSApplication.DIRECTIONS.GOING);
			break;
		case 1:
			mApp.log("setting current direction to: returning", 0);
			mApp.setCurrentDirection(GPSApplication.DIRECTIONS.RETURNING);
			break;
		case 2:
			mApp.log("setting current direction to: circuling", 0);
			mApp.setCurrentDirection(GPSApplication.DIRECTIONS.CIRCULING);
			break;
		}
		// The page is popped after any selection, including an index outside 0 to 2, which leaves
		// the stored direction unchanged.
		getDalviRix().forcePopRayPage();
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}
	
	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		setRayPageIcon(R.drawable.ic_destination);
	}

}
