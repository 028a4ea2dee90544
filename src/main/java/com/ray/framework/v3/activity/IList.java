package com.ray.framework.v3.activity;

/**
 * Switches a list between its original and alternative contents.
 */
public interface IList {
	/**
	 * This method should set original list
	 */
	public void originalList();
	/**
	 * This method should set alternative list
	 */
	public void alternativeList();
}
