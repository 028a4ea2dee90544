/*
 * Holds the token the address page speaks when no fix arrives within its wait.
 */
package com.ray.gps.sendlocation;

import com.tallanex.speech.RaySpeechToken;

/**
 * Speech tokens of the location pages, each built once when the class loads.
 */
public class Tokens {

	public static final RaySpeechToken LOCATION_ERROR = new RaySpeechToken("location_error");
}
