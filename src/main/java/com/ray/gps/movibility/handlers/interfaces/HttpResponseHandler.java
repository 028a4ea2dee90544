/*
 * Single callback for a response string; HttpManager passes null when a request fails.
 */
package com.ray.gps.movibility.handlers.interfaces;

public interface HttpResponseHandler {
	public void handleHttpResponse(String response);
}
