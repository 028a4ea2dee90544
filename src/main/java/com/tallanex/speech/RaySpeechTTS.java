/*
 * Wraps a string for a speech engine. getTTSResource returns the string as is with ok true, and
 * getFileResource always returns an empty string with ok false, so there is no recorded file form.
 */
package com.tallanex.speech;

import android.content.Context;

/**
 * Use this class in order to create speech item from given word.
 * 
 */
public class RaySpeechTTS extends RaySpeechItem{

	private String mSpeechString;
	// ==========================================================================
	public RaySpeechTTS(String speechString){
		mSpeechString = speechString;
	}//Constructor
	// ==========================================================================
	@Override
	public String getText() {
		return mSpeechString;
	}//getText
	// ==========================================================================
	@Override
	public SpeechResource getFileResource(Context pContext, int pLanguage){
		return new SpeechResource(new String[] { "" }, false);
	}//getFileResource
	// ==========================================================================
	@Override
	public SpeechResource getTTSResource(Context pContext){
		return new SpeechResource(new String[] { mSpeechString }, true);
	}//getTTSResource
}//class RaySpeechTTS
