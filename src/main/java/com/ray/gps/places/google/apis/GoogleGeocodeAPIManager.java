/*
 * Turns a latitude and longitude into a street address, either as speech tokens or as a sentence.
 * Both public methods first call getCurrentPlace, which clears the four address fields, sends one
 * reverse-geocoding GET request and passes the first result to decodeAddress, which fills the
 * fields from that result's address_components. The public method then builds its output from
 * route and street_number only, right after the fetch, because the fields are instance state
 * shared by every call. Each request is built through createRequestFactory over the one static
 * HTTP_TRANSPORT.
 */
package com.ray.gps.places.google.apis;

import android.util.Log;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.ray.gps.GPSApplication;
import com.ray.gps.places.utilities.SpeechTokens;
import com.tallanex.speech.RaySpeechToken;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fields of the last decoded address; each public lookup clears them, fetches again and
 * then reads these fields.
 */
public class GoogleGeocodeAPIManager
{
	private String LOG_TAG								= "GEOCODE_API_MANAGER";
	private static final String API_KEY                 = "YOUR_API_KEY";
	private static final String REVERSE_GEOCODING_URL	= "https://maps.googleapis.com/maps/api/geocode/json?";
	private String street_number= "";
	private String route		= "";
	private String locality		= "";
	private String country		= "";
	
	/**
	 * Any failure here (network error, empty "results", missing keys) is logged and swallowed.
	 * Callers only see that the fields stay empty.
	 */
	private void getCurrentPlace(double latitude, double longitude)
	{
		Log.i(LOG_TAG, LOG_TAG);
		// Clearing first means a failed request or parse leaves every field empty instead of
		// keeping the previous address, and an empty route is what the public methods treat as "no
		// address".
		street_number = route = locality = country = "";
	    try 
	    {
	    	// A new factory is built per call, but all of them share the static transport declared
	    	// at the bottom of the class.
	    	HttpRequestFactory httpRequestFactory	= createRequestFactory(HTTP_TRANSPORT);
	        // The base URL goes through GPSApplication.getServerUrl before the query parameters
	        // are added to it.
	        HttpRequest request						= httpRequestFactory.buildGetRequest(new GenericUrl(GPSApplication.getServerUrl(REVERSE_GEOCODING_URL)));
	        request.getUrl().put("key", API_KEY);
	        // The pair is sent as one "lat,lng" value, for example 45.46 and 9.19 give
	        // "45.46,9.19".
	        request.getUrl().put("latlng", latitude+","+longitude);
	        request.getUrl().put("sensor", "false");
	        // The key is replaced with a placeholder so it never reaches the log.
	        Log.i(LOG_TAG, "Geocode request: "+ request.getUrl().toString().replace(API_KEY, "<key>"));
	        HttpResponse response					= request.execute();
	        // The body is read as plain text and parsed with org.json, so the Jackson parser set
	        // on the request is not used here.
	        JSONObject jsonObj						= new JSONObject(response.parseAsString());
	        Log.i(LOG_TAG, "currPlace JSON: " + jsonObj.toString());
	        JSONArray jsonArray						= jsonObj.getJSONArray("results");
	        // If "results" is empty, get(0) throws a JSONException, which the catch below logs,
	        // leaving the fields empty.
	        Log.i(LOG_TAG, "currPlace: " + jsonArray.get(0).toString());
	        // Only the first result is decoded; any others in the array are ignored.
	        decodeAddress(jsonArray.getJSONObject(0));
		
	    }catch(Exception e) 
	    {
	        Log.e(LOG_TAG, "getCurrentPlace: " + e.getMessage());
	    }
	}
	
	/**
	 * Decodes the address extracting the street number, 
	 * route (street name), locality (city name) and country
	 * @param {JSONObject} addressComponents - the address result
	 * object
	 */
	private void decodeAddress(JSONObject addressComponents)
	{
		try 
		{
			//fill the address fields with the corresponding information
			JSONArray reverseGeocodingResults		= addressComponents.getJSONArray("address_components");
			for (int i = 0; i < reverseGeocodingResults.length(); i++)
			{
				// A fresh list per component keeps one component's types from leaking into the
				// next.
				ArrayList<String> typeList			= new ArrayList<String>();
				JSONObject geocodeComponent			= reverseGeocodingResults.getJSONObject(i);
				JSONArray geocodeComponentTypes		= geocodeComponent.getJSONArray("types");
				for (int j = 0; j < geocodeComponentTypes.length(); j++)
				{
					typeList.add(geocodeComponentTypes.getString(j));
				}
				String val							= geocodeComponent.getString("long_name");
				// The else-if order decides which field a component fills when it lists several of
				// these types, and a later component of the same type overwrites an earlier one.
				if(typeList.contains("street_number"))
				{
					street_number					= val;
				}
				else if(typeList.contains("route"))
				{
					route							= val;
				}
				else if(typeList.contains("locality"))
				{
					locality						= val;
				}
				else if(typeList.contains("country"))
				{
					country							= val;
				}				
			}

		    Log.i(LOG_TAG, "decodeAddress: street_number= "+ street_number + " - route= " + route + " - locality= " + locality + " - country= " + country);
		      
		}
		catch (JSONException e) 
		{
			// An exception partway through keeps whatever fields were already set from earlier
			// components.
			Log.e(LOG_TAG, e.getMessage());
		}
	}
	
	/**
	 * Returns an empty list when no route was found; otherwise YOU_ARE, an optional number part,
	 * ON and the route.
	 */
	public ArrayList<RaySpeechToken> getCurrentLocationAddressSpeechToks(double latitude, double longitude)
	{
		getCurrentPlace(latitude, longitude);

		ArrayList<RaySpeechToken> output		= new ArrayList<RaySpeechToken>();
		//only if the retrieved address is valid (at least a street name)
		if(!route.equals(""))
		{
			output.add(SpeechTokens.YOU_ARE);
			if(!street_number.equals(""))
			{
				// A hyphenated number is read as a range: "10-12" yields BETWEEN_NUMBER, "10",
				// AND_NUMBER, "12". Only the first hyphen splits, so "1-2-3" gives "1" and "2-3".
				int tmpIdx							= street_number.indexOf('-');
				if(tmpIdx != -1)
				{
					output.add(SpeechTokens.BETWEEN_NUMBER);
					output.add(new RaySpeechToken(street_number.substring(0, tmpIdx)));
					output.add(SpeechTokens.AND_NUMBER);
					output.add(new RaySpeechToken(street_number.substring((tmpIdx+1))));
				}
				else
				{
					output.add(SpeechTokens.AT_NUMBER);
					output.add(new RaySpeechToken(street_number));
				}
			}
			output.add(SpeechTokens.ON);
			output.add(new RaySpeechToken(route));
		}
		Log.i(LOG_TAG, "getCurrentLocationAddress: "+ output);
		
		return output;
	}
	
	/**
	 * Uses the same rules as the token version but builds text, for example street_number "5" and
	 * route "Main" give "You are  at number 5 on Main street. ". It returns "" when no route was
	 * found.
	 */
	public String getCurrentLocationAddressStr(double latitude, double longitude)
	{
		getCurrentPlace(latitude, longitude);

		String output							= "";
		//only if the retrieved address is valid (at least a street name)
		if(!route.equals(""))
		{
			output						       += "You are ";
			if(!street_number.equals(""))
			{
				int tmpIdx							= street_number.indexOf('-');
				// "10-12" becomes " between number 10 and number 12", split at the first hyphen
				// only.
				if(tmpIdx != -1)
				{
					output						   += " between number ";
					output						   += street_number.substring(0, tmpIdx);
					output						   += " and number ";
					output						   += street_number.substring((tmpIdx+1));
				}
				else
				{
					output						   += " at number ";
					output						   += street_number;
				}
			}
			output						       += " on ";
			output						       += route;
			output						       += " street. ";
		}
		Log.i(LOG_TAG, "getCurrentLocationAddress: "+ output);
		
		return output;
	}
	
	/**
	 * The initializer runs on every request built by the returned factory, giving each request the
	 * same user agent, a UTF-8 Content-Encoding header and a Jackson JsonObjectParser, which is
	 * what lets parseAs map a response onto classes.
	 */
	public static HttpRequestFactory createRequestFactory(HttpTransport transport) 
	{
		return transport.createRequestFactory(new HttpRequestInitializer() 
		{
			@Override
			public void initialize(HttpRequest request) 
			{
				HttpHeaders headers							= new HttpHeaders();
				headers.setUserAgent("RayPlaces");
				headers.setContentEncoding("UTF-8");
				request.setHeaders(headers);
				JsonObjectParser parser						= new JsonObjectParser(new JacksonFactory());
				request.setParser(parser);
			}
		});
	}
		  
	/**
	 * A single static transport is reused by every request this class makes.
	 */
	private static final HttpTransport HTTP_TRANSPORT		= new NetHttpTransport();

}
