/*
 * Callback contract that receives a transit stop PointInfo for a line ETA query.
 */
package com.ray.gps.movibility.handlers.interfaces;

import com.ray.gps.movibility.objects.PointInfo;

public interface ServerQueryingHandler {
	public void handleGetLineETAQuery(PointInfo pTransitStop);
}
