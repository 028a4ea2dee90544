/*
 * Talks to the Places web service. Nearby search and place details use google-http-client requests
 * whose JSON is mapped onto GooglePlacesList and GooglePlaceDetails through their @Key fields.
 * Adding and removing places instead POST org.json bodies over HttpURLConnection, and
 * getJSONResponse reads the reply. getNearbyPlaces and search share mFoundPlaces: the first resets
 * it, the second overwrites it with the parsed response, and the first then returns it.
 */
package com.ray.gps.places.google.apis;

import android.util.Log;

import com.google.api.client.http.GenericUrl;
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
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.HttpResponseException;
import org.json.JSONArray;
import org.json.JSONObject;

public class GooglePlacesAPIManager {
	
  private static final HttpTransport HTTP_TRANSPORT = new NetHttpTransport();
  
  // Google API Key
  private static final String API_KEY = "YOUR_API_KEY";
   
  // Google Places serach url's
  private static final String PLACES_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/search/json?";
  private static final String PLACES_DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json?";
  private static final String PLACES_ADD_URL = "https://maps.googleapis.com/maps/api/place/add/json?";
  private static final String PLACES_REMOVE_URL = "https://maps.googleapis.com/maps/api/place/delete/json?";
  
  private static final String LOG_TAG = "GOOGLE_PLACES_API_MANAGER";
  
  /**
   * Holds the last search response; a new GooglePlacesList has null status and results until a
   * parse fills them.
   */
  private GooglePlacesList mFoundPlaces = new GooglePlacesList();
  
  /** Searching places. 
   * @param latitude - latitude of place
   * @param longitude - longitude of place
   * @param radius - radius of searchable area
   * @param types - type of place to search
   * @return number of places found
   **/
  private int search(double latitude, double longitude, double radius, String types) throws Exception {
	
	try { 
		HttpRequestFactory httpRequestFactory = createRequestFactory(HTTP_TRANSPORT);
		// The base URL is passed through GPSApplication.getServerUrl before the query parameters
		// are added.
		HttpRequest request = httpRequestFactory.buildGetRequest(new GenericUrl(GPSApplication.getServerUrl(PLACES_SEARCH_URL)));
		request.getUrl().put("key", API_KEY);
		request.getUrl().put("location", latitude + "," + longitude);
		// The radius is a double, so 500 goes into the query as "500.0".
		request.getUrl().put("radius", radius);
		request.getUrl().put("sensor", "false");
		// The categories parameter is sent only when a type filter is given.
		if(types != null)
			request.getUrl().put("categories", types);
		  

		Log.i(LOG_TAG, "Request "+request.getUrl().toString().replace(API_KEY, "<key>"));
		// parseAs uses the JsonObjectParser attached by createRequestFactory to map the JSON onto
		// GooglePlacesList.
		mFoundPlaces = request.execute().parseAs(GooglePlacesList.class);
		  
		Log.i(LOG_TAG, "Places Search query: "+ mFoundPlaces.status);
		  
	}catch (HttpResponseException e){
		  Log.e(LOG_TAG, "Nearby places: "+ e.getMessage());
	 } 
	  
	 // The count comes from the parsed results list; getNearbyPlaces ignores it and returns the
	 // list itself.
	 return mFoundPlaces.results.size();
  }
  
  /**
   * Returns the new place's reference only when the response status is "OK"; any exception,
   * including an HTTP error while reading, is logged and the result is null.
   */
  public String addPlace(double latitude, double longitude, String name, double accuracy, String type) throws Exception{
	  String reference = null;
	  try{
		JSONObject location = new JSONObject();
		// On keys that are not yet present, accumulate stores the value like put.
		location.accumulate("lat", latitude);
		location.accumulate("lng", longitude);
		  
		JSONArray categories = new JSONArray();
		categories.put(type);
		  
		JSONObject json = new JSONObject();
		json.accumulate("name", name);
		json.accumulate("accuracy", accuracy);
		json.accumulate("location", location);
		json.accumulate("categories", categories);
		  
		String jsonString = json.toString();
		Log.i(LOG_TAG, "Add Place JSON: " + jsonString);
		  
		// The key and sensor flag travel in the query string, while the place data goes in the
		// POST body.
		String  postURL = PLACES_ADD_URL + "key=" + API_KEY + "&sensor=false";
		URL urlPost = new URL(postURL);
		HttpURLConnection connection = (HttpURLConnection) urlPost.openConnection();
		  
		connection.setDoOutput(true);
		  
		connection.setRequestMethod("POST");
		connection.setRequestProperty("CONTENT-TYPE", "text/json");
		// The length is counted in UTF-8 bytes, which matches the encoding the writer below uses.
		connection.setRequestProperty("CONTENT-LENGTH", String.valueOf(jsonString.getBytes("UTF-8").length));
		// Send the request to the server
		 Log.i(LOG_TAG, "Add new place request: "+ connection.getURL().toString().replace(API_KEY, "<key>"));
		OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
		out.write(jsonString);
		// Closing the writer finishes the body before getJSONResponse reads the reply.
		out.close();
		  
		JSONObject jsonResponse = getJSONResponse(connection);
	  
		Log.i(LOG_TAG, "ADD PLACE GOOGLE API: "+ jsonResponse.toString());  
		String status = jsonResponse.getString("status");
		// Any status other than "OK" leaves the reference null.
		if(status.equals("OK")){
			reference = jsonResponse.getString("reference");
		}
		  
	  }catch(Exception e){
		  Log.i(LOG_TAG, "Add place: " + e.getMessage());
	  }
	  
	  return reference;
	  
  }
  
  /**
   * Sends the reference in a POST body and returns the "status" field of the reply.
   */
  public String removePlace(String reference) throws Exception{
	  JSONObject jsonResponse = null;
	  try{
		  JSONObject json = new JSONObject();
		  json.accumulate("reference", reference);
		  
		  String jsonString = json.toString();
		  Log.i(LOG_TAG, "Remove Place JSON: " + jsonString);
		  
		  String  postURL = PLACES_REMOVE_URL + "key=" + API_KEY + "&sensor=false";
		  URL urlPost = new URL(postURL);
		  HttpURLConnection connection = (HttpURLConnection) urlPost.openConnection();
		  
		  connection.setDoOutput(true);
		  
		  connection.setRequestMethod("POST");
		  connection.setRequestProperty("CONTENT-TYPE", "text/json");
		  connection.setRequestProperty("CONTENT-LENGTH", String.valueOf(jsonString.length()));
		  // Send the request to the server
		  Log.i(LOG_TAG, "Remove place request: "+ connection.getURL().toString().replace(API_KEY, "<key>"));
		  OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream());
		  out.write(jsonString);
		  out.close();
		  
		  // The response is only read after the writer above has been closed.
		  jsonResponse = getJSONResponse(connection);
	  
		  Log.i(LOG_TAG, "ADD PLACE GOOGLE API: "+ jsonResponse.toString());  
		  
	  }catch(Exception e)
	  {
		  Log.i(LOG_TAG, "Remove: " + e.getMessage());
	  }
	  
	  return jsonResponse.getString("status");
  }
  /** 
   * Get nearby places location
   * @param lat - latitude
   * @param lng - longitude
   * @param rad - radius of searchable area
   * @param types - type of place 
   * @return the list with the places
   */
  public GooglePlacesList getNearbyPlaces(double lat, double lng, double rad, String types) throws Exception {
	  // A fresh list ensures the previous search's results are not returned when this search does
	  // not replace them.
	  mFoundPlaces = new GooglePlacesList();
	  search(lat, lng, rad, types);
	  return mFoundPlaces;
  }
  
  /**
   * Reads the whole body line by line and joins the lines without separators, which is harmless
   * for JSON since newlines are only whitespace there. getInputStream throws an IOException when
   * the server answers with an error status.
   */
  public JSONObject getJSONResponse(HttpURLConnection connection) throws Exception
  {
	  // Read the response
	  StringBuilder  jsonResults = new StringBuilder();
	  BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
	  String line = "";
	  while ((line = reader.readLine()) != null) {
	      jsonResults.append(line);
	  }
	  return new JSONObject(jsonResults.toString());
  }
  
  /**
   * Find New Place info
   * @param reference - reference of the place
   **/
  public GooglePlaceDetails getPlaceDetails(String reference)  throws Exception {
	  Log.i(LOG_TAG, "Reference: "+reference);

	  try {
		HttpRequestFactory httpRequestFactory = createRequestFactory(HTTP_TRANSPORT);
		HttpRequest request = httpRequestFactory.buildGetRequest(new GenericUrl(GPSApplication.getServerUrl(PLACES_DETAILS_URL)));
		request.getUrl().put("key", API_KEY);
		request.getUrl().put("reference", reference);
		request.getUrl().put("sensor", "false");

		Log.i(LOG_TAG, "New Place Details request: "+request.getUrl().toString().replace(API_KEY, "<key>"));
		// Details are parsed straight into GooglePlaceDetails through the factory's Jackson
		// parser.
		GooglePlaceDetails place = request.execute().parseAs(GooglePlaceDetails.class);
		Log.i(LOG_TAG, "New Place Details place: "+place.toString());
		return place;
	  } catch (HttpResponseException e) {
		  Log.e(LOG_TAG, "Place Details: "+ e.getMessage());
		  // Unlike search, this rethrows after logging, so the caller sees the HTTP failure.
		  throw e;
	  }
  }
  
  /** Creating http request Factory **/
  public static HttpRequestFactory createRequestFactory( final HttpTransport transport) {
    // Every request from this factory gets the same UTF-8 Content-Encoding header, user agent and
    // Jackson JsonObjectParser, and parseAs depends on that parser.
    return transport.createRequestFactory(new HttpRequestInitializer() {
      @Override
      public void initialize(HttpRequest request) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentEncoding("UTF-8");
        headers.setUserAgent("RayPlaces");
        request.setHeaders(headers);
        JsonObjectParser parser = new JsonObjectParser(new JacksonFactory());
        request.setParser(parser);
      }
    });
  }
}
