/*
 * Shows the current journey's instructions as a list, and each item is both displayed and spoken.
 * The destination type argument chooses between the whole journey's instructions and the
 * instructions for the route to the stop. populateElements uses the application reference that
 * onLoadRayPage stores, and onLoadRayPage also keeps the screen on while the page is up.
 */
package com.ray.gps.movibility.activities;

import android.os.Bundle;
import android.view.WindowManager;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.objects.Journey;
import com.ray.gps.movibility.utils.Tokens;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

public class PresentJourneyListPage extends RayListPage {
  	
		private static final RaySpeechToken ACTIVITY_NAME = Tokens.PRESENT_JOURNEY;
	
		private GPSApplication mApp;
		
		@Override
		public void onLoadRayPage() {

			mApp = (GPSApplication) getActivity().getApplication();
			setRayPageIcon(R.drawable.ic_trip);
			
			// Window flags are changed through runOnUiThread because window changes belong to the
			// UI thread.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getActivity().getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}				
			});
		}



		@Override
		public void populateElements() {
			RayElement[] listItems;
			Journey journey = mApp.getCurrentJourney();
			ArrayList<String> journeyInstructions = journey.getJourneyInstructions();
			
			Bundle arguments= super.getArguments();
			// The page needs arguments set. A missing key reads as 0 and gives the whole journey,
			// while presentDirections in PerformStopActionsPage passes 1 and gets the route to the
			// stop.
			int destinationType= arguments.getInt(PerformStopActionsPage.DESTINATION_TYPE);
			//The specific case is when the destination type is stop. 
			//Then, the journey instruction should consist only of a walking instruction
			if (destinationType == 0) {
				journeyInstructions = journey.getJourneyInstructions();
			} else {
				journeyInstructions = journey.getRouteToStopInstructions();
			}
			
			
			
			//string array of instructions
			listItems = new RayElement[journeyInstructions.size()];

			// Item i shows and speaks instruction i, and an empty instruction list leaves the page
			// with no items.
			for (int i = 0; i < listItems.length; i++) {
				listItems[i] = new RayElement();
				listItems[i].setText(journeyInstructions.get(i));
				listItems[i].setSpeechElement(new RaySpeechTTS(journeyInstructions
						.get(i)));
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


	}
