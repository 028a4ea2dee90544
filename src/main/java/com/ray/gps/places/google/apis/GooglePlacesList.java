package com.ray.gps.places.google.apis;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

/**
 * Filled by parseAs. results stays null until a response is parsed.
 */
public class GooglePlacesList implements Serializable {

	// Status code from server
	@Key
	public String status;
	
	// List containing places 
	@Key
	public List<GooglePlace> results;
}
