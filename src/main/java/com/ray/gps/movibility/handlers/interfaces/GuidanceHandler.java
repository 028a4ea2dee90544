/*
 * Callback contract for two guidance events, neither passing any data.
 */
package com.ray.gps.movibility.handlers.interfaces;

public interface GuidanceHandler {
	public void handleGoingInWrongDirection();
	public void handleArriveToInnerRouteDestination();
}
