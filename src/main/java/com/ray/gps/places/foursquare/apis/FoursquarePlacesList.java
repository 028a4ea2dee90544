/*
 * Mutable wrapper around the list of FoursquarePlace search results.
 */
package com.ray.gps.places.foursquare.apis;

import java.util.ArrayList;
import java.util.List;

public class FoursquarePlacesList {

	public List<FoursquarePlace> places = new ArrayList<FoursquarePlace>();

	public FoursquarePlacesList()
	{
	}
}
