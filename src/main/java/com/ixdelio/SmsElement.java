/*
 * Holds one SMS record as a mutable bean: its id, direction, phone number, body, audio file path,
 * read flag and received time. String keys name each field, and int codes stand for direction and
 * read state. A static helper turns a string array into JSON array text.
 */
package com.ixdelio;

import org.json.JSONArray;

public class SmsElement 
{
    public static final String SMS_ID = "id";
	public static final String SMS_TYPE = "type";
	public static final String SMS_PHONE_NUM = "phone_num";
	public static final String SMS_BODY = "body";
	public static final String SMS_AUDIO_FILE = "audio_file";
	public static final String SMS_IS_READ = "is_read";
	public static final String SMS_RECEIVED_DATE = "received_date";
	
	/**
	 * Codes stored in mType.
	 */
	public static final int IN = 0;
	public static final int OUT = 1;

	/**
	 * Codes stored in mIsRead, matching the note on that field.
	 */
	public static final int UNREAD = 0;
	public static final int READ = 1;
	
    private long mId;
    private int mType; 
    private String mPhoneNum;
	private String mBody;
    private String mAudioFile;
    private int mIsRead; //0- unread, 1- read.
    private long mReceivedDate;

    public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}
	
	public int getType() {
		return mType;
	}

	public void setType(int pType) {
		this.mType = pType;
	}

	public String getPhoneNum() {
		return mPhoneNum;
	}

	public void setPhoneNum(String pPhoneNum) {
		this.mPhoneNum = pPhoneNum;
	}
	
	public String getBody() {
		return mBody;
	}

	public void setBody(String pBody) {
		this.mBody = pBody;
	}

	public String getAudioFile() {
		return mAudioFile;
	}

	public void setAudioFile(String pAudioFile) {
		this.mAudioFile = pAudioFile;
	}
	
	public int getIsRead() {
		return mIsRead;
	}

	public void setIsRead(int pIsRead) {
		this.mIsRead = pIsRead;
	}
	
	public long getReceivedDate() {
		return mReceivedDate;
	}

	public void setReceivedDate(long pReceivedDate) {
		this.mReceivedDate = pReceivedDate;
	}
	
	/**
	 * Builds the text by appending each element in array order, so {"a","b"} yields ["a","b"] and
	 * an empty array yields [].
	 */
	public static String getStringForArray(String[] pArray)
	{
		// Create app_names object
		String appNames = null;
		
		// A null array makes the for-each throw; the catch swallows it, so the method returns
		// null.
		try 
		{
			// Create JSON array
			JSONArray jsonArray = new JSONArray();
			
			// Iterate loaded array
			for (String appName : pArray) 
			{
				// Put to json array
				jsonArray.put(appName);
			}
			
			// set to app name
			appNames = jsonArray.toString(); 
		} 
		catch (Exception e) 
		{
			// Ignore
		}
		
		// Return combined array
		return appNames;
	}
}
