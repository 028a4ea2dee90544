/*
 * Holds one place from the Places service. Fields marked @Key are filled by the google-http-client
 * JSON parser from JSON keys of the same name, and the nested static classes mirror nested JSON
 * objects. route and userCreated carry no @Key, so parsing never sets them, and userCreated stays
 * false until setUserCreated is called.
 */
package com.ray.gps.places.google.apis;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class GooglePlace implements Serializable {
	@Key
	public String reference;
	@Key
    public String website;
	@Key
    public String vicinity;
	@Key
	public String formatted_address;
	@Key
	public String international_phone_number;
	@Key
	public String name;
	@Key
	public String id;
	@Key
	public String[] types;
	@Key
	public Geometry geometry;
	@Key
	public Review[] reviews;
	@Key
	public AddressComponent[] address_components;
	public String route;
	private boolean userCreated = false;
	
	public boolean getUserCreated(){
		return userCreated;
	}
	
	public void setUserCreated(boolean state){
		userCreated = state;
	}

	
	@Override
	public String toString() {
		// Reads geometry.location and types directly, so a place parsed without geometry or types
		// throws a NullPointerException here.
		String tmp =  "name= " + name + " lat= " + geometry.location.lat + " lng= " + geometry.location.lng +
				" address= " + formatted_address + 
				" categories= [";
		// Each type is followed by a space, so ["cafe","food"] prints as "[cafe food ]".
		for(int i = 0; i < types.length; i++){
			tmp += types[i] + " ";
		}
		tmp += "]";	
		return tmp;
	}
	
	public static class Geometry implements Serializable{
		@Key
		public Location location;
	}
	
	public static class Location implements Serializable{
		@Key
		public double lat;
		@Key
		public double lng;
	}
	
	public static class Review implements Serializable{
		@Key
		public String text;
	}
	
	public static class AddressComponent implements Serializable{
		@Key
		public String[] types;
		@Key
		public String long_name;
	}
	
}
