/*
 * Callback contract for ray events and for testing whether a point lies in the start or gesture
 * area.
 */
package com.ray.framework.v3.activity;

public interface RayEventListener {
	void onRayEvent(RayEvent rayEvent);

	boolean isActiveStartArea(float x, float y);

	boolean isActiveGestureArea(float x, float y);
}
