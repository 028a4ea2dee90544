package com.ray.gps.movibility.comparators;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Orders files by name in natural order: digit runs compare by numeric value, so "a2" sorts before
 * "a10". Null files sort last.
 */
public class FileNameComparator implements Serializable, Comparator<File> {

	private static final long serialVersionUID = -4384613254338458813L;

	@Override
    public int compare(final File f1, final File f2) {
        if (f1 == null) {
            // A null file sorts after any file, and two nulls are equal.
            return (f2 == null) ? 0 : 1;
        }

        if (f2 == null) {
            // By convention 'null' is always greater than any object
            return -1;
        }

        return compareStrings(f1.getName(), f2.getName());
      }
 
    /**
     * Compare two strings lexically, separating the strings to number
     * tokens and non-number ones. Number tokens are compared based on
     * the numeric value and other tokens are compared lexically.
     * 
     * @param s1 the first sting to compare
     * @param s2 the second sting to compare
     * 
     * @return  a negative integer, zero, or a positive integer as this object
     *          is less than, equal to, or greater than the specified object.
     */
    public static int compareStrings (String s1, String s2) {
        int ret = 0;
        // Example: "track10.gpx" becomes ["track", "10", ".gpx"]. A null name gives an empty list,
        // so it compares equal to "".
        ArrayList<String> tokens1 = getTokensFromString(s1);
        ArrayList<String> tokens2 = getTokensFromString(s2);
        int i;
        for (i = 0; i < tokens1.size() && i<tokens2.size(); i++) {
            final String token1 = tokens1.get(i);
            final String token2 = tokens2.get(i);
            try {
                // Parsing succeeds only when both tokens are numeric. A digit token against a text
                // token throws here and falls back to a string compare.
                double token1AsDouble = Double.parseDouble(token1); 
                double token2AsDouble = Double.parseDouble(token2);
                
                if (token1AsDouble < token2AsDouble) {
                    ret = -1;
                } else if (token1AsDouble == token2AsDouble) {
                    // Digit runs with equal values are equal, so "a007" and "a7" compare as 0.
                    ret = 0;
                } else {
                    ret = 1;
                }    
            }
            catch (Exception e) {
                // If both strings aren't equal numbers,
                // compare the strings
                try {
                    // The compare uses char values and is case-sensitive, so "B" sorts before "a".
                    ret = token1.compareTo(token2);                
                }
                catch (Exception e1) {
                    // Not valid strings; unable to compare for some reason
                    ret = 0;
                    break;
                }
            }
            if (ret != 0) {
                // Strings aren't equal
                break;
            }
        }

        // When all shared tokens are equal, the name with fewer tokens sorts first, so "a" comes
        // before "a1".
        if (ret == 0) {
            // At this point, strings are equal up to this point
            if (tokens1.size() < tokens2.size()) {
                ret = -1;
            } else if (tokens1.size() > tokens2.size()) {
                ret = 1;
            }
        }
        return ret;
    }
    
    /**
     * 
     * @param s String to split into tokens
     * @return Number and non-number tokens from the given string
     */
    private static ArrayList<String> getTokensFromString (String s) {
        ArrayList<String> l = new ArrayList<String>();
        if (s != null) {
            char [] sArr= s.toCharArray();
            boolean isLastANumber = false;
            String currentToken = "";
            for(int i = 0; i < sArr.length; i++) {
                char c = sArr[i];
                if (c >= '0' && c <= '9') {
                    if (isLastANumber) {
                        // Multiple digits
                        currentToken += c;
                    }
                    else {
                        // A whitespace-only text token between digit runs is dropped: "1 2" gives
                        // ["1", "2"].
                        if (currentToken != null && (!currentToken.trim().equals(""))) {
                            String temp = new String(currentToken);
                            l.add(temp);
                        }
                        currentToken = "" + c;
                    }
                    isLastANumber = true;
                }
                else {
                    // The tokens can't contain digits
                    if (isLastANumber) { // This is the end of the last token
                        if (currentToken != null && (!currentToken.trim().equals(""))) {
                            String temp = new String(currentToken);
                            l.add(temp);
                        }
                        currentToken = "" + c;                      
                    }
                    else {
                        // Multiple separating characters
                        currentToken += c;
                    }
                    isLastANumber = false;
                }
            }
            // Unlike the checks above, this one does not trim, so trailing whitespace is kept as a
            // token: "1 " gives ["1", " "].
            if (currentToken != null && (!currentToken.equals(""))) {
                String temp = new String(currentToken);
                l.add(temp);
            }
            return l;
        }
        else {
            return l;
        }
    }
}
