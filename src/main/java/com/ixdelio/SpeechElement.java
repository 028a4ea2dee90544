/*
 * Describes one speech request with column-name constants, status codes, a bean with accessors,
 * and static builders that pack request fields into ContentValues for a database write. The
 * overloads differ only in which optional columns they add. A key left out of the ContentValues is
 * simply not written.
 */
package com.ixdelio;

import android.content.ContentValues;
import android.provider.BaseColumns;

public class SpeechElement {
	
	/**
	 * Uses the platform _id column name, which cursor-backed adapters expect.
	 */
	public static final String SPEECH_ID = BaseColumns._ID;
	public static final String SPEECH_APP = "s_app";
	public static final String SPEECH_TEXT = "s_text";
	public static final String SPEECH_LINK = "s_link";
    public static final String SPEECH_FILE = "s_file";
	public static final String SPEECH_STATUS = "s_status";
	public static final String SPEECH_DOWN_ID = "s_downid";

	/**
	 * Optional keys: the random-name key is written with a marker value only when requested, and
	 * the prefix key carries a name prefix string.
	 */
	public static final String SPEECH_RANDOM_NAME = "s_random";
	public static final String SPEECH_NAME_PREFIX = "s_prefix";

	public static final int STATUS_RAY_STARTED = 222;
	public static final int STATUS_RAY_FINISHED = 223;
	public static final int STATUS_RAY_FAILED = 224;

    /**
     * These hold one row's values, but the ContentValues builders are static and never read them,
     * so the bean and the builders are not kept in step.
     */
    private long mId;
    private String mApp;
    private String mText;
    private String mLink;
    private String mFile;
    private long mStatus;
    private long mDownId;

    public long getId() {
		return mId;
	}


	public void setId(long id) {
		this.mId = id;
	}


    public String getApp() {
		return mApp;
	}

    public void setApp(String appPackage) {
		this.mApp = appPackage;
	}

    public String getText() {
		return mText;
	}

    public void setText(String text) {
		this.mText = text;
	}

    public void setLink(String link) {
        this.mLink = link;
    }

    public String getLink() {
        return mLink;
    }


	public String getFile() {
		return mFile;
	}


	public void setFile(String file) {
		mFile = file;
	}


	public long getStatus() {
		return mStatus;
	}


	public void setStatus(long status) {
		mStatus = status;
	}


	public long getDownId() {
		return mDownId;
	}


	public void setDownId(long downId) {
		mDownId = downId;
	}
	
	
	/**
	 * pTitle goes into the app column. Unlike the five-argument overload this sets no file column,
	 * and it adds no random-name flag.
	 */
	public static ContentValues getContentValues(String pTitle, String pText, String pLink, String pPrefix)
	{
		// Prepare the values for the db
		ContentValues cv = new ContentValues();

		// Set the app value
		cv.put(SpeechElement.SPEECH_APP, pTitle);

		// Set the text value
		cv.put(SpeechElement.SPEECH_TEXT, pText);
		cv.put(SpeechElement.SPEECH_LINK, pLink);
		cv.put(SpeechElement.SPEECH_NAME_PREFIX, pPrefix);
		
		// return new content values
		return cv;
	}
	
	public static ContentValues getContentValues(String pTitle, String pText, String pLink)
	{
		// Delegates with false, so no random-name key is added.
		return getContentValues(pTitle, pText, pLink, false);
	}
	
	public static ContentValues getContentValues(String pTitle, String pText, String pLink, boolean pRandomName)
	{
		// Prepare the values for the db
		ContentValues cv = new ContentValues();

		// Set the app value
		cv.put(SpeechElement.SPEECH_APP, pTitle);

		// Set the text value
		cv.put(SpeechElement.SPEECH_TEXT, pText);
		cv.put(SpeechElement.SPEECH_LINK, pLink);
		
		// If we need a random name
		if (pRandomName)
		{
			// Put new random name
			cv.put(SpeechElement.SPEECH_RANDOM_NAME, "ok");
		}
		
		// return new content values
		return cv;
	}

	/**
	 * Does everything the prefix overload does and also stores the file path, giving app, text,
	 * link, file and prefix columns.
	 */
	public static ContentValues getContentValues(String pTitle, String pText, String pLink, String pFile, String pPrefix) {
		// Prepare the values for the db
		ContentValues cv = new ContentValues();

		// Set the app value
		cv.put(SpeechElement.SPEECH_APP, pTitle);

		// Set the text value
		cv.put(SpeechElement.SPEECH_TEXT, pText);
		cv.put(SpeechElement.SPEECH_LINK, pLink);
		cv.put(SpeechElement.SPEECH_FILE, pFile);
		cv.put(SpeechElement.SPEECH_NAME_PREFIX, pPrefix);

		// return new content values
		return cv;
	}
	
	
	
}
