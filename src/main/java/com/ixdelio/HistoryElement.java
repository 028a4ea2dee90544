/*
 * Holds one history record as a plain bean whose fields mirror the column-name constants. The
 * short description is kept as a JSON array string: getStringForArray builds it from a String
 * array, and geShortDescriptionArray decodes it back. The action is kept as an intent URI string,
 * and getActionIntent turns it into an Intent on demand.
 */
package com.ixdelio;

import android.content.Intent;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

public class HistoryElement {
    /**
     * Column names; "_id" is the key column name that Android cursor adapters require.
     */
    public static final String HISTORY_ID = "_id";
    public static final String HISTORY_SHORT = "h_short";
    public static final String HISTORY_APP = "h_app";
    public static final String HISTORY_OBJECT = "h_object";
    public static final String HISTORY_ACTION = "h_action";
    public static final String HISTORY_TIME = "h_time";

    public static final int NO = 0;
    public static final int YES = 1;

    private long mId;
    private String mShortDescription;
    private String mApp;
    private String mTag;
    private String mAction;
    private long mTime;
    
    /**
     * For {"a","b"} this gives the text ["a","b"]; a null array makes the loop throw, and the
     * catch returns null.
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
    
    
    
    public long getId() {
        return mId;
    }
    public void setId(long id) {
        this.mId = id;
    }
    public String getShortDescription() {
        return mShortDescription;
    }
    public void setShortDescription(String shortDescription) {
        this.mShortDescription = shortDescription;
    }
    
    public String[] geShortDescriptionArray(){
        // Expects the format written by getStringForArray.
        return getArrayFromJSON(this.mShortDescription);
    }

    public String getApp() {
        return mApp;
    }
    public void setApp(String app) {
        this.mApp = app;
    }
    public String getTag() {
        return mTag;
    }
    public void setTag(String tag) {
        this.mTag = tag;
    }
    
    public String getAction() {
        return mAction;
    }
    
    /**
     * Returns null when mAction is null or cannot be parsed as an intent URI.
     */
    public Intent getActionIntent(){
        Intent intent = null;
        try {
            if(mAction!=null){
                // The stored string must be in the intent URI form that Intent.toUri produces.
                intent=Intent.getIntent(mAction);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return intent;
    }
    
    public void setAction(String action) {
        this.mAction = action;
    }
    public long getTime() {
        return mTime;
    }
    public void setTime(long time) {
        this.mTime = time;
    }
    
    /**
     * An empty JSON array gives null rather than an empty array, so callers must check for null;
     * unparseable text is logged and also gives null.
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
}
