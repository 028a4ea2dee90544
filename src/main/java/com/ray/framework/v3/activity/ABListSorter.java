/*
 * Sorts elements case-insensitively by text and builds an index of first-letter groups. Each group
 * header is an upper-case letter element that uses its lower-case letter as speech.
 */
package com.ray.framework.v3.activity;

import com.tallanex.speech.RaySpeechTTS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class ABListSorter extends RayListSorter
{
	@Override
	public SortedData sort(RayElement[] elements)
	{
		 // Sorts the caller's array in place, so the caller sees the new order too.
		 Arrays.sort(elements, new Comparator<RayElement>() {
		        @Override
		        public int compare(RayElement o1, RayElement o2) {
		            return o1.getText().compareToIgnoreCase(o2.getText());
		        }
		    });
		ArrayList<RayElement> newElements = new ArrayList<RayElement>();
		for (RayElement element : elements)
			newElements.add(element);

		char lastLetter = 0;

		ArrayList<RayElement> groupArray = new ArrayList<RayElement>();
		ArrayList<Integer> indexArray = new ArrayList<Integer>();

		for (int i = 0; i < elements.length; i++) {
			// lastLetter starts at 0, so the first element opens a group. For example, "apple",
			// "Avocado", "banana" yields group A at index 0 and group B at index 2.
			if (lastLetter != Character.toLowerCase(newElements.get(i).getText().charAt(0))) {
				lastLetter = Character.toLowerCase(newElements.get(i).getText().charAt(0));
				groupArray.add(new RayElement(Character.toString(Character.toUpperCase(lastLetter)),
                        new RaySpeechTTS(Character.toString(Character.toLowerCase(lastLetter))), 0));
				indexArray.add(i);
			}
		}
		SortedData output = new SortedData();
		output.elementsArray = newElements;
		output.groupArray = groupArray;
		output.indexArray = indexArray;
		return output;
	}
}
