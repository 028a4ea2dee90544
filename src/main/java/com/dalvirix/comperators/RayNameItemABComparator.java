/*
 * Orders RayNameItem objects by their text so that embedded numbers compare by value, not
 * character by character. compare puts null items, then items with null text, after all others,
 * and passes two texts to compareStrings. compareStrings uses getTokensFromString to split each
 * text into runs of digits and runs of non-digits. It compares the runs pair by pair and breaks a
 * tie by putting the shorter run list first.
 */
package com.dalvirix.comperators;

import com.tallanex.speech.RayNameItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class RayNameItemABComparator implements Serializable, Comparator<RayNameItem>{

    /**
     * Fixed serialization version; changing it stops earlier serialized instances from
     * deserializing.
     */
    private static final long serialVersionUID = -4384613254338458813L;

    @Override
    public int compare(RayNameItem item1, RayNameItem item2) {
        int result = 0;
        
        if(item1 == null){
            // Nulls sort last: a null item is greater than any non-null one, and two nulls are
            // equal.
            return item2 == null ? 0 : 1;
        }else if(item2 == null){
            result = -1;
        }else if(item1.getText() == null){
            // The same rule applies to null text: it sorts after any non-null text.
            return item2.getText() == null ? 0 : 1;
        }else if(item2.getText() == null){
            result = -1;
        }
        else{
            result = compareStrings(item1.getText(),item2.getText());
        }
        return result;
    }
    
    @SuppressWarnings("unchecked")
    public static int compareStrings(String q1, String q2) {
        int result = 0;
        
        ArrayList<String> t1 = getTokensFromString(q1);
        ArrayList<String> t2 = getTokensFromString(q2);
        
        // Example: "Track 9" and "Track 10" give ["Track ", "9"] and ["Track ", "10"]. The first
        // pair is equal as strings and the second gives 9 < 10, so "Track 9" comes first.
        for(int i=0;i< t1.size() && i<t2.size(); i++){
            String q1_ = t1.get(i);
            String q2_ = t2.get(i);
            try{
                double d1 = Double.parseDouble(q1_);
                double d2 = Double.parseDouble(q2_);
                if(d1 < d2){
                    result = -1;
                }else if(d1 == d2){
                    result = 0;
                }else{
                    result = 1;
                }
            }
            catch(Exception ex){
                // Reached when either token is not a number, such as a word against a digit run,
                // so the pair is compared as strings.
                try{
                    result = q1_.compareTo(q2_);
                }
                catch(Exception ex2){
                    result = 0;
                    break;
                }
            }
            if(result != 0){
                break;
            }
        }
        // When the common part is equal, the text with fewer tokens comes first, so "a1" precedes
        // "a1b".
        if(result == 0){
            if(t1.size() < t2.size()){
                result = -1;
            }else if(t1.size() > t2.size()){
                result = 1;
            }
        }

        
        return result;
    }
    
    @SuppressWarnings("unchecked")
    private static ArrayList<String> getTokensFromString(String toParse){
        ArrayList<String> stringsAsList = new ArrayList<String>();
        
        if(toParse != null){
            char[] stringAsCharsArray = toParse.toCharArray();
            boolean lastWasNumber = false;
            String currString = "";
            for(int i=0;i<stringAsCharsArray.length;i++){
                char c = stringAsCharsArray[i];
                // Only ASCII digits start numeric runs, so signs and points split tokens: "-1.5"
                // gives ["-", "1", ".", "5"].
                if(c>='0' && c <='9'){//number found
                    if(lastWasNumber){//continue number
                        currString += c;
                    }else{//start from new number
                        // A non-digit run that is only whitespace is dropped here, so "1 2" gives
                        // ["1", "2"].
                        if(currString != null && !currString.trim().equals("")){
                            stringsAsList.add(new String(currString));
                        }
                        currString = ""+c;
                    }
                    lastWasNumber = true;
                }else{
                    if(lastWasNumber){//add number to list and start from new string
                        if(currString != null && !currString.trim().equals("")){
                            stringsAsList.add(new String(currString));
                        }
                        currString = ""+c;
                    }else{//continue string
                        currString += c;
                    }
                    lastWasNumber = false;
                }
            }
            if(currString !=null && !currString.equals("")){
                stringsAsList.add(new String(currString));
            }
        }
        return stringsAsList;
    }


}
