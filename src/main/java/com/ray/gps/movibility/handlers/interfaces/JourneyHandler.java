/*
 * Callback contract for journey progress events. Most of them carry the PointInfo involved: the
 * route or journey destination, or the stop reached or missed. A location change carries a
 * Location and a distance, and boarding or leaving a bus carries the TransitLine.
 */
package com.ray.gps.movibility.handlers.interfaces;

import android.location.Location;

import com.ray.gps.movibility.objects.PointInfo;
import com.ray.gps.movibility.objects.TransitLine;

public interface JourneyHandler {
	public void handleArriveToInnerRouteDestination(PointInfo pRouteDestination);
	public void handleArriveToInnerTransitStop(PointInfo pStopToArrive);
	public void handleUserMissStop(PointInfo pStopMissed);
	public void handleChangeLocation(Location pLocation, double pCurrentDist);
	public void handleGoingInWrongDirection(PointInfo pRouteDestination);
	public void handleArriveToJourneyDestination(PointInfo pRouteDestination);
	public void handleUserOnBus(TransitLine pTransitLine);
	public void handleUserOffBus(TransitLine pTransitLine);
}
