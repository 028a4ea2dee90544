/*
 * Holds one library item as a plain bean whose fields mirror the column-name constants, plus an
 * int type meant to hold one of the ITEM_TYPE values. The description is kept as a JSON array
 * string: getStringForArray writes it, and geDescriptionArray reads it back as an array. The
 * action is kept as an intent URI string, and getActionIntent parses it into an Intent.
 */
package com.ixdelio;

import android.content.Intent;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

public class LibraryElement {
    /**
     * Column names; "_id" is the key column name that Android cursor adapters require.
     */
    public static final String LIBRARY_ID = "_id";
    public static final String LIBRARY_DESCRIPTION = "l_desctiption";
    public static final String LIBRARY_PROVIDER = "l_provider";
    public static final String LIBRARY_ACTION = "l_action";
    public static final String LIBRARY_DATE = "l_date";

    /**
     * Defined values for mType; setType accepts any int.
     */
    public static final int ITEM_TYPE_MAGAZINE = 0;
    public static final int ITEM_TYPE_BOOK = 1;
    
    private long mId;
    private String mDescription;
    private String mProviderUri;
    private String mAction;
    private long mTime;
    private int mType;

    /**
     * For {"a","b"} this gives ["a","b"]; a null array makes the loop throw, and the catch returns
     * null.
     */
    public static String getStringForArray(String[] array){
        String result = null;
        try{
            JSONArray jsonArray = new JSONArray();
            for(String str: array){
                jsonArray.put(str);
            }
            result = jsonArray.toString();
        }
        catch(Exception ex){
            result = null;
        }
        return result;
    }

    /**
     * Yields null, not an empty array, for an empty JSON array, and null with a logged trace for
     * unparseable text.
     */
    private String[] getArrayFromJSON(String strArray){
        String[] resultArray = null;
        try {
            JSONArray jsonArray = new JSONArray(strArray);
            if(jsonArray!=null && jsonArray.length()>0){
                resultArray = new String[jsonArray.length()];
                for(int i=0;i<jsonArray.length();i++){
                    String str = jsonArray.getString(i);
                    resultArray[i]=str;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultArray;
    }

    /**
     * Expects the format written by getStringForArray.
     */
    public String[] geDescriptionArray(){
        return getArrayFromJSON(this.mDescription);
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getProviderUri() {
        return mProviderUri;
    }
    public void setProviderUri(String mProviderUri) {
        this.mProviderUri = mProviderUri;
    }

    public long getTime() {
        return mTime;
    }
    
    public void setTime(long time) {
        this.mTime = time;
    }
    
    /**
     * Returns null when mAction is null or cannot be parsed as an intent URI.
     */
    public Intent getActionIntent(){
        Intent intent = null;
        try {
            if (mAction != null) {
                // Expects the intent URI form that Intent.toUri produces.
                intent = Intent.getIntent(mAction);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return intent;
    }
    public void setAction(String action) {
        this.mAction = action;
    }
    
    public String getAction() {
        return mAction;
    }
    
    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }
}
