/*
 * Lists the transit lines that serve the journey's stop and opens the stop actions for the chosen
 * line. populateElements asks the server for the lines, stores them in the application and builds
 * one spoken description per line. onSelect then makes the chosen line the current transit route
 * and pushes the summary page in STOP mode with the line's index and id. State moves through the
 * application object, not through this page.
 */
package com.ray.gps.movibility.activities;

import android.os.Bundle;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.ServerResult;
import com.ray.gps.movibility.network.MovibilityProtocol;
import com.ray.gps.movibility.objects.TransitRoute;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

/** List of transit lines that pass through the transit stop of the journey */
public class PresentLineListPage extends RayListPage {

	private GPSApplication mApp;
	
	private static final RaySpeechToken ACTIVITY_NAME = Tokens.PRESENT_LINE_LIST;
	
	@Override
	public void populateElements() {

		//Get list of lines that pass through the specific bus stop
		MovibilityProtocol mp = new MovibilityProtocol(getActivity());
        // The request runs on the calling thread, and the application's line list is replaced only
        // when the reply is DATA_OK.
        ServerResult sr = mp.getTransitStopLines();
        if (sr != null && sr.code == ServerResult.DATA_OK) {
            mApp.parseTransitLines(sr.result);
        }	
		
		RayElement[] listItems;

		// After a null or failed reply this is whatever list the application held before, or null,
		// which gives an empty page.
		ArrayList<TransitRoute> lineList = mApp.getCurrentTransitLineList();
		
		if (lineList != null) {			
			listItems = new RayElement[lineList.size()];
			String lineDescription;
			
			// Item i describes lineList entry i, so the index that onSelect reads matches the
			// application's line list.
			for (int i = 0; i < listItems.length; i++) {
				TransitRoute route = lineList.get(i);
				lineDescription = mSoltaLin.getText(Tokens.BUS_LINE) + " " 
								+ route.getLine().getShortName() + mSoltaLin.getText(Tokens.OF)+ " "
								+ route.getLine().getAgency() + mSoltaLin.getText(Tokens.AGENCY) + ", ";
				lineDescription += mSoltaLin.getText(Tokens.FROM) + " " 
								+ route.getOriginStopInfo().getName() + ", "
								+ mSoltaLin.getText(Tokens.TO) + " " 
								+ route.getDestinationStopInfo().getName();
				listItems[i] = new RayElement();
				listItems[i].setText(lineDescription);
				listItems[i].setSpeechElement(new RaySpeechTTS(lineDescription));
			}			
		} else {
			mApp.log("no line in stop", 1);
			listItems = new RayElement[0];
		}
		setElements(listItems);
	}

	@Override
	public void onSelect() {
		// The current transit route is set before the push because the STOP page reads its origin
		// stop code to fetch the line's stops.
		mApp.setCurrentTransitRoute(getCurrentIndex());
		String lineName = mApp.getCurrentTransitRoute().getLine().getShortName();
		String lineId = mApp.getCurrentTransitRoute().getLine().getLineId() + "";
		mApp.log("PresentLineListActivity: line" + lineName + " has been chosen", 0);

        Bundle arguments = new Bundle();
        // The STOP mode shows the line time, line stops and guidance actions.
        arguments.putInt("mode", PerformStopActionsPage.STOP);
        arguments.putInt(PerformStopActionsPage.CURRENT_TRANSIT_LINE, getCurrentIndex());
        arguments.putString(PerformStopActionsPage.CURRENT_TRANSIT_LINE_ID, lineId);
        
        PerformStopActionsPage rsa = mApp.getRouteToSummaryIntent(arguments);            
        getDalviRix().pushRayPage(rsa);
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		setRayPageIcon(R.drawable.ic_bus_on);
	}
}
