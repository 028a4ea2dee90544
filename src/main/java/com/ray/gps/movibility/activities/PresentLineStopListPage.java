/*
 * Lists the stops in the application's current transit stop list by name, and each stop is shown
 * and spoken. Selecting a stop does nothing. The list is read as stored, so it shows whatever
 * stops the application last parsed.
 */
package com.ray.gps.movibility.activities;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.objects.PointInfo;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

public class PresentLineStopListPage extends RayListPage {

	private GPSApplication mApp;
	private static final RaySpeechToken ACTIVITY_NAME = Tokens.PRESENT_LINE_STOPS;

	@Override
	public void populateElements() {
		RayElement[] listItems;

		// No request is made here. In STOP mode, PerformStopActionsPage parses this list from the
		// server before it offers the action that pushes this page.
		ArrayList<PointInfo> lineStopList = mApp.getCurrentTransitStopList();
			
		// A null list gives an empty page and a log entry at level 1.
		if (lineStopList != null) {			
			listItems = new RayElement[lineStopList.size()];
			
			for (int i = 0; i < listItems.length; i++) {
				listItems[i] = new RayElement();
				listItems[i].setText(lineStopList.get(i).getName());
				listItems[i].setSpeechElement(new RaySpeechTTS(lineStopList.get(i).getName()));				
			}
		} else {
			mApp.log("no line in stop", 1);
			listItems = new RayElement[0];
		}
		setElements(listItems);
	}

	@Override
	public void onSelect() {
	}
 
	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		setRayPageIcon(R.drawable.ic_bus_stop);
	}
}
