/*
 * Plain data holder for one venue parsed from a Foursquare search result.
 * FoursquarePlacesAPIManager fills its public fields, and any field absent from the response keeps
 * its empty-string, zero or false default.
 */
package com.ray.gps.places.foursquare.apis;

import java.util.ArrayList;

public class FoursquarePlace {
	public int TIPS_COUNT = 3;
	
	public String id = "";
	public String name = "";
	public String phone = "";
	public String streetAddress = "";
	public String crossStreet = "";
	public String city = "";
	public ArrayList<String> tips = new ArrayList<String>();
	public ArrayList<String> categories = new ArrayList<String>();
	public int distance = 0;
	public double lat = 0.0;
	public double lng = 0.0;
	public boolean verified = false;
	
	public FoursquarePlace()
	{
	}	
	/**
	 * Builds a multi-line debug text that leaves out id, phone and verified. The lists print
	 * through ArrayList.toString, for example [cafe, bakery].
	 */
	public String toString()
	{
		String tmp = "";
		tmp += "name= " + name;
		tmp += "\n lat= " + lat + ", lng= " + lng;
		tmp += "\n streetAddress= " + streetAddress;
		tmp += "\n crossStreet= " + crossStreet;
		tmp += "\n city= " + city;
		tmp += "\n distance= " + distance;
		tmp += "\n categories= " + categories.toString();
		tmp += "\n tip= " + tips.toString();
		return tmp;
	}
	
	
}
