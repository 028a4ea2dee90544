package com.ray.framework.v3.comperators;

import com.ray.framework.v3.activity.RayElement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders elements by their text, comparing digit runs by numeric value. Null elements and null
 * texts sort after non-null ones.
 */
public class RayElementABComparator implements Serializable,
		Comparator<RayElement> {

	private static final long serialVersionUID = -4384613254338458813L;

	@Override
	public int compare(RayElement pElement1, RayElement pElement2) {
		int result = 0;
		// A null element sorts last: compare(null, x) is 1 and compare(x, null) is -1. Two nulls
		// are equal.
		if (pElement1 == null) {
			if (pElement2 == null) {
				result = 0;
			} else {
				result = 1;
			}
		} else if (pElement2 == null) {
			result = -1;
		} else {
			if (pElement1.getText() == null) {
				if (pElement2.getText() == null) {
					result = 0;
				} else {
					result = 1;
				}
			} else if (pElement2.getText() == null) {
				result = -1;
			} else {
				result = compareStrings(pElement1.getText(), pElement2.getText());
			}
		}
		return result;
	}
	
	
	/**
	 * This method accepts two strings and compares them.
	 * The algorithm is as follows:
	 * 1) Split the string to tokens - a token is a group of digits OR a group
	 * of non-digit characters.
	 * 2) For each token, check if it`s a number. Parse both tokens to doubles
	 * and compare them.
	 * 3) If it`s a string, compare the strings using compareTo.
	 * 4) The order is the order of the tokens.
	 * 5) If one of the strings has more tokens, it`s bigger.
	 * 
	 * @return -1 if q1 < q2, 0 if q1 == q2, 1 if q1 > q2.
	 */
	public static int compareStrings(String q1, String q2) {
		int result = 0;
		ArrayList<String> t1 = getTokensFromString(q1);
		ArrayList<String> t2 = getTokensFromString(q2);

		// Example: "item10" vs "item9" split into ["item","10"] and ["item","9"]. "item" ties and
		// 10 > 9, so the result is 1. Plain compareTo would put "item10" first.
		for (int i = 0; i < t1.size() && i < t2.size(); i++) {
			String q1_ = t1.get(i);
			String q2_ = t2.get(i);
			// Compare as numbers if both tokens parse, otherwise as strings.
			try {
				double d1 = Double.parseDouble(q1_);
				double d2 = Double.parseDouble(q2_);
				if (d1 < d2) {
					result = -1;
				} else {
					if (d1 == d2) {
						result = 0;
					} else {
						result = 1;
					}
				}
			} catch (Exception e) {
				// This runs when either token doesn't parse, for instance a digit run against a
				// text run. Those pairs fall back to String.compareTo.
				try {
					result = q1_.compareTo(q2_);
				} catch (Exception e1) {
					result = 0;
					break;
				}
			}
			if (result != 0) {
				break;
			}
		}
		// When every shared token ties, the string with fewer tokens sorts first, so "a" comes
		// before "a1".
		if (result == 0) {
			if (t1.size() < t2.size()) {
				result = -1;
			} else {
				if (t1.size() > t2.size()) {
					result = 1;
				}
			}
		}
		return result;
	}

	/**
	 * Splits into alternating runs of ASCII digits and non-digits, and null gives an empty list.
	 * '.' is not a digit, so "1.5" becomes "1", ".", "5".
	 */
	private static ArrayList<String> getTokensFromString(String toParse) {
		ArrayList<String> stringsAsList = new ArrayList<String>();
		if (toParse != null) {

			char[] stringAsCharsArray = toParse.toCharArray();
			boolean lastWasNumber = false;
			String currString = "";
			for (int i = 0; i < stringAsCharsArray.length; i++) {
				char c = stringAsCharsArray[i];
				if (c >= '0' && c <= '9') {
					if (lastWasNumber == true) {
						currString += c;
					} else {
						// A leading run of only whitespace is dropped, so " 1" and "1" give the
						// same tokens.
						if (currString != null && !currString.trim().equals("")) {
							stringsAsList.add(new String(currString));
						}
						currString = "" + c;
					}
					lastWasNumber = true;
				} else {
					if (lastWasNumber == true) {
						if (currString != null && !currString.trim().equals("")) {
							stringsAsList.add(new String(currString));
						}
						currString = "" + c;
					} else {
						currString += c;
					}
					lastWasNumber = false;
				}

			}
			if ( currString != null
				  && !currString.equals("")) {
				stringsAsList.add(new String(currString));
			}
		}
		return stringsAsList;
	}

}
