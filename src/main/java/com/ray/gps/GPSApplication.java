/*
 * Central application object that keeps the app's shared state: the device location through
 * MyLocation, the planned journey and the selected transit line, route, stop list and direction,
 * trackers, favorites, saved places and recent trips, and a merged list of nearby places. Tracker,
 * place, favorite and status data live in one private SharedPreferences file, while journey JSON
 * is kept as timestamped files under trips/recent and trips/saved. Every server request URL is
 * built by getServerUrl plus addParams, which appends the chosen account name. The journey,
 * guidance and server-querying services are started and stopped here, and their handlers are
 * stored for later lookup. onCreate must run before anything else, because it sets the static
 * context, the location helper and the collections that most methods dereference.
 */
package com.ray.gps;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.ray.gps.movibility.activities.AuthorizeTrackerActionActivity;
import com.ray.gps.movibility.activities.PerformStopActionsPage;
import com.ray.gps.movibility.activities.SettingsActivity;
import com.ray.gps.movibility.comparators.FileNameComparator;
import com.ray.gps.movibility.handlers.JsonHandler;
import com.ray.gps.movibility.handlers.interfaces.GuidanceHandler;
import com.ray.gps.movibility.handlers.interfaces.JourneyHandler;
import com.ray.gps.movibility.handlers.interfaces.ServerQueryingHandler;
import com.ray.gps.movibility.objects.GcmMessage;
import com.ray.gps.movibility.objects.Journey;
import com.ray.gps.movibility.objects.Place;
import com.ray.gps.movibility.objects.PointInfo;
import com.ray.gps.movibility.objects.RecentTrip;
import com.ray.gps.movibility.objects.Route;
import com.ray.gps.movibility.objects.Tracker;
import com.ray.gps.movibility.objects.TransitLine;
import com.ray.gps.movibility.objects.TransitRoute;
import com.ray.gps.movibility.services.GuidanceTrackerService;
import com.ray.gps.movibility.services.JourneyTrackerService;
import com.ray.gps.movibility.services.ServerQueryingService;
import com.ray.gps.movibility.services.TrackerService;
import com.ray.gps.movibility.utils.Logger;
import com.ray.gps.movibility.utils.MyLocation;
import com.ray.gps.movibility.utils.Tokens;
import com.ray.gps.places.foursquare.apis.FoursquarePlace;
import com.ray.gps.places.foursquare.apis.FoursquarePlacesAPIManager;
import com.ray.gps.places.foursquare.apis.FoursquarePlacesList;
import com.ray.gps.places.google.apis.GoogleGeocodeAPIManager;
import com.ray.gps.places.google.apis.GooglePlace;
import com.ray.gps.places.google.apis.GooglePlaceDetails;
import com.ray.gps.places.google.apis.GooglePlacesAPIManager;
import com.ray.gps.places.google.apis.GooglePlacesList;
import com.ray.gps.places.placereviewsactions.PlaceReviewListPage;
import com.ray.gps.places.placesmanager.RayPlace;
import com.ray.gps.places.placesmanager.RayPlacesList;
import com.ray.gps.places.server.RayServerManager;
import com.ray.gps.places.utilities.EncodingUtils;
import com.ray.gps.places.utilities.RayPlacesCategoryUtils;
import com.ray.gps.places.utilities.RayPlacesUtils;
import com.soltalin.SoltaLin;
import com.tallanex.FileUtils;
import com.tallanex.settings.RayManager;
import com.tallanex.settings.RaySettings;
import com.tallanex.speech.RaySpeechProperties;
import com.tallanex.speech.RaySpeechTTS;
import com.tallanex.speech.SpeechUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

/** Main application class.
 * Contain locations tracking, operations and managers of different objects.
 */
public class GPSApplication extends Application {
	/**
	 * Tag for the android.util.Log calls in the nearby-places code; the rest of the class logs
	 * through log(), which goes to Logger and not to this tag.
	 */
	public static final String LOG_TAG = "PLACES_MANAGER";
	
	/**
	 * Keys inside the PREF_LOCAL_NAME file: trackers holds a JSON array of objects with name and
	 * hours, recent_locations holds ';'-terminated trip records from getTripStr, and
	 * JourneyFavorites holds destination names joined by ';'.
	 */
	private static final String PREFKEY_TRACKERS = "trackers";
	private static final String PREFKEY_GCM_REG_ID = "GCMRegistrationId";
	private static final String PREFKEY_RECENT_TRIPS = "recent_locations";
	private static final String PREFKEY_JOURNEY_FAVORITES = "JourneyFavorites"; 
	private static final String PREFKEY_REGISTERED = "registered";
	/**
	 * Read with a default of true by getCurrentJourneyStatus, so a journey counts as running until
	 * setCurrentJourneyStatus(false) is stored.
	 */
	private static final String PREFKEY_JOURNEY_STATUS = "JourneyStatus";

	/**
	 * Every getSharedPreferences call in this class opens this file, so settings, trackers,
	 * favorites, places and trips all share one preferences store and its keys must not collide
	 * with SettingsEnum strings.
	 */
	private static final String PREF_LOCAL_NAME = "MovibilityPrefs"; 
	
	//TODO: save places list for quick use
	private static final String PREFKEY_PLACES = "places";

	public static final String MY_PLACE_NAME = "My place";
	/**
	 * When mOrigin equals this text, the journey URL sends no origin parameter and the server
	 * plans from currentLocation; parseJourney also keeps this text as the recent trip's origin
	 * name.
	 */
	public static final String CURRENT_LOCATION_ORIGIN = "Current Location";
	public static final String PUBLIC_PLACE_NAME = "Public place";

	public static final String GOOGLE_API_KEY = "YOUR_GOOGLE_API_KEY";
	public static final String FOURSQUARE_API_CLIENT = "YOUR_FOURSQUARE_CLIENT_ID";
	public static final String FOURSQUARE_API_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";

	/**
	 * Written by onCreate when the setting is still unset (read as -1), and used again by
	 * getPlanJourneyToDestinationUrl whenever the stored value is zero or negative.
	 */
	public static final int DEFAULT_MAX_WALKING_DISTANCE = 250;
	/**
	 * getRecentTrips returns at most this many files from trips/recent, newest by name order, and
	 * deletes every file past that count.
	 */
	public static final int MAX_NUM_OF_RECENT_TRIPS = 10;
	/**
	 * Places with this name are reverse-geocoded by updatePlaceDetailsByIdx when they have an id
	 * but no formatted address, just like places in the personal category.
	 */
	public static final String GENERIC_RAY_PLACE_NAME = "GENERIC_RAY_PLACE";
	public static final String GENERIC_RAY_PLACE_AUDIO_REVIEW = "GENERIC_RAY_PLACE_AUDIO_REVIEW";
	public static final String GENERIC_RAY_PLACE_TYPE = "RAY_PLACE_TYPE";
	/**
	 * Distance limit passed to TrackerService.distVincenty by isJourneyOriginLocationRelevant: a
	 * journey whose origin lies closer than this to the current fix counts as relevant.
	 */
	public static final int VICINITY_VALUE = 250;  // meters
	
	/**
	 * Sent as the ammount parameter of the closest-stop request, so each page asks the server for
	 * this many stops.
	 */
	private static final int NUM_OF_STOPS = 5;

	/**
	 * Held in mCurrentPlanMode through setPlanMode and getPlanMode; no method here branches on the
	 * value.
	 */
	public enum PLAN_MODES {
		FASTEST_PATH,
		SOONEST_BUS,
		CLOSEST_STOP,
		MINIMUM_STOPS
	}

	public enum DIRECTIONS {
		GOING,
		RETURNING,
		CIRCULING
	}
	
	public enum PERMITS {
		STOP_LIST
	}
	
	private DIRECTIONS mCurrentDirection;
	private PLAN_MODES mCurrentPlanMode;
	private String mDestination;
	private double mRad;
	private String mTypes;
	private String mCurrLocationAddress;
	private String mOrigin;
	private Place mCurrentPlace;
	private RecentTrip mCurrentRecentTrip;
	private Journey mCurrentJourney;
	private DateTime mCurrentJourneyTime;
	/**
	 * Filled by parseTransitLines; setCurrentTransitRoute indexes into it, so it must be parsed
	 * before a route is selected.
	 */
	private ArrayList<TransitRoute> mCurrentTransitLineList;
	private String mCurrentTransitLine;
	private TransitLine mCurrentTransitLineInfo;
	/**
	 * Replaced only under mStopListSemaphore by parseTransitStops, and read only as a copy through
	 * getCurrentTransitStopList.
	 */
	private ArrayList<PointInfo> mCurrentTransitStopList;
	private TransitRoute mCurrentTransitRoute;
	/**
	 * Each handler is stored when its service is started and returned by the matching getter;
	 * starting a service again replaces the stored handler.
	 */
	private JourneyHandler mJourneyHandler;
	private ServerQueryingHandler mServerQueryingHandler;
	private PointInfo mCurrentClosestStop;
	private GuidanceHandler mGuidanceHandler;
	private ArrayList<Tracker> mTrackerList;
	private MyLocation mMyLocation;
	/**
	 * JSON mirror of mTrackerList; addTracker appends to it and writes the whole array back under
	 * the trackers key, so both lists must grow together.
	 */
	private JSONArray mTrackerListJson;
	/**
	 * In-memory copy of the favorites string, rebuilt by getFavoriteJournyList and edited by
	 * removeFavoriteJourney; isFavoritesExist and isFavorateDestination read only this copy.
	 */
	private ArrayList<String> mFavoriteJourney;
	private ArrayList<String> mAudioReviewsIdList;
	private boolean mIsDebug;
	/**
	 * The three running flags record start and stop calls made through this class, not the real
	 * service lifecycle; a stop method calls stopService only while its flag is set.
	 */
	private boolean mIsJourneyServiceRunning;
	private boolean mIsGuidanceServiceRunning;
	private boolean mIsServerQueryingServiceRunning;
	private String mGCMRegistrationId;
	/**
	 * Created with one permit in onCreate, so it acts as a mutex between the writer
	 * parseTransitStops and the reader getCurrentTransitStopList.
	 */
	private Semaphore mStopListSemaphore;
	private boolean mUserCurrentlyOnTransit;
	private String mPhoneNum;
	/**
	 * Appended as account_name to every URL built by addParams unless the map already has that
	 * key; when no Google account exists it stays null and the text null is sent.
	 */
	private String mAccountName = null;
	/**
	 * Address cache keyed by double[] pairs of latitude and longitude. Arrays compare by identity,
	 * so lookups never use get with a new array; getAddressFromLatLng walks every key and matches
	 * by distance instead.
	 */
	private Map<double[], String> mAddressesMap;
	private String mRayUserId;
	private long mLocationTs = 0;

	/**
	 * API managers are created with the application object and reused by every nearby-places and
	 * place-details call.
	 */
	private GooglePlacesAPIManager mGooglePlacesAPIManager = new GooglePlacesAPIManager();
	private GoogleGeocodeAPIManager mGoogleGeocodeAPIManager = new GoogleGeocodeAPIManager();
	private FoursquarePlacesAPIManager mFoursquarePlacesAPIManager = new FoursquarePlacesAPIManager();
	private RayServerManager mRayServerManager = new RayServerManager();
	
	/**
	 * Raw per-source results plus the merged mNearbyPlacesList; every ByIdx accessor indexes the
	 * merged list, which retrieveNearbyPlaces replaces as a whole.
	 */
	private GooglePlacesList mNearbyGooglePlaces = new GooglePlacesList();
	private FoursquarePlacesList mNearbyFoursquarePlaces = new FoursquarePlacesList();
	private RayPlacesList mUserPlacesList = new RayPlacesList();
	private RayPlacesList mNearbyPlacesList = new RayPlacesList();
	
	// user selected new place
	private RayPlace mNewUserPlace;
	
	/**
	 * Thresholds used by findDuplicate: places closer than IDENTICAL_PLACES_THRES by
	 * RayPlacesUtils.getDist count as one, and names count as one when their lengths differ by
	 * less than IDENTICAL_LENGTH_THRES and their Levenshtein distance is below
	 * IDENTICAL_LEVENSHTEIN_DIST_THRES.
	 */
	public static double IDENTICAL_PLACES_THRES = 5; //meters
	private static int IDENTICAL_LEVENSHTEIN_DIST_THRES = 5; // TODO: inspect this parameter
	private static int IDENTICAL_LENGTH_THRES = 3; // TODO: inspect this parameter

	
	/** read by getServerUrl */
	private static Context sContext;

	/**
	 * An address the code names, or the same path on the server that the Ray setting named after
	 * its host gives, read the way SoltaLin.getRayServer reads ray_server_url.
	 */
	public static String getServerUrl(String url) {
		// With a static context and a URL whose host is H, the Ray setting named H is looked up.
		// If that setting holds S, the result is S followed by everything after the first
		// occurrence of H in the URL, so the path and query are kept. A missing setting, a missing
		// host or a call made before onCreate returns the URL unchanged.
		String host = Uri.parse(url).getHost();
		String server = sContext == null || host == null ? null : RaySettings.getSetting(sContext, host);
		return server == null ? url : server + url.substring(url.indexOf(host) + host.length());
	}

	@Override
	public void onCreate() {
		// Set first so that getServerUrl can read settings for any URL built after creation;
		// before this, every URL is returned as given.
		sContext = this;
		// Installs one handler for uncaught exceptions on every thread of the process.
		Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler());
		
		mIsDebug = getResources().getBoolean(R.bool.debug);
		mMyLocation = new MyLocation(this);
		mTrackerList = new ArrayList<Tracker>();
		mFavoriteJourney = new ArrayList<String>();
		// One permit makes the stop-list methods mutually exclusive.
		mStopListSemaphore = new Semaphore(1);
		mTrackerListJson = new JSONArray();
		mCurrentPlace = null;
		mDestination = null;
		mAddressesMap = new HashMap<double[], String>();

		// Rebuilds mTrackerList from the saved JSON, and replaces the empty mTrackerListJson made
		// above when a saved array exists.
		initTrackers();

		// getSettingsPreferenceInt returns -1 for a key never written, so this stores the default
		// walking distance only on the first run or after the setting is cleared.
		if (getSettingsPreferenceInt(SettingsActivity.SettingsEnum.MAX_WALKING_DISTANCE)  < 0) {
			saveSettingsPreference(SettingsActivity.SettingsEnum.MAX_WALKING_DISTANCE, DEFAULT_MAX_WALKING_DISTANCE);
		}

		final TelephonyManager tMgr = (TelephonyManager)this.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// The line number can come back null or empty; it is only logged as an error, and the
		// tracker URLs later send whatever value is held.
		mPhoneNum = tMgr.getLine1Number();

		if ((mPhoneNum == null) || (mPhoneNum.length() == 0)) {
			log("can't get phone number", 2);
		}
		
		// The GCM helper checks throw when the device or manifest cannot use GCM, which ends
		// onCreate before the account is read.
		GCMRegistrar.checkDevice(this);
		GCMRegistrar.checkManifest(this);
		mGCMRegistrationId = GCMRegistrar.getRegistrationId(this);
		
		// An empty id means no registration has been stored yet, so registration with the sender
		// id is requested; it runs asynchronously, and the id is delivered elsewhere rather than
		// returned here.
		if (mGCMRegistrationId.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
		}
		else {
			log("Already registered to gcm service", 0);
		}
		
		// An account chosen earlier and stored as selected_account wins; otherwise the first
		// Google account on the device is used.
		mAccountName = RayManager.getField(getApplicationContext(), "selected_account");
		if(mAccountName == null || mAccountName.equals("")){
			mAccountName = getFirstAccountGoogleAccount();
		}
	}
	
	private String getFirstAccountGoogleAccount(){
		// Walks the device accounts in the order AccountManager returns them and takes the name of
		// the first one of type com.google, returning null when there is none.
		String accountName = null;
		AccountManager accountManager = AccountManager.get(getApplicationContext());
		Account[] accounts = accountManager.getAccounts();
		for (int i = 0; i < accounts.length; i++) {
			Account account = accounts[i];
			if(account.type.equals("com.google")){
				accountName = account.name;
				break;
			}
		}
		return accountName;
	}

	/** Get latest device saved location */
	public Location getCurrentLocation() {
		// Returns the latest fix held by MyLocation, or null with a warning logged; callers that
		// use the result directly need a fix to exist.
		Location l = mMyLocation.getCurrentLocation();
		if (l == null) {
			log("no location found!", 1);
		}
		return l;
	}
	
	/** Register location listener for location changes 
	 * @param listener Location listener that will be registered.
	 */
	public void registerLocationListener(MyLocation.IGetMyLocationListener listener) {
		// Any exception from registration is printed and swallowed, so the listener may silently
		// not be registered.
		try {
			mMyLocation.registerListener(listener);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Unregister location listener
	 * @param listener Location listener that will be unregistered.
	 */
	public void unregisterLocationListener(MyLocation.IGetMyLocationListener listener) {
		mMyLocation.unregisterListener(listener);
	}
	
	/** Change the way that the location updates */
	public void changeLocationUpdateTime(MyLocation.UpdateIntervalTime interval) {
		mMyLocation.changeUpdatesRate(interval);
	}

	/** Get the address the user wishes to start his journey from */
	public String getOrigin() {
		return mOrigin;
	}
	
	/** Get the last place the user choose to set as origin/destination */
	public Place getCurrentPlace() {
		return mCurrentPlace;
	}
	
	/** Get the departure time for journey */
	public String getCurrentJourneyTime() {
		// mCurrentJourneyTime starts null, so setCurrentJourneyTime must run before this is
		// called; the HH:mm text is also sent as the time parameter of the journey request.
		return mCurrentJourneyTime.toString("HH:mm");
	}
	
	/** Set the departure time for journey */
	public void setCurrentJourneyTime(DateTime time) {
		mCurrentJourneyTime = time;
	}
	
	/** Get the last journey that was planed */
	public Journey getCurrentJourney() {
		return mCurrentJourney;
	}
	
	/** Get the address the user wishes to travel to */
	public String getDestination() {
		return mDestination;
	}
	
	/** Check if user has marked favorite destination */
	public boolean isFavoritesExist() {
		// Reads only the in-memory list, which reflects the last getFavoriteJournyList or
		// removeFavoriteJourney call.
		return mFavoriteJourney.size() > 0;
	}
	
	/** Returns true if user has planned journey, false otherwise */
	public boolean isInitJourney() {
		return mCurrentJourney != null;
	}
	
	/** Get last recent trip that the user choose */
	public RecentTrip getCurrentRecentTrip() {
		return mCurrentRecentTrip;
	}
	
	/** Get the JourneyHandler instance */
	public JourneyHandler getJourneyHandler() {
		return mJourneyHandler;
	}
	
	/** Get the GuidanceHandler instance */
	public GuidanceHandler getGuidanceHandler() {
		return mGuidanceHandler;
	}
	
	/** Get the ServerQueryingHandler instance */
	public ServerQueryingHandler getServerQueryingHandler() {
		return mServerQueryingHandler;
	}
	
	/** Get plan mode that was selected by user in preferences */
	public PLAN_MODES getPlanMode() {
		return mCurrentPlanMode;
	}

	/** Get the current journey transit line stop list direction (forward/backward) */
	public DIRECTIONS getCurrentDirection() {
		return mCurrentDirection;
	}
	
	/** Get transit line id to be used in line stop list ui */
	public String getCurrentTransitLine() {
		return mCurrentTransitLine;
	}
	
	/** Get the transit line information */
	public TransitLine getCurrentTransitLineInformation() {
		return mCurrentTransitLineInfo;
	}
	
	/** Get the list of all the transit lines going in one of the stops in the 
	 * current journey */
	public ArrayList<TransitRoute> getCurrentTransitLineList() {
		return mCurrentTransitLineList;
	}
	
	/**
	 * Copies the stop list under the semaphore and returns the copy, so a caller can iterate while
	 * parseTransitStops swaps in a new list. The copy is shallow, so the PointInfo objects are
	 * shared; null is returned when nothing has been parsed.
	 */
	public ArrayList<PointInfo> getCurrentTransitStopList() {
		try {
			mStopListSemaphore.acquire();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		ArrayList<PointInfo> ans = null;
		
		if (mCurrentTransitStopList != null) {
			ans = (ArrayList<PointInfo>)mCurrentTransitStopList.clone();
		}
		
		mStopListSemaphore.release();
		
		return ans;
	}
	
	/** Get the closest stop to origin location */
	public PointInfo getClosestStop() {
		return mCurrentClosestStop;
	}
	
	/** Get current route for stop list page */
	public TransitRoute getCurrentTransitRoute() {
		return mCurrentTransitRoute;
	}
	
	/** Check if journey has stopped, ended or not-started */
	public boolean getCurrentJourneyStatus() {
		// Without a planned journey the answer is false whatever was stored; with one, the stored
		// JourneyStatus flag is returned, and true when it was never written.
		boolean ans = false;
		
		if (mCurrentJourney != null) {
			final SharedPreferences prefs = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
			ans = prefs.getBoolean(PREFKEY_JOURNEY_STATUS, true);
		}
		
		return ans;
	}

	/** Init tracker array with tracker that are saved in preference */
	public void initTrackers() {
		// Each saved entry becomes Tracker(name, hours); for example, a stored array with one
		// object named a with 2 hours yields one tracker. A parse error stops the loop but keeps
		// the trackers read before it, since the catch sits outside the loop.
		mTrackerList = new ArrayList<Tracker>();

		try {
			final SharedPreferences prefs = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
			final String str = prefs.getString(PREFKEY_TRACKERS, null);

			if (str != null) {
				JSONArray json = new JSONArray(str);
				mTrackerListJson = json;
				for (int i=0;i<json.length();i++) {
					JSONObject jo = (JSONObject)json.get(i);
					String name = jo.getString("name");
					int hours = jo.getInt("hours");
					Tracker t = new Tracker(name, hours);

					mTrackerList.add(t);	
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** get phone GCM registration id */
	public String getGCMRegistrationId() {
		// Falls back to the stored id only while the field is null; onCreate normally fills the
		// field from GCMRegistrar first.
		if (mGCMRegistrationId == null) {
			final SharedPreferences prefs = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
			mGCMRegistrationId = prefs.getString(PREFKEY_GCM_REG_ID, null);
		}
		
		return mGCMRegistrationId;
	}
	
	/** is the phone registered to server (with its phone number) */
	public boolean isRegistered() {
		// False until setRegistered has stored the flag.
		final SharedPreferences prefs = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		return prefs.getBoolean(PREFKEY_REGISTERED, false);
	}
	
	/** Check if journey root has a transit stop in it or not */
	public boolean isUserCurrentlyOnTransit() {
		return mUserCurrentlyOnTransit;
	}
	
	/** get favorite journey formatted string from shared preference */
	private String getFavoriteJournyString() {
		// Returns the stored favorites string, or an empty string when no journey is planned, even
		// if favorites were saved.
		String ans = "";
		
		if (mCurrentJourney != null) {
			final SharedPreferences prefs = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
			ans = prefs.getString(PREFKEY_JOURNEY_FAVORITES, "");
		}
		
		return ans;
	}
	
	/** check if the given destination is in the favorites list */
	public boolean isFavorateDestination(String destination) {
		return mFavoriteJourney.contains(destination);
	}
	
	/** Get favorite journey from shared preference */
	public ArrayList<String> getFavoriteJournyList() {
		// The stored string is split on ';' into a new list, so a stored Home;Work becomes the
		// list Home, Work; otherwise the previous list is returned as it was.
		final String lst = getFavoriteJournyString();
		
		if (lst != "") {
			final String[] arr = lst.split(";");
			
			mFavoriteJourney = new ArrayList<String>();
			
			for (String favoriteName: arr) {
				mFavoriteJourney.add(favoriteName);
			}
		}
		
		return mFavoriteJourney;
	}
	
	/** check if the given journey origin location is near current location */
	public boolean isJourneyOriginLocationRelevant(Journey journey) {
		// The journey origin location is a latitude and longitude pair; with no current fix the
		// answer is false.
		final double[] journeyOriginLocation = journey.getOrigin().getLocation();
		final Location currLoc = getCurrentLocation();
		if (currLoc == null) {
			return false;
		}
		
		return (TrackerService.distVincenty(journeyOriginLocation[0], journeyOriginLocation[1], currLoc.getLatitude(), currLoc.getLongitude()) < VICINITY_VALUE);
	}
	
	/** Check that the transit stop list in trk screen is relevant to current transit route */
	public boolean isCurrentTransitStopListInit() {
		// True only when a stop list and line info are both held, the journey's current route is a
		// transit route, and its line short name equals the stored line info's short name.
		// mCurrentJourney must be set whenever those two fields are.
		boolean ans = false;
		
		if ((mCurrentTransitStopList != null) && (mCurrentTransitLineInfo != null)) {
			Route route = mCurrentJourney.getCurrentRoute();
			
			if (route.getMode() == Route.TRANSIT_ROUTE) {
				final String lineName1 = mCurrentTransitLineInfo.getShortName();
				final String lineName2 = ((TransitRoute)route).getLine().getShortName();
				
				if (lineName1.equals(lineName2)) {
					ans = true;
				}
			}
		}
		
		return ans;
	}

	/** Check if any of the trackers are still tracking user */
	public boolean isTracking() {
		boolean ans = false;
		
		// Stops at the first tracker that is still tracking; with no trackers the answer is false.
		for (Tracker t: mTrackerList) {
			if (t.isTracking()) {
				ans = true;
				break;
			}
		}
		
		return ans;
	}
	
	/** Set the origin for the journey */
	public void setOrigin(String origin) {
		mOrigin = origin;
	}
	
	/** Set the new destination for plan journey service */
	public void setDestination(String destination) {
		mDestination = destination;
	}
	
	/** Set current recent trip */
	public void setCurrentRecentTrip(RecentTrip trip) {
		mCurrentRecentTrip = trip;
	}
	
	/** Keep the selected place from SavedPlacesPage */
	public void setCurrentPlace(Place place) {
		mCurrentPlace = place;
	}
	
	/** Set current plan mode for selected plan service */
	public void setPlanMode(PLAN_MODES planMode) {
		mCurrentPlanMode = planMode;
	}
	
	/** Set the direction that the current selected transit route is going */
	public void setCurrentDirection(DIRECTIONS direction) {
		mCurrentDirection = direction;
	}
	
	/** Set the current selected transit row to view */
	public void setCurrentTransitLine(String line) {
		mCurrentTransitLine = line;
	}
	
	/** Set the transit line information */
	public void setCurrentTransitLineInformation(TransitLine line) {
		mCurrentTransitLineInfo = line;
	}
	
	/** Set the with index the current transit route */
	public void setCurrentTransitRoute(int index) {
		// The index must be in range for the list parsed by parseTransitLines, and that list must
		// exist.
		mCurrentTransitRoute = mCurrentTransitLineList.get(index);
	}
	
	/** Set if the current journey contain transit */
	public void setUserCurrentlyOnTransit(boolean b) {
		mUserCurrentlyOnTransit = b;
	}
	
	/** set phone GCM registration id */
	public void setGCMRegistrationId(String id) {
		// Kept in the field and written to preferences, so getGCMRegistrationId can recover it if
		// the field is ever null.
		mGCMRegistrationId = id;
		

		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor e = pref.edit();

		e.putString(PREFKEY_GCM_REG_ID, mGCMRegistrationId);	
		e.commit();
	}
	
	/** Set that phone is registered to server */
	public void setRegistered() {
		// Only ever sets the flag to true; nothing in this class clears it.
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor e = pref.edit();

		e.putBoolean(PREFKEY_REGISTERED, true);	
		e.commit();
	}
	
	/** Set status of whether a journey plan is running or not */
	public void setCurrentJourneyStatus(boolean status) {
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor e = pref.edit();

		e.putBoolean(PREFKEY_JOURNEY_STATUS, status);	
		e.commit();
	}
	
	/** Set a new destination to be set as favorite */
	public void setFavoriteJourney(String destination) {
		// The destination is joined to the stored string with ';', or stored alone when the string
		// is empty, and is skipped when the string already contains it. The in-memory list is then
		// rebuilt from preferences.
		String favorites = getFavoriteJournyString();
		
		if (!favorites.contains(destination)) {
			favorites += (!favorites.equals("") ? ";" + destination : destination);
			
			setFavorites(favorites);
		}
		
		getFavoriteJournyList();
	}
	
	/** try to remove a favorite journey destination */
	public void removeFavoriteJourney(String destination) {
		if (mFavoriteJourney != null) {
			// Removes every entry equal to the destination; the loop steps back one index after
			// each removal so the shifted element is not skipped. The rest is rejoined with a
			// trailing ';': removing B from A, B, C stores A;C;, and String.split drops the
			// trailing empty piece when it is read back.
			String favorites = "";
			
			for (int i=0; i<mFavoriteJourney.size(); i++) {
				if (mFavoriteJourney.get(i).equals(destination)) {
					mFavoriteJourney.remove(i);
					i--;
					continue;
				}
				
				favorites += mFavoriteJourney.get(i) + ";";
			}
			
			setFavorites(favorites);
		}
	}
	
	/** Save favorites string in shared preference */
	private void setFavorites(String favorites) {
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor e = pref.edit();

		e.putString(PREFKEY_JOURNEY_FAVORITES, favorites);	
		e.commit();
	}

	/** Add a tracker to the tracker list and save it in shared preference */
	public void addTracker(String name, int hours) {
		// The tracker is added to the list and to the JSON mirror, and the whole array is
		// rewritten. Names are not checked, so adding the same name twice stores two entries.
		Tracker tracker = new Tracker(name, hours);
		mTrackerList.add(tracker);

		try {
			final JSONObject json = new JSONObject();
			json.put("name", name);
			json.put("hours", hours);

			mTrackerListJson.put(json);

			final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
			final SharedPreferences.Editor e = pref.edit();

			e.putString(PREFKEY_TRACKERS, mTrackerListJson.toString());	
			e.commit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public void parseJourney(String json, String currentTripFilePath) {
		// Any previous journey is dropped before parsing; when JsonHandler returns null nothing
		// else happens, so no file is written and no recent trip is added.
		if (mCurrentJourney != null) {
			mCurrentJourney = null;
		}
		mCurrentJourney = JsonHandler.parseJourney(json);
		if (mCurrentJourney != null) {
			mCurrentJourney.setWhen(mCurrentJourneyTime);
			String originName;
			// The origin name is the current-location text when the user planned from the current
			// location, and otherwise the parsed origin's own name.
			if (mOrigin != null && mOrigin.equals(CURRENT_LOCATION_ORIGIN)) {
				originName = CURRENT_LOCATION_ORIGIN;
			}
			else {
				originName = mCurrentJourney.getOrigin().getName();
			}
			boolean isSaved = false;
			// A path containing saved marks a trip from the saved folder, which keeps its file;
			// every other journey is written into trips/recent.
			if (currentTripFilePath != null && currentTripFilePath.indexOf("saved") != -1) {
				isSaved = true;
			}
			if (!isSaved) {
				// add journey to recents folder
				File tripsDir = new File(SoltaLin.getAppDirectory(getApplicationContext()) + "/trips/recent");
				if (!tripsDir.exists()) {
					tripsDir.mkdirs();
				}
				// The JSON goes to a temporary file first and is then renamed into the recents
				// folder. When an older file path was given, that file is deleted, so reopening a
				// recent trip moves it to a new timestamp rather than duplicating it.
				File tmpFile = FileUtils.writeStringToTmpFile(json, System.currentTimeMillis()+"", ".json");
	
				// Files are named by milliseconds timestamp, which lets getRecentTrips order them
				// by name.
				File tripFile = new File(tripsDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".json");
				if (tmpFile != null && tripFile != null) {
					tmpFile.renameTo(tripFile);
					if (currentTripFilePath != null) {
						File oldTripFile = new File(currentTripFilePath);
						oldTripFile.delete();
					}
					mCurrentJourney.setFilePath(tripFile.getAbsolutePath());
				}
			}
			else {
				mCurrentJourney.setFilePath(currentTripFilePath);
			}
			// The journey time is finally set to now, replacing the departure time set right after
			// parsing, before the trip is saved as the newest recent trip.
			mCurrentJourney.setWhen(new DateTime());
			RecentTrip trip = new RecentTrip(null, null, originName, mCurrentJourney.getOrigin().getLocation(), null, mCurrentJourney.getDestination().getName(), mCurrentJourney.getDestination().getLocation(), null);
			setNewRecentTrip(trip);
		}
	}
	
	public void parseTransitLines(String json) {
		// The parsed list replaces the previous one, so any route chosen with
		// setCurrentTransitRoute must be chosen again.
		mCurrentTransitLineList = JsonHandler.parseTransitLineList(json);
	}
	
	public void parseClosestStop(String json) {
		mCurrentClosestStop = JsonHandler.parseClosestStop(json);
	}
	
	public PointInfo parseLineStopInfo(String json) {
		return JsonHandler.parseLineStopInfo(json);
	}
	
	public void parseTransitLineInfo(String json) {
		mCurrentTransitLineInfo = JsonHandler.parseLineInfo(json);
	}
	
	/**
	 * Coordinates are parsed with the current locale from SoltaLin.
	 */
	public double[] parseLocationCoordinates(String json) {
		return JsonHandler.parseLocationCoordinates(json, SoltaLin.getSystem(getApplicationContext()).getCurrentLocale());
	}

	public PointInfo parseGoogleReverseGeolocation(String json) {
		return JsonHandler.parseGoogleReverseGeolocation(json);
	}
	
	public boolean parseStatus(String json) {
		return JsonHandler.parseStatus(json);
	}
	
	public void parseGCM(String json) {
		// Only a tracker-request message acts: it opens the authorization screen with the tracker
		// name. Null messages and other types are ignored.
		final GcmMessage msg = JsonHandler.parseGCM(json);
		
		if (msg != null) {
			if (msg.getType() == GcmMessage.TYPE.TRACKER_REQUEST) {
				log("got tracker request message, tracker name: " + msg.getStr(), 0);
				
				final Intent actionIntent = new Intent(this, AuthorizeTrackerActionActivity.class);
				
				// the tracker name tells the activity which tracker asks for authorization
				actionIntent.putExtra("tracker", msg.getStr());
				
				// started from the application context, so a new task is needed
				actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				startActivity(actionIntent);
			}
		}
	}
	
	/** save list of stops imported in JSON format */
	public void parseTransitStops(String json) {
		// Under the semaphore the stop list is replaced, the line info is parsed from the same
		// JSON, and that line is attached to the first stop so readers see a complete list.
		try {
			mStopListSemaphore.acquire();
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		mCurrentTransitStopList = JsonHandler.parseTransitStops(json);
		parseTransitLineInfo(json);
		
		if ((mCurrentTransitLineInfo != null) && (mCurrentTransitStopList.size() > 0)) {
			mCurrentTransitStopList.get(0).setTransitLine(mCurrentTransitLineInfo);
		}
		
		mStopListSemaphore.release();
	}

	/** Start a journey tracking service with given handler
	 * @param journeyHandler Handler class that will get notified by service.
	 */
	public void startJourneyTrackingService(JourneyHandler journeyHandler) {
		// The running instance is stopped first so a fresh service starts with the new handler;
		// exceptions from stopping are ignored. The handler and flag are set before startService,
		// so they are already in place when the service starts.
		try {
			stopJourneyTrackingService();
		}
		catch (Exception e) {
		}

		log("Starting JourneyTrackerService", 0);

		mJourneyHandler = journeyHandler;
		mIsJourneyServiceRunning = true;

		final Intent i = new Intent(this, JourneyTrackerService.class);
		startService(i);
	}
	
	/** Stop a journey tracking service 
	 */
	public void stopJourneyTrackingService() {
		// Logs on every call but sends stopService only while the flag is set, so repeated calls
		// stop the service once.
		log("Stopping JourneyTrackerService", 0);
		
		if (mIsJourneyServiceRunning) {
			mIsJourneyServiceRunning = false;

			final Intent i = new Intent(this, JourneyTrackerService.class);
			stopService(i);
		}
	}
	
	/** Check if journey service has started to run */
	public boolean isJourneyTrackingServiceRunning() {
		return mIsJourneyServiceRunning;
	}
	
	/** Start a guidance tracking service with given Guidnace handler
	 * @param guidanceHandler GuidanceHandler class that will get notified by service.
	 */
	public void startGuidanceTrackingService(GuidanceHandler guidanceHandler) {
		// Same order as the journey service: stop the old instance, store the new handler and
		// flag, then start the service.
		try {
			stopGuidanceTrackingService();
		}
		catch (Exception e) {
		}

		log("Starting GuidanceTrackerService", 0);

		mGuidanceHandler = guidanceHandler;
		mIsGuidanceServiceRunning = true;

		final Intent i = new Intent(this, GuidanceTrackerService.class);
		startService(i);
	}
	
	/** Stop a guidance tracking service 
	 */
	public void stopGuidanceTrackingService() {
		log("Stopping GuidanceTrackerService", 0);
		
		if (mIsGuidanceServiceRunning) {
			mIsGuidanceServiceRunning = false;

			final Intent i = new Intent(this, GuidanceTrackerService.class);
			stopService(i);
		}
	}
	
	/** Check if guidance service has started to run */
	public boolean isGuidanceTrackingServiceRunning() {
		return mIsGuidanceServiceRunning;
	}
	
	/** Start a querying service that will query list of stops from Movibility server */
	public void startServerQueringService(ServerQueryingHandler serverQueringHandler, int mode) {
		// The previous querying service is stopped first, then the mode is passed to the new one
		// as the query_mode extra.
		try {
			stopServerQueringService();
		}
		catch (Exception e) {
		}

		log("Starting ServerQueringService", 0);

		mServerQueryingHandler = serverQueringHandler;
		mIsServerQueryingServiceRunning = true;

		final Intent i = new Intent(this, ServerQueryingService.class);
		i.putExtra("query_mode", mode);
		startService(i);
	}
	
	/** stop running query service */
	public void stopServerQueringService() {
		log("Stopping ServerQueringService", 0);
		
		if (mIsServerQueryingServiceRunning) {
			mIsServerQueryingServiceRunning = false;

			final Intent i = new Intent(this, ServerQueryingService.class);
			stopService(i);
		}
	}
	
	/** check if querying service is running */
	public boolean isServerQueringServiceRunning() {
		return mIsServerQueryingServiceRunning;
	}
	
	/** function to build a URL to server that will return the journey JSON from given point to user's destination */
	public String getPlanJourneyToDestinationUrl(Location location, String destination, String destinationLocation) {
		// A missing or non-positive walking-distance setting falls back to the default. Any
		// exception, for example when no journey time was set, leaves the result as an empty
		// string.
		String ans = "";

		try {
			int maxWalkingDistance = getSettingsPreferenceInt(SettingsActivity.SettingsEnum.MAX_WALKING_DISTANCE);
			if (maxWalkingDistance <= 0) {
				maxWalkingDistance = DEFAULT_MAX_WALKING_DISTANCE;
			}
			
			final HashMap<String, String> params = new HashMap<String, String>();
			params.put("currentLocation", location.getLatitude()+","+location.getLongitude());
			// Destination and origin are URL-encoded here and addParams encodes every value again,
			// so both arrive encoded twice; a space becomes + and then %2B.
			params.put("destination", URLEncoder.encode(destination, "utf-8"));
			params.put("maxWalkingDistance", maxWalkingDistance + "");
			params.put("time", getCurrentJourneyTime());
			params.put("lang", SoltaLin.getCurrentLangPostfix());
			
			// Origin is sent only for a named origin; the current-location text means planning
			// starts from the coordinates in currentLocation.
			if ((mOrigin != null) && (!mOrigin.equals(CURRENT_LOCATION_ORIGIN))) {
				params.put("origin", URLEncoder.encode(mOrigin, "utf-8"));
			}
			
			if (destinationLocation != null) {
				params.put("destinationLocation", destinationLocation);
			}
			
			ans = addParams(getServerUrl(getString(R.string.server_base_url)) + getString(R.string.journey_to_destination_url), params, true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return ans;
	}
	
	/** function to build a URL to server that will return the journey JSON from current location to given stop */
	public String getPlanJourneyToStopUrl(String stopCode) {
		// Uses the current fix without a null check, so a location must already be known. Same
		// journey endpoint as the destination request, but with a stop code instead of a
		// destination.
		final Location location = getCurrentLocation();
		
		final HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("currentLocation", location.getLatitude()+","+location.getLongitude());
		params.put("stopCode", stopCode);
		params.put("lang", SoltaLin.getCurrentLangPostfix());

		return addParams(getServerUrl(getString(R.string.server_base_url)) + getString(R.string.journey_to_destination_url), params, true);
	}
	
	/**
	 * No query values are passed, so the URL carries only the account_name parameter.
	 */
	public String getTestJourneyUrl() {
		String ans = "";

		try {
			ans = addParams(getServerUrl(getString(R.string.server_base_url)) + getString(R.string.journey_test_url), new HashMap<String, String>(), true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return ans;
	}
	
	public String getTransitStopLinesUrl() {
		// Sends the current fix as separate lat and lng values and needs a known location.
		final Location location = getCurrentLocation();
		
		final HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("lat", location.getLatitude() + "");
		params.put("lng", location.getLongitude() + "");

		return addParams(getServerUrl(getString(R.string.server_base_url)) + getString(R.string.transit_stop_lines_url), params, true);
	}
	
	/** Function to build query to server that will request the stops closest to given point 
	 * @param page The page of results to request.
	 */
	public String getClosestStopUrl(Location location, int page) {
		// The page number lets callers fetch further groups of NUM_OF_STOPS stops.
		final HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("lat", "" + location.getLatitude());
		params.put("lng", "" + location.getLongitude());
		params.put("ammount", NUM_OF_STOPS + "");
		params.put("page", page + "");
		params.put("lang", SoltaLin.getCurrentLangPostfix() + "");
		
		return addParams(getServerUrl(getString(R.string.server_base_url)) + getString(R.string.get_closest_stop_url), params, true);
	}
	
	/** Function to build a query to server that will request full list of stops given a transit line id and stop code */
	public String getTransitStopListUrl(String lineId, String stopCode) {
		final HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("lineIds", lineId);
		params.put("stopCode", stopCode);
		
		return addParams(getServerUrl(getString(R.string.server_base_url)) + getString(R.string.get_transit_stop_list_url), params, true);
	}
	
	/** function to build a query to server that requests real time info of the given lines in a given stop 
	 * @param stopCode The stop code that the current screen displays. 
	 * @param lineIds The ids of the requested lines.
	 * @param showAllLines Whether all the lines should be shown.
	 */
	public String getTransitLineRealTimeInfoUrl(String stopCode, String[] lineIds, boolean showAllLines) {
		final HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("stopCode", stopCode);
		String lineIdsParam = "";
		
		// Line ids are joined with commas and no trailing comma: 5 and 12 give 5,12, which
		// addParams then encodes as 5%2C12.
		for (int i=0; i<lineIds.length; i++) {
			lineIdsParam += lineIds[i];
			
			if (i < lineIds.length-1) {
				lineIdsParam += ",";
			}
		}
		
		params.put("lineIds", lineIdsParam);
		// Boolean flags are sent as 1 or 0.
		params.put("showAllLines", (showAllLines ? "1" : "0"));

		return addParams(getServerUrl(getString(R.string.server_base_url)) + getString(R.string.get_transit_line_real_time_info), params, true);
	}
	
	/** Function to build a query to server that will request full list of transit lines going in a stop code */
	public String getStopTransitLinesRealTimeInfoUrl(String stopCode, boolean showAllLines) {
		final HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("stopCode", stopCode);
		params.put("showAllLines", (showAllLines ? "1" : "0"));

		return addParams(getServerUrl(getString(R.string.server_base_url)) + getString(R.string.get_stop_transit_lines_real_time_info), params, true);
	}
	
	/** function to build a query to google that will reverse geolocation of current coordinates */
	public String getGoogleReverseGeolocationServiceUrl() {
		// Needs a current fix. The base URL comes from a string resource and passes through
		// getServerUrl like the server URLs do.
		final Location location = getCurrentLocation();
		final HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("latlng", location.getLatitude() + "," + location.getLongitude());
		params.put("sensor", "false");

		return addParams(getServerUrl(getString(R.string.google_reverse_geoocation_service)), params, true);
	}
	
	/** Get the contents of all the error files, or null if there are none */
	public String getErrorsStr() {
		// Every file in <app dir>/errors, where FileHandler writes them, is read, each prefixed
		// with "File = name". Unreadable files are skipped. Returns null when nothing non-blank was read.
		String errorsStr = null;
		// allErrors collects each file's text, followed by a blank line.
		String allErrors = "";
		SoltaLin rs = SoltaLin.getSystem(getApplicationContext());
		File errorsDir = new File(rs.getAppDirectory() + "/errors");
		if (errorsDir.exists()) {
			File[] errors = errorsDir.listFiles();
			if (errors != null && errors.length != 0) {
				for (int i = 0; i < errors.length; i++) {
					try {
						 
						File errorFile = errors[i];
	 
						FileReader fileReader = new FileReader(errorFile);
	 
						BufferedReader bufferedReader = new BufferedReader(fileReader);
	 
						StringBuffer stringBuffer = new StringBuffer();
						stringBuffer.append("File = " + errorFile.getName() + "\n");
						String line;
						while ((line = bufferedReader.readLine()) != null) {
							stringBuffer.append(line);
							stringBuffer.append("\n");
						}
						fileReader.close();
	 
						allErrors += stringBuffer.toString();
						allErrors += "\n\n";
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (!allErrors.trim().equals("")) {
					errorsStr = allErrors;
				}
			}
		}
		return errorsStr;
	}

	/**
	 * Deletes every file in the errors folder; a file that cannot be deleted now is marked for
	 * deletion when the process exits.
	 */
	public void deleteErrors() {
		SoltaLin rs = SoltaLin.getSystem(getApplicationContext());
		File errorsDir = new File(rs.getAppDirectory() + "/errors");
		if (errorsDir.exists()) {
			File[] errors = errorsDir.listFiles();
			if (errors != null && errors.length != 0) {
				for (int i = 0; i < errors.length; i++) {
					try {
						File errorFile = errors[i];
						boolean isDeleted = errorFile.delete();
						if (!isDeleted) {
							errorFile.deleteOnExit();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	/** Build a URL that sends an error to Movibility server, requires error string to be sent  */
	public String getSendErrorUrl(String error) {
		final HashMap<String, String> params = new HashMap<String, String>();
		// The error text is URL-encoded by addParams and sent as one query parameter.
		params.put("error", error);
		String url = getServerUrl(getString(R.string.server_base_url)) + getString(R.string.send_error);
		return addParams(url, params, true);
	}
	
	/** Get a URI request to server that will authorize or negate tracker action */
	public String getAuthorizeTrackerURL(String trackerName, boolean authorized, int hours) {
		// Without a fix the coordinates stay at 0 and 0 and are still sent.
		double lat = 0;
		double lng = 0;

		final Location location = getCurrentLocation();
		
		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();
		}
		
		final HashMap<String, String> params = new HashMap<String, String>();
		
		// The phone number from onCreate is sent as stored, which may be null or empty.
		params.put("user_phone_num", mPhoneNum);
		params.put("tracker_name", trackerName);
		params.put("authorized", authorized + "");
		params.put("hours", hours + "");
		params.put("lat", lat + "");
		params.put("lng", lng + "");
		
		String url = getServerUrl(getString(R.string.server_base_url)) + getString(R.string.authorized_tracker);
		
		return addParams(url, params, true);
	}
	
	/** send updated details of user location to server in order to present tracker information */
	public String getUpdateUserLocationURL(Location newLocation) {
		final HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("user_phone_num", mPhoneNum);
		params.put("lat", newLocation.getLatitude() + "");
		params.put("lng", newLocation.getLongitude() + "");
		
		final String url = getServerUrl(getString(R.string.server_base_url)) + getString(R.string.update_user_location);
		
		return addParams(url, params, true);
	}
	
	/** Build a URL to server that requests the location coordinates of a given name */
	public String getGetLocationCoordinatesURL(String name) {
		String ans = "";
		
		try {
			final HashMap<String, String> params = new HashMap<String, String>();
			// The name is encoded here and again by addParams, like the destination in the journey
			// request.
			params.put("name", URLEncoder.encode(name, "utf-8"));
			
			final String url = getServerUrl(getString(R.string.server_base_url)) + getString(R.string.get_location_coordinates);
			ans = addParams(url, params, true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return ans;
	}
	
	/** function to add parameters to query url 
	 * @param url Prime url of server function request
	 * @param map Parameters to be added to url
	 * @param encodeParameters Whether the parameter values should be URL encoded
	 * @return URI formatted string according
	 */
	private String addParams(String url, HashMap<String, String> map, boolean encodeParameters) { 
		// Builds url?k1=v1&k2=v2 from the map in HashMap iteration order, which is not fixed. A
		// null value gives an empty key= pair. account_name is added unless the map already has
		// it, then the trailing & is cut. For example, one entry a with value x y gives
		// url?a=x+y&account_name=NAME. The finished URL is logged at info level.
		String query = url + "?";
		
		try {
			final Set<String> keys = map.keySet();
			
			for (String key: keys) {
				String param = "";
				if (map.get(key) != null) {
					if (encodeParameters) {
						param = URLEncoder.encode(map.get(key), "utf-8");
					}
					else {
						param = map.get(key);
					}
				}
					
				query += key + "=" + param + "&";
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		if (map != null && !map.containsKey("account_name")) {
			query += "account_name=" + mAccountName + "&";
		}
		
		String ans = query.substring(0, query.length()-1);
		
		log(ans, 0);
		
		return ans;
	}
	
	/** Save a new settings preference */
	public void saveSettingsPreference(SettingsActivity.SettingsEnum setting, boolean value) {
		// Each overload stores under the setting's getStr key in the shared preferences file,
		// committing synchronously.
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor e = pref.edit();

		e.putBoolean(setting.getStr(), value);	
		e.commit();
	}
	
	/** Save a new settings preference */
	public void saveSettingsPreference(SettingsActivity.SettingsEnum setting, String value) {
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor e = pref.edit();

		e.putString(setting.getStr(), value);	
		e.commit();
	}
	
	/** Save a new settings preference */
	public void saveSettingsPreference(SettingsActivity.SettingsEnum setting, int value) {
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor e = pref.edit();

		e.putInt(setting.getStr(), value);	
		e.commit();
	}
	
	/** get boolean preference from shared preferences */
	public boolean getSettingsPreferenceBoolean(SettingsActivity.SettingsEnum setting) {
		// Unset settings read as false, null and -1; onCreate relies on the -1 to detect an
		// unwritten walking distance.
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);

		return pref.getBoolean(setting.getStr(), false);
	}
	
	/** retrieve value of setting preference */
	public String getSettingsPreferenceString(SettingsActivity.SettingsEnum setting) {
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);

		return pref.getString(setting.getStr(), null);
	}
	
	/** retrieve value of setting preference */
	public int getSettingsPreferenceInt(SettingsActivity.SettingsEnum setting) {
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);

		return pref.getInt(setting.getStr(), -1);
	}
	
	/**
	 * Maps each field of a saved place record to its position after splitting the record on
	 * commas.
	 */
	private enum PlaceEnums {
		ID(0),
		NAME(1),
		ADDRESS(2),
		LATITUTE(3),
		LONGITUTE(4),
		RECORDING_PATH(5);
		
		int id;
		
		PlaceEnums(int id) {
			this.id = id;
		}
		
		public int getId() {
			return id;
		}
	}
	
	/** Delete all saved places */
	public void removeAllPlaces() {
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor e = pref.edit();

		e.remove(PREFKEY_PLACES);		
		e.commit();
	}
	
	/** Try to add a new saved place given a Place object */
	public void setNewPlace(Place place) {
		// Fields are cleaned of commas and the new record is appended after the existing ones with
		// a terminating ';'.
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		String places = pref.getString(PREFKEY_PLACES, "");
		final int length = places.split(",").length;
		final String name = SpeechUtils.replace(place.getName(), ",", "");
		final String address = SpeechUtils.replace(place.getAddress(), ",", "");
		final String lat = SpeechUtils.replace(place.getLatitute()+"", ",", "");
		final String lng = SpeechUtils.replace(place.getLongitute()+"", ",", "");
		final String path = SpeechUtils.replace(place.getRecordingPath(), ",", "");
		
		places += length + "," + name + "," + address + "," + lat + "," + lng + "," + path + ";";

		final SharedPreferences.Editor e = pref.edit();

		e.putString(PREFKEY_PLACES, places);	
		e.commit();
	}
	
	/** Get a list of saved places in Place objects list */
	public ArrayList<Place> getPlaces() {
		// Each ';' record is split on commas and read by PlaceEnums position. The word null
		// written for a missing recording path is turned back into null; latitude, longitude and
		// id are parsed as numbers. An absent or empty stored string gives an empty list.
		final ArrayList<Place> ans = new ArrayList<Place>();
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		final String placesStr = pref.getString(PREFKEY_PLACES, null);
		
		if (placesStr != null && !placesStr.isEmpty()) {
			final String[] places = placesStr.split(";");
			
			for (int i=0; i<places.length; i++) {
				final String[] placeValues = places[i].split(",");
				final String id = placeValues[PlaceEnums.ID.getId()];
				final String name = placeValues[PlaceEnums.NAME.getId()];
				final String address = placeValues[PlaceEnums.ADDRESS.getId()];
				final String lat = placeValues[PlaceEnums.LATITUTE.getId()];
				final String lon = placeValues[PlaceEnums.LONGITUTE.getId()];
				String path = placeValues[PlaceEnums.RECORDING_PATH.getId()];
				
				if (path == null || path.equals("null")) {
					path = null;
				}
				
				final Place place = new Place(name, address, path, Double.parseDouble(lat), Double.parseDouble(lon));
				
				place.setId(Integer.parseInt(id));
				
				ans.add(place);
			}
		
			return ans;
		}
		
		return ans;
	}
	
	/** Remove a place by its id */
	public void removePlace(int placeId) {
		// Records are rebuilt without the matching id and renumbered from 0 in order, so ids
		// shift: removing id 1 from 0, 1, 2 leaves ids 0 and 1, with the old 2 becoming 1. The
		// selected place is cleared because its id may no longer match.
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		String placesStr = pref.getString(PREFKEY_PLACES, null);
		
		if (placesStr != null && !placesStr.isEmpty()) {
			final String[] places = placesStr.split(";");
			placesStr = "";
			int index = 0;
			
			for (int i=0; i<places.length; i++) {
				final String[] placeValues = places[i].split(",");
				final String id = placeValues[PlaceEnums.ID.getId()];
				
				if (Integer.parseInt(id) != placeId) {
					placesStr += index + "," + placeValues[PlaceEnums.NAME.getId()] + "," + placeValues[PlaceEnums.ADDRESS.getId()] + "," + placeValues[PlaceEnums.LATITUTE.getId()] + "," + placeValues[PlaceEnums.LONGITUTE.getId()] + "," + placeValues[PlaceEnums.RECORDING_PATH.getId()] + ";";
					index++;
				}
			}
			
			mCurrentPlace = null;
		}
		
		final SharedPreferences.Editor e = pref.edit();

		e.putString(PREFKEY_PLACES, placesStr);	
		e.commit();
	}
	
	/** change information about selected place */
	public void modifyPlace(Place place) {
		// Records with other ids are copied unchanged; the matching record is rewritten from the
		// Place, with commas removed only from its name and address.
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		String placesStr = pref.getString(PREFKEY_PLACES, null);
		
		if (placesStr != null && !placesStr.isEmpty()) {
			final String[] places = placesStr.split(";");
			placesStr = "";
			
			for (int i=0; i<places.length; i++) {
				final String[] placeValues = places[i].split(",");
				final String id = placeValues[PlaceEnums.ID.getId()];
				
				if (Integer.parseInt(id) != place.getId()) {
					placesStr += places[i] + ";";
				}
				else {
					placesStr += place.getId() + "," + SpeechUtils.replace(place.getName(), ",", "") + "," + SpeechUtils.replace(place.getAddress(), ",", "") + "," + place.getLatitute() + "," + place.getLongitute() + "," + place.getRecordingPath() + ";";
				}
			}
		}
		
		final SharedPreferences.Editor e = pref.edit();

		e.putString(PREFKEY_PLACES, placesStr);	
		e.commit();
	}
	
	/** Check whether the default places have already been set */
	public boolean shouldSetDefaultPlaces() {
		// True when nothing is stored or the stored text lacks that word.
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		String placesStr = pref.getString(PREFKEY_PLACES, null);
		if (placesStr == null || !placesStr.contains("בית")) { // Hebrew for "home"
			return true;
		}
		else {
			return false;
		}
	}
	
	/** Remove all the saved recent trips */
	public void removeAllRecentTrips() {
		// Clears only the recent_locations key; the journey files under trips are left in place.
		log("removing all recent trips", 0);
		
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		final SharedPreferences.Editor e = pref.edit();

		e.remove(PREFKEY_RECENT_TRIPS);		
		e.commit();
	}
	
	/** Function to parse recent trip item information that will be saved to preferences */
	private String getTripStr(RecentTrip trip) {
		// Eight comma-separated fields ending in ';': origin name, address, latitude, longitude,
		// then the same four for the destination; index 0 of each location array is latitude and 1
		// is longitude.
		return trip.getOriginName() + "," + trip.getOriginAddress()+ "," + trip.getOriginLocation()[0] + "," + trip.getOriginLocation()[1] + "," + trip.getDestinationName() + "," + trip.getDestinationAddress()
				+ "," + trip.getDestinationLocation()[0] + "," + trip.getDestinationLocation()[1] + ";";
	}
	
	/**
	 * Every saved place is tested against the trip's origin and destination locations with
	 * Place.equals; a match renames that end and links the place, and the last matching place
	 * wins. An end with no match takes a reverse-geocoded address when one is found and keeps its
	 * name otherwise.
	 */
	private void compareToPlaces(RecentTrip trip) {
		log("comparing to places", 0);
		
		boolean foundOrigin = false;
		boolean foundDest = false;
		final ArrayList<Place> placeList = getPlaces();
		
		for (Place place: placeList) {
			if (place.equals(trip.getOriginLocation())) {
				log("found origin place " + place.getName(), 0);
				trip.setOriginName(place.getName());
				trip.setOriginPlace(place);
				foundOrigin = true;
			}
			if (place.equals(trip.getDestinationLocation())) {
				log("found destination place " + place.getName(), 0);
				trip.setDestinationName(place.getName());
				trip.setDestinationPlace(place);
				foundDest = true;
			}
		}
		
		if (!foundOrigin) {
			String address = getAddressFromLatLng(trip.getOriginLocation()[0], trip.getOriginLocation()[1]);
			if (address != null) {
				trip.setOriginName(address);
			}
		}
		if (!foundDest) {
			String address = getAddressFromLatLng(trip.getDestinationLocation()[0], trip.getDestinationLocation()[1]);
			if (address != null) {
				trip.setDestinationName(address);
			}
		}
	}
	
	/** Save a new recent trip together with the existing ones */
	public void setNewRecentTrip(RecentTrip trip) {
		// The new trip is matched to saved places first and becomes the current recent trip.
		log("setting new recent trip", 0);
		
		final SharedPreferences pref = getSharedPreferences(PREF_LOCAL_NAME, MODE_PRIVATE);
		
		compareToPlaces(trip);
		
		mCurrentRecentTrip = trip;
		
		// The new trip comes first, followed by every trip getRecentTrips returns that is not
		// equal to it, so the string has no duplicate of the new trip. A trip that throws while
		// being serialized is left out.
		String recentTrip = getTripStr(trip);
		final ArrayList<RecentTrip> recentTripList = getRecentTrips();
		for (RecentTrip rt: recentTripList) {
			try {
				if (!trip.equals(rt)) {
					recentTrip += getTripStr(rt);
				}
			}
			catch (Exception e) {
			}
		}
		
		final SharedPreferences.Editor e = pref.edit();

		e.putString(PREFKEY_RECENT_TRIPS, recentTrip);	
		e.commit();
	}
	
	/** Get an array of recent trips */
	public ArrayList<RecentTrip> getRecentTrips() {
		// Reading the list also trims the recents folder and may block, since each trip goes
		// through compareToPlaces and can reach the geocoder.
		log("getting recent trips", 0);
		
		final ArrayList<RecentTrip> ans = new ArrayList<RecentTrip>();
		
		final File tripsDirectory = new File(SoltaLin.getAppDirectory(getApplicationContext()) + "/trips/recent");
		File[] trips = tripsDirectory.listFiles();
		if (trips != null && trips.length > 0) {
			// Files are sorted by name and copied in reverse. The first MAX_NUM_OF_RECENT_TRIPS
			// are loaded and the rest deleted: 12 files give 10 trips and remove 2.
			Arrays.sort(trips, new FileNameComparator());
			final File[] tmp = new File[trips.length];
			int index = 0;
			for (int i = trips.length - 1; i >= 0; i--) {
				File trip = trips[i];
				tmp[index] = trip;
				index++;
			}
			for (int i = 0; i < tmp.length && i < MAX_NUM_OF_RECENT_TRIPS; i++) {
				File trip = tmp[i];
				RecentTrip rt = new RecentTrip(trip);
				compareToPlaces(rt);
				ans.add(rt);
			}
			for (int i = MAX_NUM_OF_RECENT_TRIPS; i < tmp.length; i++) {
				File trip = tmp[i];
				trip.delete();
			}
		}
		
		final File savedTripsDirectory = new File(SoltaLin.getAppDirectory(getApplicationContext()) + "/trips/saved");
		// Saved trips have no limit. Each is inserted at index 0, so all of them come before the
		// recent ones, in reverse of the sorted order.
		trips = savedTripsDirectory.listFiles();
		if (trips != null && trips.length > 0) {
			Arrays.sort(trips, new FileNameComparator());
			for (int i = 0; i < trips.length; i++) {
				File trip = trips[i];
				RecentTrip rt = new RecentTrip(trip);
				compareToPlaces(rt);
				ans.add(0, rt);
			}
		}
		
		return ans;
	}
	
	/** filter recent trips to only those that were started/destination near current location */
	public void filterTripsByCurrentLocation(ArrayList<RecentTrip> trips) {
		// Without a fix the list is left unchanged. Otherwise trips not near the current position
		// are removed in place, walking from the end so removals do not shift the indices still to
		// be checked.
		final Location location = getCurrentLocation();
		if (location == null) {
			return;
		}
		double[] currentLocation = new double[]{location.getLatitude(), location.getLongitude()};
		
		for (int i=trips.size()-1; i>=0; i--) {
			if (!trips.get(i).isNearLocation(currentLocation)) {
				trips.remove(i);
			}
		}
	}

	/** play given audio file */
	public void playAudioFile(String path) {
		// prepare runs synchronously before playback starts; any failure is printed and nothing
		// plays.
		MediaPlayer mp = new MediaPlayer();
		 
	    try {
	    	mp.setDataSource(path);
	        mp.prepare();
	        mp.start();
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	 
	}
	
	/** log a message in specific log level 
	 * @param txt The text to log.
	 * @param level Level of log (0 info, 1 warning, 2 error).
	 */
	public void log(String txt, int level) {
		// Levels 0, 1 and 2 go to Logger info, warning and error; any other level is dropped
		// silently.
		switch (level) {
			case 0:
				Logger.i(txt);
				break;
				
			case 1:
				Logger.w(txt);
				break;
				
			case 2:
				Logger.e(txt);
				break;
		}
	}
	
	/** Get the application logger string */
	public String getLog() {
		String version = "";
		
		try {
			// A missing package entry leaves the version empty, but the log text is still
			// returned.
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pInfo.versionName;
		} 
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return "Movibility version "+version+"\n" + Logger.getLog();
	}
	
	/** speaks the remaining bus wait time
	 * @param milliSecondsToWait Is the milliseconds until the bus arrives. 
	 */
	public void speakBusWaitTime(long milliSecondsToWait) {
		// Speaks only for a positive wait, and queues the speech behind anything already being
		// spoken instead of cutting it off.
		if (milliSecondsToWait > 0) {
			RaySpeechProperties rsp = new RaySpeechProperties();
			rsp.setCancelPrevious(false);
			
			final String s = parseBusETA(milliSecondsToWait);

			SoltaLin.getSystem(getApplicationContext()).speak(new RaySpeechTTS(s), rsp);
		}
	}
	
	/** parse the Estimated Time of Arrival */
	public String parseBusETA(long milliSecondsToWait) {
		// The wait is turned into whole seconds. Hours are those seconds over 3600, minutes are
		// the remainder in minutes, and seconds is the full count. For example, 3,725,000 ms gives
		// 1 hour, 2 minutes and 3725 seconds, spoken as 1 HOUR AND 2 MINUTES; seconds are spoken
		// only when hours and minutes are both zero, as 45,000 ms gives 45 SECONDS. Under 1000 ms
		// everything is zero and NO_ETA is returned.
		final int hour = (int)(milliSecondsToWait/1000) / 3600;
		final int minutes = (int)(milliSecondsToWait/1000 / 60) % 60;
		final int seconds = (int)(milliSecondsToWait/1000);
		String text;
		
		if ((hour <= 0) && (minutes <= 0) && (seconds <= 0)) {
			text = SoltaLin.getSystem(getApplicationContext()).getText(Tokens.NO_ETA);
		}
		else {
			text = SoltaLin.getSystem(getApplicationContext()).getText(Tokens.BUS_ARRIVE_IN) + " ";

			if (hour > 0) {
				text += hour + " ";

				if (hour > 1) {
					text += SoltaLin.getSystem(getApplicationContext()).getText(Tokens.HOURS) + " ";
				}
				else {
					text += SoltaLin.getSystem(getApplicationContext()).getText(Tokens.HOUR) + " ";
				}

				if (minutes > 0) text += SoltaLin.getSystem(getApplicationContext()).getText(Tokens.AND);
				// In Hebrew the connector is followed by no space before the minutes; other
				// languages get a space.
				if (minutes > 0 && SoltaLin.getCurrentLanguage() != SoltaLin.HEBREW) {
					text += " ";
				}
			}
			if (minutes > 0) {
				text += minutes + " ";

				if (minutes > 1) {
					text += SoltaLin.getSystem(getApplicationContext()).getText(Tokens.MINUTES) + " ";
				}
				else {
					text += SoltaLin.getSystem(getApplicationContext()).getText(Tokens.MINUTE) + " ";
				}
			}
			// Seconds are spoken only when the wait is under a minute, so for longer waits the
			// value that counts total seconds is never used.
			if ((hour == 0) && (minutes == 0) && (seconds > 0)) {
				text += seconds + " ";

				if (seconds > 1) {
					text += SoltaLin.getSystem(getApplicationContext()).getText(Tokens.SECONDS) + " ";
				}
				else {
					text += SoltaLin.getSystem(getApplicationContext()).getText(Tokens.SECOND) + " ";
				}
			}
		}
		
		return text;
	}
	
	/** Function that returns the next page after user clicked on route to summary in tracker mode */
	public PerformStopActionsPage getRouteToSummaryIntent(Bundle args) {
		// Speaks the found-stop message and returns a new PerformStopActionsPage fragment carrying
		// the given arguments; no intent is built.
		SoltaLin.getSystem(getApplicationContext()).speak(new RaySpeechTTS(SoltaLin.getSystem(getApplicationContext()).getText(Tokens.FOUND_CLOSEST_STOP_INFORAMTION)));
		
		final PerformStopActionsPage page = new PerformStopActionsPage();
		page.setArguments(args);
		
		return page;
	}
	
	/** get isDebug variable */
	public boolean getIsDebug() {
		return mIsDebug;
	}
	
	/** get the address of given location, using cached addresses and the device geocoder */
	public String getAddressFromLatLng(double lat, double lng) {
		// A fresh array is made for this point; it becomes the cache key if the geocoder finds an
		// address.
		final double[] location = new double[]{lat, lng};
		if (mAddressesMap != null) {
			// Any cached point closer than 2 by TrackerService.distVincenty, the same measure
			// compared with VICINITY_VALUE, returns its address without asking the geocoder.
			for (Iterator<double[]> iter = mAddressesMap.keySet().iterator(); iter.hasNext();) {
				double[] loc = iter.next();
				if (TrackerService.distVincenty(loc[0], loc[1], location[0], location[1]) < 2) {
					return mAddressesMap.get(loc);
				}
			}
		}
		List<Address> addresses;
		// The geocoder uses the app's current locale and asks for at most one result; the call
		// blocks until it answers.
		final Geocoder geocoder = new Geocoder(getApplicationContext(), SoltaLin.getSystem(getApplicationContext()).getCurrentLocale());
		try {
			// On an I/O or argument failure a background lookup through the Google geocode web API
			// is started and null is returned now; that lookup only fills the cache, so a later
			// call for the same point can find the address.
			addresses = geocoder.getFromLocation(lat, lng, 1);
		}
		catch (IOException ioe) {
			String errorString = "IO " + ioe.getMessage();
			
			System.out.println(errorString);
			getAddreesFromGoogleUsingThread(location);
			
			return null;
		}
		catch (IllegalArgumentException iae) {
			String errorString = "Illegal arguments "
			+Double.toString(lat) + " , " + Double.toString(lng)
			+" passed to address service";
			System.out.println(errorString);
			iae.printStackTrace();
			getAddreesFromGoogleUsingThread(location);
			
			return null;
		}
		// Only the first address line is kept, or an empty string when the address has no lines,
		// and it is cached either way.
		if (addresses != null && addresses.size() > 0) {
			final Address address = addresses.get(0);

			String addressLine;
			if (address.getMaxAddressLineIndex() >= 0) {
				addressLine = address.getAddressLine(0); // ignoring the rest of the address lines
			}
			else {
				addressLine = "";
			}
			mAddressesMap.put(location, addressLine); 
				
			return addressLine;
		}
		else {
			System.out.println("No address found");
			return null;
		}
	}
	
	/**
	 * Runs the web lookup on a new thread and stores a non-null result under the given array, for
	 * later calls that scan the cache.
	 */
	private void getAddreesFromGoogleUsingThread(final double[] location) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String address = getAddressUsingGoogleMaps(location);
				if (address != null) {
					mAddressesMap.put(location, address);
				}
			}
		}).start();
	}

	/** utility that gets location and returns address string (if there's one) */
	private String getAddressUsingGoogleMaps(double[] location) {
		// Queries the geocode JSON endpoint in the locale's language, passing the URL through
		// getServerUrl. It returns street name plus number from the first result that has a route,
		// e.g. route Main St and number 5 give Main St 5, and null when nothing matches or any
		// error occurs.
		String googleMapUrl = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + 
				location[0] + "," + location[1] + "&sensor=false" + "&language=" + SoltaLin.getSystem(getApplicationContext()).getCurrentLocale().getLanguage();

		try {
			final CloseableHttpClient httpClient = HttpClients.createDefault();
			final JSONObject googleMapResponse = new JSONObject(httpClient.execute(new HttpGet(getServerUrl(googleMapUrl)), new BasicResponseHandler()));
			final JSONArray results = (JSONArray) googleMapResponse.get("results");
			
			for (int i = 0; i < results.length(); i++) {
				String streetAddress = null;
				String streetNumber = null;
				JSONObject result = results.getJSONObject(i);
				if (result.has("address_components")) {
					JSONArray addressComponents = result.getJSONArray("address_components");
					for (int j = 0; j < addressComponents.length(); j++) {
						final JSONObject addressComponent = addressComponents.getJSONObject(j);
						// Components are examined only when the result object itself has a types
						// key; each component's own types array is then read.
						if (result.has("types")) {
							final JSONArray types = addressComponent.getJSONArray("types"); // array of strings
							for (int k = 0; k < types.length(); k++) {
								if ("route".equals(types.getString(k))) {
									if (streetAddress == null) { // don't think we have more than one of these kinds but just in case something goes wrong...
										if (addressComponent.has("long_name")) {
											streetAddress = addressComponent.getString("long_name");
										}
										else if (addressComponent.has("short_name")) {
											streetAddress = addressComponent.getString("short_name");
										}
									}
								}
								if ("street_number".equals(types.getString(k))) {
									if (addressComponent.has("long_name")) {
										streetNumber = addressComponent.getString("long_name");
									}
									else if (addressComponent.has("short_name")) {
										streetNumber = addressComponent.getString("short_name");
									}
								}
							}
						}
					}
					// A result with a street number but no route is skipped and the next result is
					// tried.
					if (streetAddress != null) {
						if (streetNumber != null) {
							streetAddress += " " + streetNumber;
						}
						return streetAddress;
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public boolean getIsGPSEnabled() {
		return mMyLocation.isGPSEnable();
	}
	
	/**
	 * These three read the current fix without a null check, so a location must be known before
	 * they are called.
	 */
	public double getLng(){
		return mMyLocation.getCurrentLocation().getLongitude();
	}
	
	public double getLat() {
		return mMyLocation.getCurrentLocation().getLatitude();
	}
	
	public double getAccuracy() {
		return mMyLocation.getCurrentLocation().getAccuracy();
	}
	
	public double getRadius(){
		return mRad;
	}
	
	public String getTypes() {
		return mTypes;
	}
	
	public String getRayUserId() {
		return mRayUserId;
	}
	
	public String getCurrLocationAddress() {
		return mCurrLocationAddress;
	}
	
	public GooglePlacesList getNearbyGooglePlaces() {
		return mNearbyGooglePlaces;
	}
	
	/**
	 * A negative category returns the index of every merged place.
	 */
	public ArrayList<Integer> getNearbyPlacesByCategories(int categoryIdx) {

		Log.i(LOG_TAG, "categoryIdx: " + categoryIdx);
		
		ArrayList<Integer> idxList = new ArrayList<Integer>();
		int placeCatIdx;
		ArrayList<String> placeTypes;
		
		if (categoryIdx < 0) {
			// get all the places of all types
			for (int placeIdx = 0; placeIdx < mNearbyPlacesList.places.size(); placeIdx++) {
				idxList.add(placeIdx);
			}
		}
		else {
			// Otherwise each place's categories are mapped through placeCategoryMap, with unknown
			// names counted as OTHER_ESTB. A place is listed once, at its first category that maps
			// to the requested one. For example, with categories cafe and an unmapped type, asking
			// for OTHER_ESTB lists the place through the unmapped type.
			for (int placeIdx = 0; placeIdx < mNearbyPlacesList.places.size(); placeIdx++) {
				
				placeTypes = mNearbyPlacesList.places.get(placeIdx).categories;
				
				for (int j = 0; j < placeTypes.size(); j++) {
					
					String type = placeTypes.get(j);
					placeCatIdx = -1;
					
					if (RayPlacesCategoryUtils.placeCategoryMap.containsKey(type)) {
						placeCatIdx = RayPlacesCategoryUtils.placeCategoryMap.get(type);
					}
					if (placeCatIdx < 0) {
						// unknown types fall into the last category
						placeCatIdx = RayPlacesCategoryUtils.OTHER_ESTB;
					}
					
					if (placeCatIdx == categoryIdx) {
						if (idxList.contains(placeIdx) == false) {
							idxList.add(placeIdx);
						}
						break;
					}
				}
			}
		}
		Log.i(LOG_TAG, "NearbyPlacesList: " + idxList.toString());
		return idxList;
	}
	
	/**
	 * Index accessors read the merged list; an index stays valid only until retrieveNearbyPlaces
	 * replaces the list or removePlaceById shifts it.
	 */
	public String getPlaceNameByIdx(int idx) {
		return mNearbyPlacesList.places.get(idx).name;
	}
	
	public int getPlaceDistByIdx(int idx) {
		return mNearbyPlacesList.places.get(idx).distance;
	}
	
	public String getFirstPlaceCatByIdx(int idx) {
		return mNearbyPlacesList.places.get(idx).categories.size() > 0 ? mNearbyPlacesList.places.get(idx).categories.get(0) : ""; 
	}
	
	public String getPlaceIdByIdx(int idx) {
		return mNearbyPlacesList.places.get(idx).id;
	}
	
	public String getPlaceUIdByIdx(int idx) {
		return mNearbyPlacesList.places.get(idx).uid;
	}
	
	public RayPlace getPlaceByIdx(int idx) {
		return mNearbyPlacesList.places.get(idx);
	}
	
	public long getLocationTs() {
		return mLocationTs;
	}
	
	public void updatePlacePhoneByIdx(int idx, String newPhone) {
		RayPlace place = mNearbyPlacesList.places.get(idx);
		place.phone = newPhone;
		mNearbyPlacesList.places.set(idx, place);
	}
	
	public void updateRayPlaceIdByIdx(int idx, String newRayPlaceId) {
		RayPlace place = mNearbyPlacesList.places.get(idx);
		place.id = newRayPlaceId;
		mNearbyPlacesList.places.set(idx, place);
	}
	
	/**
	 * Removes the first place whose id equals the given id and returns its name, or null when none
	 * matches. Later places shift down by one, so indices held from earlier calls no longer point
	 * at the same places.
	 */
	public String removePlaceById(String removalId) {
		String name = null;
		for (int i = 0; i < mNearbyPlacesList.places.size(); i++) {
			if (mNearbyPlacesList.places.get(i).id.equals(removalId)) {
				name = mNearbyPlacesList.places.remove(i).name;
				break;
			}
		}
		return name;
	}
	
	public ArrayList<String> getAudioReviewsIdList() {
		return mAudioReviewsIdList;
	}
	
	/**
	 * Fetches extra data for one merged place and stores it back at the same index. Reviews start
	 * empty and the audio review id list is cleared on every call. The lookups are blocking
	 * network calls, and each source has its own catch, so a Google failure does not stop the
	 * Foursquare tips.
	 */
	public RayPlace updatePlaceDetailsByIdx(int idx) {
		RayPlace place = mNearbyPlacesList.places.get(idx);
		place.reviews = new ArrayList<String>();
		mAudioReviewsIdList = null;
		
		Log.i(LOG_TAG, "updatePlaceDetailsByIdx: " + place.toString());
		
		// Places with an id, no formatted address and either the personal category or the generic
		// name get their address from the geocode manager using the place's coordinates.
		if ((place.id.equals("") == false)
		&&  ((place.categories.contains("personal") == true) 
		|| (place.name.equals(GENERIC_RAY_PLACE_NAME) == true))
		&&  (place.formatted_address.equals("") == true)) {
			String address = mGoogleGeocodeAPIManager.getCurrentLocationAddressStr(place.lat, place.lng);
			place.formatted_address = address;
		}
		
		// Google details supply the address, and the first type of each address component picks
		// which field its long name fills: street number, street or city.
		if (place.google_place_id.equals("") == false) {
			try {
				GooglePlaceDetails googlePlaceDetails = mGooglePlacesAPIManager.getPlaceDetails(place.google_place_ref);
				if (googlePlaceDetails.result.formatted_address != null) {
					place.formatted_address = googlePlaceDetails.result.formatted_address;
				}
				if ((googlePlaceDetails.result.address_components != null) 
				&&  (googlePlaceDetails.result.address_components.length > 0)) {
					for (int componentIdx = 0; componentIdx < googlePlaceDetails.result.address_components.length; componentIdx++) {
						String address_type = googlePlaceDetails.result.address_components[componentIdx].types[0];
						String long_name = googlePlaceDetails.result.address_components[componentIdx].long_name;
						if (address_type.equals("street_number") == true) {
							place.street_address = long_name;
						}
						else if (address_type.equals("route") == true) {
							place.street = long_name;
						}
						else if (address_type.equals("locality") == true) {
							place.city = long_name;
						}
					}
				}
				// A distance of zero or more is already known and is only turned into an estimate;
				// -1 means unknown, so the distance is computed from the current fix. This happens
				// only for places with a Google id.
				if (place.distance > -1) {
					place.distance = RayPlacesUtils.getEstDist(place.distance);
				}
				else {
					double placeLat = place.lat;
					double placeLng = place.lng;
					place.distance = RayPlacesUtils.getEstDist(RayPlacesUtils.getDist(this.getLat(), this.getLng(), placeLat, placeLng));
				}
				
				// The Google phone number is used only when the place has none.
				if ((place.phone == null) || (place.phone.equals(""))) {
					place.phone = googlePlaceDetails.result.international_phone_number;
				}
				if ((googlePlaceDetails.result.reviews != null)
				&&  (googlePlaceDetails.result.reviews.length > 0)) {
					// Each review text is prefixed with the Google review type and has special
					// characters replaced; Foursquare tips get their own prefix below, so the
					// review list can tell the sources apart.
					for (int reviewIdx = 0; reviewIdx < googlePlaceDetails.result.reviews.length; reviewIdx++) {
						place.reviews.add(PlaceReviewListPage.GOOGLE_REVIEW_TYPE + EncodingUtils.replaceSpecialChar(googlePlaceDetails.result.reviews[reviewIdx].text));
					}
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		try {
			if (place.foursquare_place_id.equals("") == false) {
				ArrayList<String> tips = mFoursquarePlacesAPIManager.requestTips(place.foursquare_place_id);
				if (tips != null) {
					for (int reviewIdx = 0; reviewIdx < tips.size(); reviewIdx++) {
						place.reviews.add(PlaceReviewListPage.FOURSQUARE_REVIEW_TYPE + EncodingUtils.replaceSpecialChar(tips.get(reviewIdx)));
					}
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		

		Log.i(LOG_TAG, "placeDetails: " + place.reviews.toString());
		mNearbyPlacesList.places.set(idx, place);
		return place;
	}
	
	public boolean isOfSelectedTypes(ArrayList<String> placeTypes, String[] selectedTypes) {
		// Matching is by substring, so a selected type food matches a place type fast_food; the
		// first hit returns true.
		for (int i = 0; i < placeTypes.size(); i++) {
			for (int j = 0; j < selectedTypes.length; j++) {
				if (placeTypes.get(i).contains(selectedTypes[j])) {
					return true;
				}
			}
		}
		return false;
	}
	
	public void setRad(double rad) {
		mRad = rad;
	}
	
	public void setTypes(String types) {
		mTypes = types;
	}
	
	public void setUserId(String id) {
		mRayUserId = id;
	}

	public void setCurrLocationAddress(String address) {
		mCurrLocationAddress = address;
	}
	
	public void setAudioReviewsIdList(ArrayList<String> audioReviewsId) {
		mAudioReviewsIdList = audioReviewsId;
	}
	
	public void setLocationTs(long newTs) {
		mLocationTs = newTs;
	}
	
	public void setPlaceIdForNearbyPlace(int idx, String rayPlaceId) {
		RayPlace place = mNearbyPlacesList.places.get(idx);
		place.id = rayPlaceId;
		mNearbyPlacesList.places.set(idx, place);
	}
	
	private void retrieveNearbyGooglePlaces() {
		// Uses the current fix, radius and types; on failure the field keeps the empty list that
		// retrieveNearbyPlaces set just before.
		try {
			mNearbyGooglePlaces = mGooglePlacesAPIManager.getNearbyPlaces(getLat(), getLng(), getRadius(), getTypes());
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void retrieveNearbyFoursquarePlaces() {
		try {
			mNearbyFoursquarePlaces = mFoursquarePlacesAPIManager.getNearbyFoursquarePlaces(getLat(), getLng(), getRadius(), getTypes());
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void retrieveNearbyUserPlaces() {
		// After the radius search, each user place's recording is downloaded one by one on the
		// calling thread.
		try {
			mUserPlacesList = mRayServerManager.radiusSearchUserPlaces(getLat(), getLng(), getRadius(), getRayUserId());
			
			RayPlace place;
			for (int i = 0; i < mUserPlacesList.places.size(); i++) {
				place = mUserPlacesList.places.get(i);
				mRayServerManager.downloadRecordFile(place.id);
			}
   		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public RayPlacesList getNearbyPlacesList() {
		return mNearbyPlacesList;
	}
	
	public int getNearbyPlacesCount() {
		return mNearbyPlacesList.places.size();
	}
	
	/**
	 * Resets all three per-source lists, queries Google, the Ray server and Foursquare in turn,
	 * and then merges them. Each call blocks and needs a current fix, with radius, types and user
	 * id set first.
	 */
	public void retrieveNearbyPlaces() {
		
		mNearbyGooglePlaces = new GooglePlacesList();
		mNearbyFoursquarePlaces = new FoursquarePlacesList();
		mUserPlacesList = new RayPlacesList();

		retrieveNearbyGooglePlaces(); if (mNearbyGooglePlaces!=null && mNearbyGooglePlaces.results!=null) Log.i(LOG_TAG, "GooglePlaces: " + mNearbyGooglePlaces.results.size());
		retrieveNearbyUserPlaces(); if (mUserPlacesList!=null && mUserPlacesList.places!=null) Log.i(LOG_TAG, "UserPlaces: " + mUserPlacesList.places.size());
		retrieveNearbyFoursquarePlaces(); if (mNearbyFoursquarePlaces!=null && mNearbyFoursquarePlaces.places!=null) Log.i(LOG_TAG, "FoursquarePlaces: " + mNearbyFoursquarePlaces.places.size());
		
		mNearbyPlacesList = combineNearbyPlacesList();
	}
	
	/**
	 * Merge order sets priority: user places first, then Google places, then Foursquare places.
	 * User places get their distance from the current fix. Google places are matched only against
	 * the user places by Google id; Foursquare places are matched against everything added before
	 * them through findDuplicate.
	 */
	private RayPlacesList combineNearbyPlacesList() {
		
		RayPlacesList result = new RayPlacesList();
		int idx;
		
		if ((mUserPlacesList != null) && (mUserPlacesList.places != null)) {
			for (int i = 0; i < mUserPlacesList.places.size(); i++) {
				mUserPlacesList.places.get(i).distance = (int) RayPlacesUtils.getDist(mUserPlacesList.places.get(i).lat, mUserPlacesList.places.get(i).lng, this.getLat(), this.getLng());
				result.places.add(mUserPlacesList.places.get(i));
			}
		}
		
		// The size is fixed before the Google loop, so Google places are never compared with each
		// other, only with user places.
		int curSize = result.places.size();
		if ((mNearbyGooglePlaces != null) && (mNearbyGooglePlaces.results != null)) {
			for (int i = 0; i < mNearbyGooglePlaces.results.size(); i++) {
				GooglePlace googlePlace = mNearbyGooglePlaces.results.get(i);
				String[] cleaned_types = RayPlacesCategoryUtils.cleanedUpCategories(googlePlace.types);
				
				Log.i(LOG_TAG, "GooglePlace: " + googlePlace.toString());
				
				boolean foundDuplicate = false;
				for (int j = 0; j < curSize; j++) {
					RayPlace existingPlace = result.places.get(j);
					// check the Google Place id
					if (googlePlace.id.equals(existingPlace.google_place_id)) {
						// found same place
						existingPlace.categories = new ArrayList<String>();
						// A matched place's categories are replaced by the cleaned Google types,
						// not merged with them.
						for (int k = 0; k < cleaned_types.length; k++) {
							if (existingPlace.categories.contains(cleaned_types[k]) == false) {
								existingPlace.categories.add(cleaned_types[k]);
							}
						}
						result.places.set(j, existingPlace);
						foundDuplicate = true;
						break;
					}
				}
				if (foundDuplicate == false) {
					// A new Google place is added only when at least one category survives
					// cleaning; one with none is dropped.
					if (cleaned_types.length > 0) {
						RayPlace newPlace = new RayPlace();
						newPlace.created_by = "google_created";
						newPlace.google_place_id = googlePlace.id;
						newPlace.google_place_ref = googlePlace.reference;
						newPlace.name = googlePlace.name;
						newPlace.phone = googlePlace.international_phone_number;
						newPlace.formatted_address = googlePlace.formatted_address;
						newPlace.lat = googlePlace.geometry.location.lat;
						newPlace.lng = googlePlace.geometry.location.lng;
						newPlace.distance = (int) RayPlacesUtils.getDist(newPlace.lat, newPlace.lng, this.getLat(), this.getLng());
						for (int k = 0; k < cleaned_types.length; k++) {
							if (newPlace.categories.contains(cleaned_types[k]) == false) {
								newPlace.categories.add(cleaned_types[k]);
							}
						}
						result.places.add(newPlace);
					}
				}
			}
		}

		if ((mNearbyFoursquarePlaces != null) && (mNearbyFoursquarePlaces.places != null)) {
			curSize = result.places.size();
			for (int i = 0; i < mNearbyFoursquarePlaces.places.size(); i++) {
				FoursquarePlace foursquarePlace = mNearbyFoursquarePlaces.places.get(i);
				
				Log.i(LOG_TAG, "FoursquarePlace: " + foursquarePlace.toString());
				
				idx = findDuplicate(foursquarePlace.id, foursquarePlace.lat, foursquarePlace.lng, foursquarePlace.name, result, curSize);
				String[] tmpCategories = new String[foursquarePlace.categories.size()];
				String[] categoriesArray = foursquarePlace.categories.toArray(tmpCategories);
				String[] cleaned_types = RayPlacesCategoryUtils.cleanedUpCategories(categoriesArray);
				
				// A Foursquare place with no match is added only when it has a cleaned category. A
				// match receives the Foursquare id and distance and gains any categories it
				// lacked.
				if (idx == -1) {
					// no duplicate place... adding new
					if (cleaned_types.length > 0) {
						RayPlace newPlace = new RayPlace();
						newPlace.created_by = "foursquare_created";
						newPlace.name = foursquarePlace.name;
						newPlace.foursquare_place_id = foursquarePlace.id;
						newPlace.lat = foursquarePlace.lat;
						newPlace.lng = foursquarePlace.lng;
						newPlace.distance = foursquarePlace.distance;
						newPlace.formatted_address = foursquarePlace.streetAddress;
						newPlace.phone = foursquarePlace.phone;
						for (int k = 0; k < cleaned_types.length; k++) {
							if (newPlace.categories.contains(cleaned_types[k]) == false) {
								newPlace.categories.add(cleaned_types[k]);
							}
						}
						result.places.add(newPlace);
					}
				}
				else {
					// duplicate place... combining data
					RayPlace existingPlace = result.places.get(idx);
					
					existingPlace.foursquare_place_id = (foursquarePlace.id);
					existingPlace.distance = foursquarePlace.distance;
					for (int k = 0; k < cleaned_types.length; k++) {
						if (existingPlace.categories.contains(cleaned_types[k]) == false) {
							existingPlace.categories.add(cleaned_types[k]);
						}
					}
					result.places.set(idx, existingPlace);
				}
			}
		}
		
		return result;
	}
	
	// check if place exists in places list returns idx if exists, otherwise returns -1
	private int findDuplicate(String foursquareId, double newLat, double newLng, String newName, RayPlacesList placesList, int max) {
		
		// Checks only the first max places. A place with the same Foursquare id matches at once;
		// otherwise only places with a Google id are compared further, so user places without one
		// match by Foursquare id alone.
		int idx;
		
		for (idx = 0; idx < max; idx++) {
			RayPlace existingPlace = placesList.places.get(idx);
			
			if (existingPlace.foursquare_place_id.equals(foursquareId) == true) {
				// found exact place by id
				return idx;
			}

			// For a Google-backed place, a match is a location closer than IDENTICAL_PLACES_THRES,
			// a lower-case name that contains the other, or lengths differing by less than 3 with
			// a Levenshtein distance under 5. For example, sunrise bar and sunrize bar have equal
			// length and distance 1, so they match.
			if (existingPlace.google_place_id.equals("") == false) {
				if (RayPlacesUtils.getDist(newLat, newLng
								, existingPlace.lat, existingPlace.lng) < IDENTICAL_PLACES_THRES) {
					// found exact place by location
					return idx;
				}

				newName = newName.toLowerCase();
				String refName = existingPlace.name.toLowerCase();

				// Existing matching technique
				if(newName.contains(refName) || refName.contains(newName)) {
					// found a related name
					return idx;
				}

				if (Math.abs(newName.length() - refName.length()) < IDENTICAL_LENGTH_THRES) {
					// the lengths of two strings are not very different
					int dist = StringUtils.getLevenshteinDistance(refName, newName);
					if(dist < IDENTICAL_LEVENSHTEIN_DIST_THRES) {
						Log.i(LOG_TAG, "Identical names: " + newName + " " + existingPlace.name);
						return idx;
					}
				}

			}
		}
		return -1;
	}

	/**
	 * Initial great-circle bearing from the first point to the second in degrees, shifted from
	 * atan2's -180 to 180 range into 0 to 360. From (0,0) to (0,1), y is sin 1° and x is 0, giving
	 * 90, east; to (0,-1) atan2 gives -90, stored as 270; to (1,0) it gives 0, north.
	 */
	public static double getBearing(double lat_1, double lon_1, double lat_2, double lon_2) {
		final double dLon = lon_2 - lon_1;

		final double lat1Rad = Math.toRadians(lat_1);
		final double lon1Rad = Math.toRadians(lon_1);
		final double lat2Rad = Math.toRadians(lat_2);
		final double lon2Rad = Math.toRadians(lon_2);
		final double dLonRad = Math.toRadians(dLon);

		final double y = Math.sin(dLonRad) * Math.cos(lat2Rad);	
		final double x = Math.cos(lat1Rad) * Math.sin(lat2Rad) - Math.sin(lat1Rad) * Math.cos(lat2Rad) * Math.cos(dLonRad);

		double bearing = Math.atan2(y, x);
		bearing = Math.toDegrees(bearing);

		if (bearing < 0) {
			bearing	= bearing + 360;
		}

		return bearing;
	}
	
	/**
	 * Returns if place is belongs to current Ray user id
	 */
	
	public boolean isUserPlace(String uId) {
		// The given id must not be null; a null stored user id makes every answer false.
		return uId.equals(mRayUserId);
	}
	
	// New Place
	
	public void initNewUserPlace() {
		// Every new-place setter and getter dereferences mNewUserPlace, so this must run before
		// them; calling it again discards the place being built.
		mNewUserPlace = new RayPlace();
	}
	
	public void setNewPlaceName(String name) {
		mNewUserPlace.name = name;
	}
	
	public void setNewPlaceId(String id) {
		mNewUserPlace.id = id;
	}
	
	public void setNewPlaceUserId(String uId) {
		mNewUserPlace.uid = uId;
	}
	
	public void setNewPlaceCreatedBy(String uId) {
		mNewUserPlace.created_by = uId;
	}
	
	public void setNewPlaceCategories(ArrayList<String> cats) {
		mNewUserPlace.categories = cats;
	}
	
	public void setNewPlacePhone(String phone) {
		mNewUserPlace.phone = phone;
	}
	
	public void setNewPlaceLat(double lat) {
		mNewUserPlace.lat = lat;
	}
	
	public void setNewPlaceLng(double lng) {
		mNewUserPlace.lng = lng;
	}
	
	public void setNewPlacePublic(boolean status) {
		mNewUserPlace.isPublic = status;
	}
	
	public String getNewPlaceName() {
		return mNewUserPlace.name;
	}
	
	public ArrayList<String> getNewPlaceCategories() {
		return mNewUserPlace.categories;
	}
	
	public String getNewPlacePhone() {
		return mNewUserPlace.phone;
	}
	
	public String getNewPlaceUserId() {
		return mNewUserPlace.uid;
	}
	
	public String getNewPlaceId() {
		return mNewUserPlace.id;
	}
	
	public String getNewPlaceCreatedBy() {
		return mNewUserPlace.created_by;
	}
	
	public double getNewPlaceLat() {
		return mNewUserPlace.lat;
	}
	
	public boolean getNewPlacePublicStatus() {
		return mNewUserPlace.isPublic;
	}
	
	public RayPlace getNewUserPlace() {
		return mNewUserPlace;
	}

}
