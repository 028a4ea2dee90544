/*
 * Shows the application's recent trips as numbered, spoken entries and loads a picked trip as the
 * current journey. populateElements builds each entry's title and speech from the trip name,
 * origin and destination, first bus, file-name timestamp, and whether the path marks the trip as
 * user-saved. Names are preferred over addresses. onSelect reads the trip's JSON file and rejects
 * it if its origin is not relevant. Otherwise it hands the JSON to the application to parse and
 * then either refuses a walking-only trip over the walking limit or opens the route summary.
 */
package com.ray.gps.movibility.activities;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.movibility.handlers.JsonHandler;
import com.ray.gps.movibility.objects.Journey;
import com.ray.gps.movibility.objects.RecentTrip;
import com.ray.gps.movibility.utils.Tokens;
import com.soltalin.SoltaLin;
import com.tallanex.FileUtils;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChooseRecentTripListPage extends RayListPage {

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.CHOOSE_RECENT_TRIP;

	private GPSApplication mApp;
	private ArrayList<RecentTrip> mTrips;

	@Override
	public void onLoadRayPage() {
		setRayPageIcon(R.drawable.ic_recent_trips);
		mApp = (GPSApplication) getActivity().getApplication();
		mTrips = mApp.getRecentTrips();
	}

	@Override
	public void populateElements() {

		// With no trips the page speaks a message and force-pops, but execution still continues,
		// so an empty element array is set below.
		if (mTrips.size() == 0) {
			mApp.log("no_relevant_trips_exists_near_your_location", 0);
			mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.NO_RELEVANT_TRIPS)));
			this.getDalviRix().forcePopRayPage();

		}

		RayElement items[] = new RayElement[mTrips.size()];
		mApp.log(mTrips.size() + " trips exist near the user location", 0);
		// Times are formatted as 24-hour hours and minutes in the speech system's current locale.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", SoltaLin.getSystem(getActivity()).getCurrentLocale());

		for (int i = 0; i < mTrips.size(); i++) {
			RecentTrip trip = mTrips.get(i);
			String tripName = null;
			if (trip.getTripName() != null) {
				tripName = trip.getTripName();
			}
			String originName = null;
			if (trip.getOriginName() != null) {
				originName = trip.getOriginName();
			} else {
				originName = trip.getOriginAddress();
			}
			String destinationName = null;
			if (trip.getDestinationName() != null) {
				destinationName = trip.getDestinationName();
			} else {
				destinationName = trip.getDestinationAddress();
			}
			String firstBus = trip.getFirstBus();

			boolean isUserSaved = false;
			// A path containing "saved" anywhere marks the trip as user-saved, which adds a
			// trailing "*" to its title.
			if (trip.getFilePath() != null && trip.getFilePath().indexOf("saved") != -1) {
				isUserSaved = true;
			}

			// the trip file is named after its timestamp in milliseconds
			String tripDate = null;
			if (trip.getFilePath() != null) {
				File f = new File(trip.getFilePath());
				String fName = f.getName();
				// Strips the extension, so "1500000000000.json" becomes "1500000000000". The path must
				// have digits before the last dot, or this throws.
				fName = fName.substring(0, fName.lastIndexOf("."));
				java.util.Date d = new Date(Long.parseLong(fName));

				tripDate = sdf.format(d);
			}

			// The spoken form has up to seven items: the trip name comes first only if present,
			// and the bus number phrase is added only when a first bus is known.
			RaySpeechItem arr[];
			if (tripName != null) {
				if (firstBus != null) {
					arr = new RaySpeechItem[] { new RaySpeechTTS(tripName), Tokens.FROM, new RaySpeechTTS(originName), Tokens.TO,
							new RaySpeechTTS(destinationName), Tokens.BUS_NUMBER, new RaySpeechTTS(firstBus) };
				} else {
					arr = new RaySpeechItem[] { new RaySpeechTTS(tripName), Tokens.FROM, new RaySpeechTTS(originName), Tokens.TO,
							new RaySpeechTTS(destinationName) };
				}
			} else {
				if (firstBus != null) {
					arr = new RaySpeechItem[] { Tokens.FROM, new RaySpeechTTS(originName), Tokens.TO,
							new RaySpeechTTS(destinationName), Tokens.BUS_NUMBER, new RaySpeechTTS(firstBus) };
				} else {
					arr = new RaySpeechItem[] { Tokens.FROM, new RaySpeechTTS(originName), Tokens.TO,
							new RaySpeechTTS(destinationName) };
				}
			}
			String title;
			if (tripName != null) {
				// The time is appended only when the trip has a file path, e.g. "2. Home -
				// Work(08:30)*".
				title = (i + 1) + ". " + tripName + (tripDate != null ? "(" + tripDate + ")" : "");
			} else {
				// Unnamed trips fall back to "origin - destination", for example "1. Home -
				// Work(08:30)".
				title = (i + 1) + ". " + originName + " - " + destinationName + (tripDate != null ? "(" + tripDate + ")" : "");
			}
			if (isUserSaved) {
				title += "*";
			}

			items[i] = new RayElement();
			items[i].setText(title);

			items[i].setSpeechElements(arr);

		}
		setElements(items);

	}

	@Override
	public void onSelect() {

		// The element index maps one-to-one to mTrips, since populateElements adds one element per
		// trip in list order.
		RecentTrip trip = mTrips.get(this.getCurrentIndex());
		// Selecting a trip without a file path does nothing.
		if (trip.getFilePath() != null) {
			String json = null;
			try {
				json = FileUtils.getStringFromFile(trip.getFilePath());
			} catch (Exception e) {
			}
			Journey journy = JsonHandler.parseJourney(json);
			// The origin check runs on a separately parsed Journey, so a rejected trip never
			// reaches mApp.parseJourney.
			if (!mApp.isJourneyOriginLocationRelevant(journy)) {
				mSoltaLin.speak(Tokens.WRONG_ORIGIN_FOR_TRIP);
			} else {
				mApp.parseJourney(json, trip.getFilePath());
				if (mApp.isInitJourney()) {

					int maxWalkingDistance = mApp
							.getSettingsPreferenceInt(SettingsActivity.SettingsEnum.MAX_WALKING_DISTANCE);
					// Only non-transit journeys are checked against the limit, so a transit
					// journey always opens the summary. For example, with a limit of 1000 and a
					// walking-only total of 1500, the error is spoken and this page is popped.
					if (!mApp.getCurrentJourney().isTransitJourney()
							&& mApp.getCurrentJourney().getTotalWalkingDistance() > maxWalkingDistance) {
						mApp.log("the trip is walking trip with total walking of: "
								+ mApp.getCurrentJourney().getTotalWalkingDistance() + "while the defined value is: "
								+ maxWalkingDistance, 0);
						mSoltaLin.speak(new RaySpeechTTS(mSoltaLin.getText(Tokens.ERROR_WALKING_DISTANCE_GREATER)));
						getDalviRix().popRayPage();
					} else {
						// The summary page is pushed without arguments.
						ChooseNewRouteSummaryListPage page = new ChooseNewRouteSummaryListPage();
						getDalviRix().pushRayPage(page);
					}

				}
			}

		}

	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

}
