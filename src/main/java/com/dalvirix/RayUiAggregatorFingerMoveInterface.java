/*
 * Finger down, move and up callbacks in screen coordinates, which RayUiAggregator turns into UI
 * events.
 */
package com.dalvirix;

public interface RayUiAggregatorFingerMoveInterface {
	
	void onFingerDown(float x, float y);
	void onFingerMove(float x, float y);
	void onFingerUp(float x, float y);
	void onSecondFingerUp(float x, float y);
	void onSecondFingerDown(float x, float y);

}
