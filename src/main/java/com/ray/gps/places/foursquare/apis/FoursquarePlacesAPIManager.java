/*
 * Queries the Foursquare venue search and tips endpoints over HttpURLConnection and parses the
 * JSON replies. For searches, getNearbyFoursquarePlaces replaces mFoundPlacesList and calls
 * search. search builds the query URL, passes it through GPSApplication.getServerUrl, reads the
 * body with getJSONResponse and hands the response object to extractPlaces, which appends accepted
 * venues to that same field. requestTips takes the same request path but returns a fresh list
 * built by extractTips. Search results live in instance state between calls, so a search and the
 * read of its list belong to the same manager.
 */
package com.ray.gps.places.foursquare.apis;

import android.util.Log;

import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.ray.gps.GPSApplication;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONObject;

public class FoursquarePlacesAPIManager {
	private static final String LOG_TAG = "FOURSQUARE API MANAGER";
	private FoursquarePlacesList mFoundPlacesList = new FoursquarePlacesList();
	/**
	 * Sent as the v parameter on both the search and the tips requests.
	 */
	private static final String FOURSQUARE_VERSION = "20130815";

	// Foursquare API credentials.
	private static final String API_CLIENT = "YOUR_FOURSQUARE_CLIENT_ID";
	private static final String API_SECRET = "YOUR_FOURSQUARE_CLIENT_SECRET";

	private static final String PLACES_SEARCH_URL = "https://api.foursquare.com/v2/venues/search?";
	private static final String PLACE_TIPS_URL = "https://api.foursquare.com/v2/venues/";

	private static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();


	/**
	 * Returns the size of mFoundPlacesList after parsing, or -1 when an HttpResponseException is
	 * caught; other exceptions propagate. search does not reset the list itself, so the count
	 * includes earlier results unless getNearbyFoursquarePlaces replaced the list first.
	 * Coordinates and radius use Java's default double text, so a radius of 500.0 is sent as
	 * radius=500.0.
	 */
	public int search(double latitude, double longitude, double radius,
			String types) throws Exception {
		try {
			String getURL = PLACES_SEARCH_URL + "client_id=" + API_CLIENT
					+ "&client_secret=" + API_SECRET + "&ll=" + latitude + ","
					+ longitude + "&v=" + FOURSQUARE_VERSION
					+ "&intent=browse" + "&radius=" + radius;
			// An empty types string omits the query parameter entirely. A null types throws here.
			// Text is form-encoded, so "coffee shop" is sent as coffee+shop.
			if (!types.equals("")) {
				getURL += "&query=" + URLEncoder.encode(types, "UTF-8");
			}
			URL urlGet = new URL(GPSApplication.getServerUrl(getURL));
			HttpURLConnection connection = (HttpURLConnection) urlGet
					.openConnection();
			connection.setRequestMethod("GET");

			// The client secret is masked before logging.
			Log.i(LOG_TAG, "Foursquare search request: "
					+ connection.getURL().toString().replace(API_SECRET, "***"));

			JSONObject json = getJSONResponse(connection);
			JSONObject response = json.getJSONObject("response");

			extractPlaces(response);

			return mFoundPlacesList.places.size();
		} catch (HttpResponseException e) {
			Log.e(LOG_TAG, "Nearby places: " + e.getMessage());
			return -1;
		}

	}

	/**
	 * Asks for at most three tips, sorted as popular, for one venue. Returns the list from
	 * extractTips, which is never null but may be empty or partial after a parse failure. Returns
	 * null only when an HttpResponseException is caught.
	 */
	public ArrayList<String> requestTips(String venueID) throws Exception {
		try {
			String getURL = PLACE_TIPS_URL + venueID + "/tips?client_id="
					+ API_CLIENT + "&client_secret=" + API_SECRET + "&v="
					+ FOURSQUARE_VERSION + "&sort=popular&limit=3";
			URL urlGet = new URL(GPSApplication.getServerUrl(getURL));
			HttpURLConnection connection = (HttpURLConnection) urlGet
					.openConnection();
			connection.setRequestMethod("GET");

			// The client secret is masked before logging.
			Log.i(LOG_TAG, "Place tips request: "
					+ connection.getURL().toString().replace(API_SECRET, "***"));

			JSONObject json = getJSONResponse(connection);
			JSONObject response = json.getJSONObject("response");

			return extractTips(response);

		} catch (HttpResponseException e) {
			Log.e(LOG_TAG, "Nearby places: " + e.getMessage());
			return null;
		}

	}

	/**
	 * Replacing the list first keeps results from an earlier call from carrying over. Every
	 * exception from search is logged and swallowed and its return value is ignored. The caller
	 * therefore gets an empty list when the request fails, or whatever extractPlaces added before
	 * it stopped.
	 */
	public FoursquarePlacesList getNearbyFoursquarePlaces(double latitude,
			double longitude, double radius, String types) {
		// clear results from previous request
		mFoundPlacesList = new FoursquarePlacesList();

		try {
			search(latitude, longitude, radius, types);
		} catch (Exception e) {
			Log.i(LOG_TAG,
					"getNearbyFoursquarePlaces: " + e.getMessage());
		}

		return mFoundPlacesList;
	}

	/**
	 * getInputStream sends the request, and with HttpURLConnection an HTTP error status makes it
	 * throw an IOException that reaches the caller. The body is read as UTF-8 line by line and
	 * joined without separators before parsing.
	 */
	public JSONObject getJSONResponse(HttpURLConnection connection)
			throws Exception {
		StringBuilder sb = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				connection.getInputStream(), "UTF-8"));
		String line;
		while ((line = reader.readLine()) != null) {
			sb.append(line);
		}
		return new JSONObject(sb.toString());
	}

	/**
	 * Any exception, such as a venue lacking verified, id, name, contact, location or categories,
	 * ends the whole loop and is only printed. Venues added before that point stay in
	 * mFoundPlacesList.
	 */
	private void extractPlaces(JSONObject response) {
		try {

			JSONArray venuesJSONArray = response.getJSONArray("venues");
			for (int count = 0; count < venuesJSONArray.length(); count++) {
				JSONObject venueJSONObj = venuesJSONArray.getJSONObject(count);
				FoursquarePlace place = new FoursquarePlace();

				place.verified = venueJSONObj.getBoolean("verified");
				place.id = venueJSONObj.getString("id");
				place.name = venueJSONObj.getString("name");

				JSONObject contactObj = venueJSONObj.getJSONObject("contact");
				if (contactObj != null && contactObj.has("phone"))
					place.phone = contactObj.getString("phone");

				JSONObject locationObj = venueJSONObj.getJSONObject("location");
				if (locationObj != null) {
					// Optional location keys keep the FoursquarePlace defaults when absent; a
					// venue without distance keeps distance 0.
					if (locationObj.has("lat"))
						place.lat = locationObj.getDouble("lat");
					if (locationObj.has("lng"))
						place.lng = locationObj.getDouble("lng");
					if (locationObj.has("address"))
						place.streetAddress = locationObj.getString("address");
					if (locationObj.has("crossStreet"))
						place.crossStreet = locationObj
								.getString("crossStreet");
					if (locationObj.has("city"))
						place.city = locationObj.getString("city");
					if (locationObj.has("distance"))
						place.distance = locationObj.getInt("distance");
				}

				JSONArray categoriesArray = venueJSONObj
						.getJSONArray("categories");
				if (categoriesArray.length() > 0) {
					for (int i = 0; i < categoriesArray.length(); i++) {
						JSONObject categoryObj = categoriesArray
								.getJSONObject(i);
						// Lower-casing with a fixed locale keeps the building check below
						// independent of the device language, so "Building" becomes building.
						place.categories.add(categoryObj.getString("name")
								.toLowerCase(Locale.US));
					}
				}

				// A venue is kept only if it has at least one category, none of its categories is
				// exactly building, and it has a non-empty street address.
				if (place.categories.contains("building")
						|| place.streetAddress.equals("")
						|| place.categories.size() <= 0)
					continue;

				mFoundPlacesList.places.add(place);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the text of each item under tips.items. After a parse failure it returns the tips
	 * gathered so far, which may be none.
	 */
	private ArrayList<String> extractTips(JSONObject response) {
		ArrayList<String> tips = new ArrayList<String>();
		try {
			JSONArray tipsJSONArray = response.getJSONObject("tips")
					.getJSONArray("items");
			Log.i(LOG_TAG, "tipsJSONArray: " + tipsJSONArray.toString());
			for (int i = 0; i < tipsJSONArray.length(); i++) {
				tips.add(tipsJSONArray.getJSONObject(i).getString("text"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tips;
	}

	/**
	 * Each request from the returned factory gets a new header set carrying the RayPlaces user
	 * agent, plus a Jackson-backed JSON parser for its response.
	 */
	public static HttpRequestFactory createRequestFactory(
			final HttpTransport transport) {
		return transport.createRequestFactory(new HttpRequestInitializer() {
			public void initialize(HttpRequest request) {
				HttpHeaders headers = new HttpHeaders();
				headers.setUserAgent("RayPlaces");
				request.setHeaders(headers);
				JsonObjectParser parser = new JsonObjectParser(
						new JacksonFactory());
				request.setParser(parser);
			}
		});
	}
}
