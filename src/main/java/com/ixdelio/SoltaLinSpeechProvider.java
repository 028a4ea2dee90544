/*
 * Defines the constants that address speech storage through a content URI.
 */
package com.ixdelio;

import android.net.Uri;

public class SoltaLinSpeechProvider 
{
	public static final String AUTHORITY = "com.ray.speech";
	
	public static final String SPEECH_STORAGE_PATH = "storage";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SPEECH_STORAGE_PATH);
    
    
}
