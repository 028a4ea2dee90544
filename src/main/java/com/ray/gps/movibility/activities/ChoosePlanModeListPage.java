/*
 * Offers four plan modes as spoken list entries and stores the chosen one on the application
 * object. populateElements builds the entries in a fixed order, and onSelect maps the selected
 * index back to a GPSApplication.PLAN_MODES value by that same order, so the two must change
 * together. After any selection the page is force-popped, returning to whichever page pushed it.
 */
package com.ray.gps.movibility.activities;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechToken;

public class ChoosePlanModeListPage extends RayListPage {

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.CHOOSE_PLAN_MODE;

	private GPSApplication mApp;

	@Override
	public void onLoadRayPage() {

		mApp = (GPSApplication) getActivity().getApplication();

		setRayPageIcon(R.drawable.ic_plan_mode);
	}

	@Override
	public void populateElements(){

		// Array positions 0 to 3 are the indexes that onSelect switches on.
		RayElement items[] = new RayElement[4];

		items[0] = new RayElement();
		items[0].setText(mSoltaLin.getText(Tokens.FASTEST_PATH));
		items[0].setSpeechElement(Tokens.FASTEST_PATH);

		items[1] = new RayElement();
		items[1].setText(mSoltaLin.getText(Tokens.SOONEST_BUS));
		items[1].setSpeechElement(Tokens.SOONEST_BUS);

		items[2] = new RayElement();
		items[2].setText(mSoltaLin.getText(Tokens.CLOSEST_BUS_STOP_OPTIONS));
		items[2].setSpeechElement(Tokens.CLOSEST_BUS_STOP_OPTIONS);

		items[3] = new RayElement();
		items[3].setText(mSoltaLin.getText(Tokens.MINIMUM_STOPS));
		items[3].setSpeechElement(Tokens.MINIMUM_STOPS);

		setElements(items);

	}

	@Override
	public void onSelect(){
		// An index outside 0 to 3 matches no case and leaves the plan mode unchanged, but the page
		// is still popped below.
		switch(getCurrentIndex()){
		case(0):{
			mApp.setPlanMode(GPSApplication.PLAN_MODES.FASTEST_PATH);
			mApp.log("chainging plan mode to fastest path", 0);
			break;
		}
		case(1):{
			mApp.setPlanMode(GPSApplication.PLAN_MODES.SOONEST_BUS);
			mApp.log("chainging plan mode to soonest bus", 0);
			break;
		}
		case(2):{
			mApp.setPlanMode(GPSApplication.PLAN_MODES.CLOSEST_STOP);
			mApp.log("chainging plan mode to closest stop", 0);
			break;
		}
		case(3):{
			mApp.setPlanMode(GPSApplication.PLAN_MODES.MINIMUM_STOPS);
			mApp.log("chainging plan mode to minimum stops", 0);
			break;
		}
		} 
		this.getDalviRix().forcePopRayPage();
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

}
