/*
 * Holds one review's id, type and text, each starting as an empty string.
 */
package com.ray.gps.places.placereviewsactions;

public class PlaceReview
{
	public String id = "";
	public String type = "";
	public String text = "";
	
	@Override
	public String toString()
	{
		return "id= " + id + " type= " + type + " text= " + text;
	}
	
	
}
