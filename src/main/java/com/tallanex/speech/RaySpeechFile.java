/*
 * Speaks a sound file given by its path. getFileResource returns the path when the file exists and
 * otherwise the file form of the system NOT_RECOGNIZED token. getTTSResource always returns that
 * token's text form.
 */
package com.tallanex.speech;

import android.content.Context;

import java.io.File;

/**
 * The speech item of a sound file.
 * 
 */
public class RaySpeechFile extends RaySpeechItem{

	private String mFileUri;
	// ==========================================================================
	public RaySpeechFile(String name){
		mFileUri = name;
	}
	// ==========================================================================
	public String getFileUri() {
		return mFileUri;
	}
	// ==========================================================================
	public void setFileUri(String fileName) {
		this.mFileUri = fileName;
	}
	// ==========================================================================
	
	// ==========================================================================
	@Override
	public String getText() {
		// The path doubles as the text, so getToken and equals compare paths.
		return mFileUri;
	}
	// ==========================================================================
	
	// ==========================================================================
	@Override
	public SpeechResource getFileResource(Context pContext, int pLanguage){
		if(new File(mFileUri).exists()){
			
			// Existence is checked again for the ok flag, so a file removed between the two checks
			// yields its path with ok false.
			return new SpeechResource(new String[] { mFileUri }, new File(mFileUri).exists());
		}
		else {
			return RaySpeechToken.System.NOT_RECOGNIZED.getFileResource(pContext, pLanguage);
		}
	}
	// ==========================================================================
	@Override
	public SpeechResource getTTSResource(Context pContext){
		return RaySpeechToken.System.NOT_RECOGNIZED.getTTSResource(pContext);
	}
	// ==========================================================================
	// ==========================================================================
}//class RaySpeechFile
