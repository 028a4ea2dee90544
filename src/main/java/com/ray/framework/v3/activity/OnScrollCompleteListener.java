/*
 * Declares one no-argument callback, onScrollComplete, returning nothing.
 */
package com.ray.framework.v3.activity;

public interface OnScrollCompleteListener {
	public void onScrollComplete();
}
