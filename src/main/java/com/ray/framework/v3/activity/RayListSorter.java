/*
 * Abstract strategy that sorts an element array into a result holding element, group and index
 * lists.
 */
package com.ray.framework.v3.activity;

import java.util.ArrayList;

public abstract class RayListSorter {
	public static class SortedData {
		public ArrayList<RayElement> elementsArray;
		public ArrayList<RayElement> groupArray;
		public ArrayList<Integer> indexArray;
	}
	
	public abstract SortedData sort(RayElement[] elements);
}
