/*
 * Wraps a list of places that callers fill and read directly through the public field.
 */
package com.ray.gps.places.placesmanager;

import java.util.ArrayList;

/**
 * Stores a list of places
 */

public class RayPlacesList 
{
	
	public ArrayList<RayPlace> places;
	
	public RayPlacesList()
	{
		places = new ArrayList<RayPlace>();
	}
	
	public int getSize()
	{
		return places.size();
	}
	
}
