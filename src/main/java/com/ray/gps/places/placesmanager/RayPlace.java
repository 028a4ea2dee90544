/*
 * Holds one place's details in public fields, plus two private ordered maps of access info
 * (general and customized) from a name to a description. Callers set the fields directly and move
 * categories and access info in and out as JSON arrays. For access info the JSON form is an array
 * of one-key objects: the get...AsJSONArr methods write that form and the set...FromJSONArr
 * methods read it back. Exports and name or description lists follow the maps' insertion order.
 */
package com.ray.gps.places.placesmanager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RayPlace
{
	
	private String LOG_TAG = "RAY PLACE OBJ";
	
	// Place details
	public String id;
	public String google_place_id;
	public String google_place_ref;
	public String foursquare_place_id;
	public String name;
	public String uid;
	public String created_by;
	public String street_address;
	public String street;
	public String city;
	public String phone;
	public String formatted_address;
	public ArrayList<String> categories;
	public double lat;
	public double lng;
	private LinkedHashMap<String, String> mAccessInfo;	// General access info
	private LinkedHashMap<String, String> mCustomizedAccessInfo; // Customized access info
	public int distance;
	public boolean isPublic;
	
	public ArrayList<String> reviews;
	
	/**
	 * Every string starts empty and every collection starts allocated, so toString and the helpers
	 * below work on a fresh object without null checks; distance starts at -1 rather than 0.
	 */
	public RayPlace()
	{
		id = "";
		google_place_id = "";
		google_place_ref = "";
		foursquare_place_id = "";
		name = "";
		uid = "";
		created_by = "";
		street_address = "";
		street = "";
		city = "";
		phone = "";
		formatted_address = "";
		categories = new ArrayList<String>();
		lat = 0.0;
		lng = 0.0;

		mAccessInfo = new LinkedHashMap<String, String>();;
		mCustomizedAccessInfo = new LinkedHashMap<String, String>();;
		
		distance = -1;
		
		isPublic = true;
		
		reviews = new ArrayList<String>();
	}
	
	@Override
	public String toString()
	{
		String tmp = "name: " + name + ", id: " + id + ", uid: " + uid + ", createdBy: " + created_by;
		tmp += ", latlng: " + lat + ", " + lng;
		tmp += ", street_address: " + street_address;
		tmp += ", street: " + street;
		tmp += ", city: " + city;
		tmp += ", phone: " + phone + ", formatted_address: " + formatted_address;
		tmp += ", distance: " + distance;
		tmp += ", categories: [";
		for (int i = 0; i < categories.size(); i++)
			tmp += categories.get(i) + ", ";
		tmp += "]";
		
		tmp += ", reviews: " + reviews.size() + " [ ";
		for (int i = 0; i < reviews.size(); i++)
			tmp += reviews.get(i) + ", ";
		tmp += "]";
		
		tmp += ", accessInfo: " + mAccessInfo.toString();
		tmp += ", customizedAccessInfo: " + mCustomizedAccessInfo.toString();
		
		return tmp;
	}
	
	// Returns the object's internal categories array list as a json array
	public JSONArray getCategoriesAsJSONArr() {
		JSONArray catArr = new JSONArray();
		for (int i = 0; i < categories.size(); i++)
			catArr.put(categories.get(i));
		return catArr;
	}

	/**
	 * Replaces the categories with the array's elements. Any exception is swallowed: the list then
	 * keeps only the elements read before the failure, and a null argument leaves it empty.
	 */
	public void setCategoriesFromJSONArr(JSONArray cats) {
		try {
			this.categories = new ArrayList<String>();
			for (int i = 0; i < cats.length(); i++)
				this.categories.add(cats.getString(i));
		} catch (Exception e) {
		}
	}

	/**
	 * Writes each entry as its own one-key object; for example, entries ramp→yes and door→wide
	 * become [{"ramp":"yes"},{"door":"wide"}], which is the form setAccessInfoFromJSONArr reads.
	 */
	public JSONArray getAccessInfoAsJSONArr() throws Exception {
		JSONArray infoArr = new JSONArray();
		for (Map.Entry<String, String> entry: mAccessInfo.entrySet())
		{
			JSONObject info = new JSONObject();
			info.put(entry.getKey(), entry.getValue());
			infoArr.put(info);
		}
		return infoArr;
	}

	public JSONArray getCustomizedAccessInfoAsJSONArr() throws Exception {
		JSONArray infoArr = new JSONArray();
		for (Map.Entry<String, String> entry: mCustomizedAccessInfo.entrySet())
		{
			JSONObject info = new JSONObject();
			info.put(entry.getKey(), entry.getValue());
			infoArr.put(info);
		}
		return infoArr;
	}
	
	public int getCustomizedAccessInfoCount() {
		return mCustomizedAccessInfo.size();
	}
	
	/**
	 * Names come out in insertion order, and getCustomizedAccessDescAsArr walks the same map in
	 * the same order, so index i of both lists describes one entry.
	 */
	public ArrayList<String> getCustomizedAccessNameAsArr() {
		ArrayList<String> info = new ArrayList<String>();
		for (String key: mCustomizedAccessInfo.keySet())
			info.add(key);
		return info;
	}
	
	public ArrayList<String> getCustomizedAccessDescAsArr() {
		ArrayList<String> info = new ArrayList<String>();
		for (Object val: mCustomizedAccessInfo.values())
			info.add(val.toString());
		return info;
	}

	// When opening the place details page: get a string that is constructed from all access info descriptions
	public String getAccessInfoAsStr() {
		// Appends ". " after each description; for example, "Ramp" and "Elevator" give "Ramp.
		// Elevator. ", and an empty map gives an empty string.
		String info = "";
		for (String val: mAccessInfo.values())
			info += val + ". ";
		return info;
	}

	/**
	 * The old map is discarded before reading, so after an exception it keeps only the entries
	 * read so far. Only the first key of each object is used. A repeated key overwrites the value
	 * but keeps its first position.
	 */
	public void setAccessInfoFromJSONArr(JSONArray infoArr) throws Exception {
		mAccessInfo = new LinkedHashMap<String, String>();
		for (int i = 0; i < infoArr.length(); i++)
		{
			JSONObject info = infoArr.getJSONObject(i);
			Iterator<String> keys = info.keys();
			// An empty object makes next() throw NoSuchElementException, which ends the load; the
			// customized loader below follows the same rules.
			String key = keys.next();
			mAccessInfo.put(key, info.getString(key));
		}
	}

	public void setCustomizedAccessInfoFromJSONArr(JSONArray infoArr) throws Exception {
		mCustomizedAccessInfo = new LinkedHashMap<String, String>();
		for (int i = 0; i < infoArr.length(); i++)
		{
			JSONObject info = infoArr.getJSONObject(i);
			Iterator<String> keys = info.keys();
			String key = keys.next();
			mCustomizedAccessInfo.put(key, info.getString(key));
		}
	}
	
}
