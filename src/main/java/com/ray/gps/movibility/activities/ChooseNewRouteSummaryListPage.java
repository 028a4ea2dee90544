/*
 * Shows a summary of a planned journey and starts it when the user confirms. When given a
 * destination argument, populateElements asks the server for a journey and has the application
 * parse it; then, if the application holds a journey that passes the walking-distance check, six
 * items are built showing origin, destination, time, walking distance, transfer count and a start
 * item. Any failure speaks an error and pops the page. A timer started on load pops the page with
 * a timeout message if the list is not filled within TIMEOUT milliseconds.
 */
package com.ray.gps.movibility.activities;

import android.os.Bundle;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.ServerResult;
import com.ray.gps.movibility.network.MovibilityProtocol;
import com.ray.gps.movibility.objects.Journey;
import com.ray.gps.movibility.objects.RecentTrip;
import com.ray.gps.movibility.utils.Tokens;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseNewRouteSummaryListPage extends RayListPage {

	public static final int CODE = 200;
	public static final String DESTINATION = "destination";
	public static final String DESTINATION_TYPE = "destination_type";
	public static final String COORDINATES = "coordinates";
	public static final int JOURNEY = 0;
	public static final int STOP = 1;

	/**
	 * 300000 milliseconds is five minutes.
	 */
	private static final int TIMEOUT = 300000;

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.PLANNING_JOURNEY;

	/* Elements */
	private final int FROM = 0;
	private final int TO = 1;
	private final int WHEN = 2;
	private final int TOTAL_WALKING = 3;
	private final int TRANSFERS = 4;
	private final int LETS_GO = 5;
	
	private GPSApplication mApp;
	private Journey mJourney;
	private RecentTrip mRecentTrip;
	private String[] mValues;
	private Timer mTimer;
	/**
	 * Optional coordinates from the page arguments, sent with the destination to the server; null
	 * when not supplied.
	 */
	private String mCoordinates;

	@Override
	public void onLoadRayPage() {
		mApp = (GPSApplication) getActivity().getApplication();
		// The destination and its optional coordinates come with the page arguments. Without a
		// destination argument, planJourney skips the server request.
		Bundle b = getArguments();
		if (b != null)
			mCoordinates = b.getString(COORDINATES);
		mTimer = new Timer();
		// This fires once after TIMEOUT unless the list is filled or onDestroy cancels it first. It
		// speaks a timeout error and pops the page.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_TIMEOUT)));
				getDalviRix().forcePopRayPage();
			}

		}, TIMEOUT);
		setRayPageIcon(R.drawable.ic_trip);
	}

	@Override
	public void populateElements() {
		planJourney();
	}

	private void planJourney() {
		RaySpeechProperties rsp = new RaySpeechProperties();
		// Every error speech below uses this listener, so the page closes once the message ends or
		// is cut short (the page title, said when loading ends, interrupts it).
		SoltaLin.OnSpeechCompleteListener scl = new SoltaLin.OnSpeechCompleteListener() {

			@Override
			public void onSpeechComplete() {
				getDalviRix().forcePopRayPage();
			}
		};
		rsp.setOnSpeechCompleteListener(scl);
		rsp.setRunSpeechCompleteOnInterrupt(true);

		// The server is asked only when the page was given a destination. Otherwise the journey
		// the app already holds is used.
		if (mApp.getDestination() != null && getArguments() != null && getArguments().getString(DESTINATION) != null){
			MovibilityProtocol mp = new MovibilityProtocol(getActivity());
			ServerResult sr = mp.getJourneyToDestination(mApp.getDestination(), mCoordinates);
			// Only on this path is the spoken title turned off before the error, so the title does
			// not cut the message short.
			if (sr == null || sr.code != ServerResult.DATA_OK){
				setSayTitle(false);
				mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_GET_JOURNEY_INFORMATION)), rsp);
				return;
			}
			else if (sr.result == null){
				mApp.log("PlanJourneyActivity: cannot get journey information", 0);
				mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_GET_JOURNEY_INFORMATION)), rsp);
				return;
			}
			else mApp.parseJourney(sr.result, null);
		}

		if (mApp.isInitJourney()) {
			mApp.log("PlanJourneyActivity: got journey information", 0);
			int maxWalkingDistance =  mApp.getSettingsPreferenceInt(SettingsActivity.SettingsEnum.MAX_WALKING_DISTANCE);
			// Only non-transit journeys are checked: with a maximum of 1000 and a walking-only
			// journey of 1200, the error is spoken and the page closes, while a transit journey
			// with 1200 meters of walking is still shown.
			if (mApp.getCurrentJourney().isTransitJourney() == false && mApp.getCurrentJourney().getTotalWalkingDistance() > maxWalkingDistance){
				mApp.log("the trip is walking trip with total walking of: " + mApp.getCurrentJourney().getTotalWalkingDistance() + 
						"while the defined value is: " + maxWalkingDistance, 0);
				mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_WALKING_DISTANCE_GREATER)), rsp);
			}
			else addItemsToList();
		} else {
			mApp.log("PlanJourneyActivity: cannot get journey information", 0);
			mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_GET_JOURNEY_INFORMATION)), rsp);
		}
	}

	@Override
	public void onSelect(){
		
		// Selecting WHEN, TOTAL_WALKING or TRANSFERS does nothing; FROM and TO speak the recent
		// trip's origin and destination names.
		switch (getCurrentIndex()){
		case FROM:
			mSoltaLin.speak(new RaySpeechTTS(mRecentTrip.getTripOriginName()));
			break;
		case TO:
			mSoltaLin.speak(new RaySpeechTTS(mRecentTrip.getTripDestinationName()));
			break;
		case LETS_GO:
			mApp.log("starting the journey from route summary activity", 0);
			// The origin is reset to the same "Current Location" literal the origin page uses
			// before the journey page is pushed.
			mApp.setOrigin("Current Location");
			mApp.log("getting journey instructions", 0);
			PerformJourneyActionsPage page = new PerformJourneyActionsPage();
			getDalviRix().pushRayPage(page);
			break;
		}
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	@Override
	public void onDestroy() {
		// Cancelling here stops a pending timeout from popping a page that is already being
		// destroyed; purge drops the cancelled task from the timer's queue.
		mTimer.cancel();
		mTimer.purge();
		super.onDestroy();
	}
	
	private void addItemsToList() {
		System.out.println("addItemsToList");
		// Cancelled as soon as a valid journey is shown, so the timeout can no longer close the
		// page.
		mTimer.cancel();
		mJourney = mApp.getCurrentJourney();
		
		mRecentTrip = mApp.getCurrentRecentTrip();
		
		String from;
		String to;
		
		// Names take precedence over addresses for both ends, so an origin with no name falls back
		// to its address.
		if (mRecentTrip.getOriginName() != null){
			from = mRecentTrip.getOriginName();
		}
		else from = mRecentTrip.getOriginAddress();
		
		if (mRecentTrip.getDestinationName() != null){
			to = mRecentTrip.getDestinationName();
		}
		else to = mRecentTrip.getDestinationAddress();
		
		mValues = new String[] { from, to, mJourney.getWhenPreetyPrint(),  
				mJourney.getTotalWalkingDistance() +" "+ mSoltaLin.getText(Tokens.METERS), mJourney.getTotalTransitTransfers()+""};
		
		RayElement[] listItems = new RayElement[6];
		
		String text = null;
		// The literal set by the origin page is swapped for localized text on screen and in
		// speech; any other origin is shown as it is.
		if (mValues[FROM].equals("Current Location")){
			text = mSoltaLin.getText(Tokens.CURRENT_LOCATION);
		}
		else text = mValues[FROM];
		RaySpeechItem[] fromArr = {Tokens.FROM, new RaySpeechTTS(text)};
		listItems[FROM] = new RayElement();
		listItems[FROM].setText(mSoltaLin.getText(Tokens.FROM) + ": " + text);
		listItems[FROM].setSpeechElements(fromArr);
		
		RaySpeechItem[] toArr = {Tokens.TO, new RaySpeechTTS(mValues[TO])};
		listItems[TO] = new RayElement();
		listItems[TO].setText(mSoltaLin.getText(Tokens.TO) + ": " + mValues[TO]);
		listItems[TO].setSpeechElements(toArr);

		Calendar c = Calendar.getInstance();
		// With no journey time the calendar keeps the current time, so the time spoken is now.
		if (mJourney.getWhen() != null)
			c.setTime(mJourney.getWhen().toDate());
		ArrayList<RaySpeechItem> whenArr = new ArrayList<RaySpeechItem>();
		whenArr.add(Tokens.WHEN);
		// The spoken time comes from the calendar tokens, while the text shows the journey's own
		// formatted time.
		whenArr.addAll(SoltaLin.getTimeToken(c));
		listItems[WHEN] = new RayElement();
		listItems[WHEN].setText(mSoltaLin.getText(Tokens.WHEN) + ": " + mValues[WHEN]);
		listItems[WHEN].setSpeechElements(whenArr);
		
		listItems[TOTAL_WALKING] = new RayElement();
		listItems[TOTAL_WALKING].setText(mSoltaLin.getText(Tokens.TOTAL_WALKING) + ": " + mValues[TOTAL_WALKING]);
		listItems[TOTAL_WALKING].setSpeechElement(new RaySpeechTTS(mSoltaLin.getText(Tokens.TOTAL_WALKING) + ": " + mValues[TOTAL_WALKING]));
		
		listItems[TRANSFERS] = new RayElement();
		listItems[TRANSFERS].setText(mSoltaLin.getText(Tokens.TRANSFERS) + ": " + mValues[TRANSFERS]);
		listItems[TRANSFERS].setSpeechElement(new RaySpeechTTS(mSoltaLin.getText(Tokens.TRANSFERS) + ": " + mValues[TRANSFERS]));
		
		listItems[LETS_GO] = new RayElement();
		listItems[LETS_GO].setText(mSoltaLin.getText(Tokens.LETS_GO));
		listItems[LETS_GO].setSpeechElement(Tokens.LETS_GO);
		
		setElements(listItems);
	}
	
}
