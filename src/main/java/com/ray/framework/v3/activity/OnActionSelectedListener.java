/*
 * Callback that receives the index of the chosen action.
 */
package com.ray.framework.v3.activity;

public interface OnActionSelectedListener {
	void onActionSelected(int which);
}
