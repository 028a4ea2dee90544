/*
 * Lists the bus stops nearest to a location, one server page at a time, and opens the routes page
 * for the chosen stop. onLoadRayPage takes the location from the trip recording in recording mode
 * and from the application otherwise. populateElements calls getClosestStop, which requests a page
 * of stops, checks the status field, parses the stops into mStops and builds the list with a
 * trailing "more" item. Choosing "more" raises mPageNumber and reloads on a background thread.
 * Choosing a stop pushes ChooseRoutesListPage with that stop.
 */
package com.ray.gps.movibility.activities;

import android.location.Location;
import android.os.Bundle;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.GPSApplication;
import com.ray.gps.R;
import com.ray.gps.ServerResult;
import com.ray.gps.movibility.handlers.FileHandler;
import com.ray.gps.movibility.network.MovibilityProtocol;
import com.ray.gps.movibility.objects.LocationView;
import com.ray.gps.movibility.objects.RouteOfStop;
import com.ray.gps.movibility.objects.Stop;
import com.ray.gps.movibility.utils.GeoUtils;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.movibility.utils.TripRecordingUtil;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChooseStopListPage extends RayListPage {

	public static final String EXTARS_STOPS = "EXTARS_STOPS";
	public static final String EXTRAS_IS_RECORDING_ACTION = "EXTRAS_IS_RECORDING_ACTION";
	public static final String EXTARS_IS_SHOW_ALL_LINES = "EXTARS_IS_SHOW_ALL_LINES";
	/**
	 * The argument key for the first server page to request; it defaults to 0.
	 */
	public static final String PAGE_NUMBER = "PAGE_NUMBER";

	private static final RaySpeechToken ACTIVITY_NAME = Tokens.STOPS_LIST;
	
	
	private GPSApplication mApp;
	private Location mLocation;
	/**
	 * Replaced as a whole on each load, so list positions always refer to the current page of
	 * stops.
	 */
	private ArrayList<Stop> mStops;
	private boolean mIsRecordingAction;
	private int mPageNumber;

	@Override
	public void onLoadRayPage() {
		System.out.println("ChooseStopListPage onLoadRayPage");
		mApp = (GPSApplication)getActivity().getApplication();
		
		mIsRecordingAction = getArguments().getBoolean(ChooseStopListPage.EXTRAS_IS_RECORDING_ACTION, false);
		mPageNumber = getArguments().getInt(ChooseStopListPage.PAGE_NUMBER, 0);
		
		setRayPageIcon(R.drawable.ic_bus_on);
		setRayPageIcon(R.drawable.ic_bus_stop);
		if (mIsRecordingAction) {
			mLocation = TripRecordingUtil.getLocation();
		} else {
			mLocation = mApp.getCurrentLocation();
		}
	}

	@Override
	public void populateElements() {
		getClosestStop();
	}

	@Override
	public void onSelect() {
		
		// The last element is the "more" item that addStops appends. Loading runs off the UI
		// thread, and only stopLoader goes back to the UI thread.
		if (getCurrentIndex() == getNumberOfElements() - 1) {
			mPageNumber ++; 
			startLoader();
			new Thread(new Runnable() {
				@Override
				public void run() {
					populateElements();
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							stopLoader();
						}
					});
				}
			}).start();
			return;
		}
		
		
		Stop stop = mStops.get(getCurrentIndex());
		
		ChooseRoutesListPage page = new ChooseRoutesListPage();
		Bundle b = new Bundle();
		b.putString(ChooseRoutesListPage.EXTARS_STOP_CODE, stop.getCode());
		b.putParcelable(ChooseRoutesListPage.EXTARS_STOP, stop);
		// The routes page always gets show-all-lines set to true, so lines with no arrival time
		// are also listed.
		b.putBoolean(EXTARS_IS_SHOW_ALL_LINES, true);
		b.putBoolean(EXTRAS_IS_RECORDING_ACTION, mIsRecordingAction);
		page.setArguments(b);
		// In recording mode this page is popped first, so the routes page takes its place instead
		// of stacking on top of it.
		if (mIsRecordingAction) {
			getDalviRix().forcePopRayPage();
		}
		getDalviRix().pushRayPage(page);
	}

	@Override
	protected RaySpeechItem getPageName() {
		return ACTIVITY_NAME;
	}

	private void addStops() {
		// The array has one extra slot for the "more" item, which stays last even when there are
		// no stops.
		RayElement[] listItems = new RayElement[mStops.size()+1];

		int i = 0;
		for(Stop stop : mStops) {
			String d = "";
			// The distance is shown only when it is positive. For example, 120 gives " (120
			// <meters text>)".
			if (stop.getDistance() > 0) {
				d = " (" + stop.getDistance() + " " +  mSoltaLin.getText(Tokens.METERS) + ")";
			}
			String s = new StringBuilder().
					append(stop.getName())
					.append(" ").
					append(mSoltaLin.getText(Tokens.IN_DIRECTION)).
					append(" ").
					append(stop.getDirection()).
					append(d).
					toString();
			listItems[i] = new RayElement();
			// The visible text leaves out the direction, while the spoken text includes it.
			listItems[i].setText(new StringBuilder().append(stop.getName()).append(d).toString());
			listItems[i].setSpeechElement(new RaySpeechTTS(s));
			i++;
		}
		listItems[i] = new RayElement();
		listItems[i].setText(mSoltaLin.getText(RaySpeechToken.Apps.MORE));
		listItems[i].setSpeechElement(RaySpeechToken.Apps.MORE);
		
		setElements(listItems);
	}
	
	/**
	 * On an exception, the stack trace is written to a file and the stops parsed before the error
	 * are returned. Stop ids are stored as strings, and the distance to the current location is
	 * truncated to whole units.
	 */
	private ArrayList<Stop> parseStopsJson(String json) {
		ArrayList<Stop> stops = new ArrayList<Stop>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray stopsJson = jsonObject.getJSONArray("stops");
			LocationView currLocationView = new LocationView(mLocation.getLatitude(), mLocation.getLongitude());
			for (int i = 0; i < stopsJson.length(); i++) {
				JSONObject stopJson = stopsJson.getJSONObject(i);
				
				ArrayList<String> ids = new ArrayList<String>();
				JSONArray jsonIds = stopJson.getJSONArray("stops_ids");
				for (int j = 0; j < jsonIds.length(); j++) {
					int id = jsonIds.getInt(j);
					ids.add(new StringBuilder().append(id).toString());
				}
				String code = stopJson.getString("stop_code");
				String name = stopJson.getString("name");
				JSONObject locationJson = stopJson.getJSONObject("location");
				double lat = locationJson.getDouble("lat");
				double lng = locationJson.getDouble("lng");
				double [] location = {lat, lng};
				Location stopLocation = new Location("stop");
				stopLocation.setLatitude(lat);
				stopLocation.setLongitude(lng);
				
				// Directions from the bearing between this stop and each route's next stops are
				// gathered across all routes of the stop. The most frequent one becomes the stop's
				// direction text.
				List<RaySpeechToken> nextStopDirections = new ArrayList<RaySpeechToken>();
				LocationView stopLocationView = new LocationView(lat, lng);
				double distance = TripRecordingUtil.calculateDistance(currLocationView, stopLocationView);
				RaySpeechToken directionToNextStop = null;
				
				ArrayList<RouteOfStop> routes = new ArrayList<RouteOfStop>();
				JSONArray routesJson = stopJson.getJSONArray("routes");
				for (int j = 0; j < routesJson.length(); j++) {
					JSONObject routeJson = routesJson.getJSONObject(j);
					String routeId = routeJson.getString("id");
					String routeName = routeJson.getString("name");
					String lineNum = routeJson.getString("lineNum");
					String agency_id = routeJson.getString("agency_id");
					String agency_name = routeJson.getString("agency_name");
					String routeDescription = routeJson.getString("description");
					String startStop = routeJson.getString("startStop");
					String lastStop = routeJson.getString("lastStop");
					ArrayList<String> tripIds = new ArrayList<String>();
					JSONArray tripsJson = routeJson.getJSONArray("trips");
					for (int k = 0; k < tripsJson.length(); k++) {
						JSONObject tripJson = tripsJson.getJSONObject(k);
						String tripId = tripJson.getString("id");
						tripIds.add(tripId);
					}
					JSONArray nextStopsArray = routeJson.getJSONArray("nextStops");
						
					for (int k = 0; k < nextStopsArray.length(); k++) {
						JSONObject nextStop = nextStopsArray.getJSONObject(k);
						double nextLat = nextStop.getDouble("lat");
						double nextLng = nextStop.getDouble("lng");
						
						Location nextStopLoc = new Location("nextStop");
						nextStopLoc.setLatitude(nextLat);
						nextStopLoc.setLongitude(nextLng);
						
						// Bearings that GeoUtils maps to -1 add no direction.
						int direction = GeoUtils.calculateDirectionFromBearing(stopLocation.bearingTo(nextStopLoc));
						if (direction != -1) {
							nextStopDirections.add(GeoUtils.getDirectionToken(direction));
						}
					}
					RouteOfStop route = new RouteOfStop(routeId, routeName, lineNum, agency_id, 
												agency_name, routeDescription, startStop, lastStop, tripIds);
					routes.add(route);
				}
				
				if (nextStopDirections.size() > 0) {
					directionToNextStop = getPopularElement(nextStopDirections);
				}
				
				Stop stop;
				if (directionToNextStop != null) {
					stop = new Stop(ids, code, name, location, routes, mSoltaLin.getText(directionToNextStop), (int)distance);
				} else {
					stop = new Stop(ids, code, name, location, routes, null, (int)distance);
				}
				stops.add(stop);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				String errorStr = FileHandler.getStackTrace(e);
				FileHandler.writeStringToFile(getActivity(), errorStr);
			} catch (Exception ex) {
				e.printStackTrace();
				ex.printStackTrace();
			}
		}
		return stops;
	}
	
	/**
	 * Starts with the first item at count 1. Each item except the last is counted against items
	 * from index 1 onward and replaces the current pick only when its count is strictly greater.
	 * For example, [N, E, E] counts N as 0 and E as 2, so E is returned. The list must not be
	 * empty.
	 */
	public RaySpeechToken getPopularElement(List<RaySpeechToken> items)
	{
		int count = 1; 
		RaySpeechToken popular = items.get(0);
		RaySpeechToken temp = null;
		for (int i = 0; i < (items.size() - 1); i++)
		{
			temp = items.get(i);
			int tempCount = 0;
			for(int j = 1; j < items.size(); j++)
			{
				if (temp.equals(items.get(j)))
					tempCount++;
			}
			if (tempCount > count)
			{
				popular = temp;
				count = tempCount;
			}
		}
		return popular;
	}

	
	/**
	 * A missing location and a failed request are handled the same way: the page speaks that the
	 * location can't be found and is popped.
	 */
	private void getClosestStop() {
		mApp.log("ChooseStopListPage: getting closest stop", 0);
			if (null != mLocation) {
				MovibilityProtocol mp = new MovibilityProtocol(getActivity());
				ServerResult sr = mp.getClosestStops(mLocation, mPageNumber);
				if (null != sr && ServerResult.DATA_OK == sr.code) {
					if (getIsStatusOK(sr.result)) {
						mStops = parseStopsJson(sr.result);
						addStops();
					} else {
						// When the status is not ok, the server's error text is spoken and the
						// page is closed after the speech ends. Without error text, the page is
						// closed at once.
						String errorMessage = getErrorMessageFromJson(sr.result);
						if (null != errorMessage) {
							RaySpeechProperties rsp = new RaySpeechProperties();
							SoltaLin.OnSpeechCompleteListener osc = new SoltaLin.OnSpeechCompleteListener() {
								@Override
								public void onSpeechComplete() {
									getDalviRix().forcePopRayPage();
								}
							};
			
							rsp.setOnSpeechCompleteListener(osc);
							rsp.setRunSpeechCompleteOnInterrupt(true);
							mSoltaLin.speak(new RaySpeechTTS(errorMessage), rsp);
						} else {
							getDalviRix().forcePopRayPage();	
						}
					}
				} else {
					mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION);
					getDalviRix().forcePopRayPage();
				}
			} else {
				mSoltaLin.speak(Tokens.CANNOT_GET_LOCATION);
				getDalviRix().forcePopRayPage();
			}
	}
	
	/**
	 * Returns null when the JSON can't be parsed or "error" is missing or not a string.
	 */
	private String getErrorMessageFromJson(String json) {
		String error = null; 
		try {
			JSONObject jsonObject = new JSONObject(json);
			error = (String) jsonObject.get("error");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return error;
	}	
	
	/**
	 * Defaults to true, so a body that has no "status" field or can't be parsed counts as ok and
	 * goes on to parsing.
	 */
	private boolean getIsStatusOK(String json) {
		boolean status = true; 
		try {
			JSONObject jsonObject = new JSONObject(json);
			String statusStr = (String) jsonObject.get("status");
			status = statusStr.equals("ok");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
}
