/*
 * Voices a named label of a given package. getFileResource asks SpeechUtils.getSpeech for a
 * recorded file and falls back to the label text with ok false when no path comes back or the file
 * is gone. getTTSResource always offers the label to a speech engine.
 */
package com.tallanex.speech;

import android.content.Context;

import java.io.File;

/**
 * The speech Engine use this class in order to Get the speech of given word.
 * 
 */
public class RaySpeechLabel extends RaySpeechItem{
	
	private String mLabel;
	private String mPackageName;
	// ==========================================================================
	public RaySpeechLabel(String packageName, String name){
		mPackageName = packageName;
		mLabel = name;
	}//Constructor
	// ==========================================================================
	
	//***************************************************************************
	
	// ==========================================================================
	@Override
	public String getText() {
		return mLabel;
	}//getText
	// ==========================================================================
	
	// ==========================================================================
	//			Abstract Impl
	// ==========================================================================
	@Override
	public SpeechResource getFileResource(Context pContext, int pLanguage){
		String filePath = SpeechUtils.getSpeech(pContext, 
												mPackageName,
												mLabel);
		// A null path and a missing file are treated alike. In that case result holds the label
		// rather than a path, so ok must be checked before playing it.
		if ((filePath == null) || !(new File(filePath)).exists()){
			return new SpeechResource(new String[] { mLabel }, false);
		}
		return new SpeechResource(new String[] { filePath }, true);
	}//getFileResource
	// ==========================================================================
	@Override
	public SpeechResource getTTSResource(Context pContext){
		return new SpeechResource(new String[] { mLabel }, true);
	}//getTTSResource
	// ==========================================================================
}//class RaySpeechLabel
