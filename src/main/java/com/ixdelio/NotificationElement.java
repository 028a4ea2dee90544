/*
 * Holds one notification record as a plain bean whose fields mirror the column-name constants. The
 * short and long descriptions are each kept as a JSON array string. getStringForArray builds one
 * from a String array, and geShortDescriptionArray and geLongDescriptionArray decode them through
 * getArrayFromJSON. The read state is an int flag using NO and YES, and the action is an intent
 * URI string that getActionIntent parses.
 */
package com.ixdelio;

import android.content.Intent;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

public class NotificationElement {
    /**
     * Column names; "_id" is the key column name that Android cursor adapters require.
     */
    public static final String NOTIFY_ID = "_id";
    public static final String NOTIFY_SHORT = "n_short";
    public static final String NOTIFY_LONG = "n_long";
    public static final String NOTIFY_AUDIO = "n_audio";
    public static final String NOTIFY_APP = "n_app";
    public static final String NOTIFY_TAG = "n_tag";
    public static final String NOTIFY_ACTION = "n_action";
    public static final String NOTIFY_AUTO_RE = "n_autore";
    public static final String NOTIFY_READ = "n_read";
    public static final String NOTIFY_TIME = "n_time";
    public static final String NOTIFY_COUNT = "n_count";
    
    /**
     * Integer flag values for int fields such as mRead.
     */
    public static final int NO = 0;
    public static final int YES = 1;

    private long mId;
    private String mShortDescription;
    private String mLongDescription;
    private String mAudioDescription;
    private String mApp;
    private String mTag;
    private String mAction;
    private int mRepeat;
    private int mRead;
    private long mTime;
    private int mCount;

    /**
     * For {"a","b"} this returns ["a","b"]; a null array makes the loop throw, and the catch
     * returns null.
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
    public String getLongDescription() {
        return mLongDescription;
    }
    
    /**
     * Both decoders expect the format written by getStringForArray.
     */
    public String[] geShortDescriptionArray(){
        return getArrayFromJSON(this.mShortDescription);
    }
    
    public String[] geLongDescriptionArray(){
        return getArrayFromJSON(this.mLongDescription);
    }
    
    /**
     * Yields null, not an empty array, when the JSON array is empty; unparseable text is logged
     * and also yields null, so callers must check for null.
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
    
    public void setLongDescription(String longDescription) {
        this.mLongDescription = longDescription;
    }
    public String getAudioDescription() {
        return mAudioDescription;
    }
    public void setAudioDescription(String audioDescription) {
        this.mAudioDescription = audioDescription;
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
     * Returns null when mAction is null or is not a valid intent URI, which is the form
     * Intent.toUri produces; a parse failure is logged.
     */
    public Intent getActionIntent(){
        Intent intent = null;
        try {
            if(mAction!=null){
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
    public int getRepeat() {
        return mRepeat;
    }
    public void setRepeat(int repeat) {
        this.mRepeat = repeat;
    }
    public int getRead() {
        return mRead;
    }

    /**
     * True only for exactly YES (1); a stored 2 or -1 reads as false.
     */
    public boolean isRead() {
        return mRead == YES;
    }
    /**
     * Accepts any int; pass NO or YES so that isRead gives the expected answer.
     */
    public void setRead(int read) {
        this.mRead = read;
    }
    public long getTime() {
        return mTime;
    }
    public void setTime(long time) {
        this.mTime = time;
    }
    public int getCount() {
        return mCount;
    }
    
    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
