/*
 * Wraps a place-details response, holding its status and parsed place; toString prints the place
 * when present.
 */
package com.ray.gps.places.google.apis;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class GooglePlaceDetails implements Serializable {

	@Key
	public String status;
	@Key
	public GooglePlace result;
	
	@Override
	public String toString() {
		if(result != null){
			return result.toString();
		}else{
			return super.toString();
		}
	}
}
