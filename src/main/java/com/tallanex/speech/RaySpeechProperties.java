/*
 * Bundles the options of one speech request into a mutable object with a getter and a setter for
 * each field. The no-argument constructor supplies the defaults, and the copy constructor
 * duplicates another instance field by field through its getters.
 */
package com.tallanex.speech;

import android.media.AudioManager;

import com.soltalin.SoltaLin;

public class RaySpeechProperties{
	/**
	 * TYPE_MEDIA and TYPE_TTS are the two named element type values, and the default element type
	 * of -1 matches neither.
	 */
	public static final int TYPE_MEDIA = 0;
	public static final int TYPE_TTS = 1;
	/**
	 * RaySpeechDigits reads this forced-language value as a request to use the current language.
	 */
	public static final int DEFAULT_LANGUAGE = -1;
	
	private boolean isCancelPrevious;
	private SoltaLin.OnSpeechCompleteListener mSpeechCompleteListener ;
	private long mDelay;
	/**
	 * Holds an AudioManager stream constant, and the no-argument constructor picks STREAM_MUSIC.
	 */
	private int mAudioStream;
	private int mForcedLanguage;
	private int mElementType;
	private boolean isRunSpeechCompleteOnInterrupt;
	
	// ========================================================================
	public RaySpeechProperties(
			SoltaLin.OnSpeechCompleteListener pSpeechCompleteListener, 
			int pForcedLanguage,
			boolean pCancelPrevious, 
			long pDelay, 
			int pAudioStream,
			int pElementType,
			boolean isRunSpeechCompleteOnInterrupt){
		
		// Values are stored exactly as given, and nothing here checks the language, the stream or
		// the delay.
		this.mSpeechCompleteListener = pSpeechCompleteListener;
		this.mForcedLanguage = pForcedLanguage;
		this.isCancelPrevious = pCancelPrevious;
		this.mDelay = pDelay;
		this.mAudioStream = pAudioStream;
		this.mElementType = pElementType;
		this.isRunSpeechCompleteOnInterrupt = isRunSpeechCompleteOnInterrupt;
	}//Constructor
	// =========================================================================
	public RaySpeechProperties() {
		// The defaults are: cancel-previous true, zero delay, the music stream, no listener,
		// element type -1, and no listener call on interrupt.
		isCancelPrevious = true;
		mDelay = 0;
		mForcedLanguage = DEFAULT_LANGUAGE;
		mAudioStream = AudioManager.STREAM_MUSIC;
		mSpeechCompleteListener = null;
		mElementType = -1;
		isRunSpeechCompleteOnInterrupt = false;
	}
	// =========================================================================
	public RaySpeechProperties(RaySpeechProperties pProperties) {
		// This is a shallow copy, so the listener object is shared with the source and both
		// instances report to the same listener. The source must not be null.
		isCancelPrevious = pProperties.isCancelPrevious();
		mDelay = pProperties.getDelay();
		mForcedLanguage = pProperties.getForcedLanguage();
		mAudioStream = pProperties.getAudioStream();
		mSpeechCompleteListener = pProperties.getOnSpeechCompleteListener();
		mElementType = pProperties.getElementType();
		isRunSpeechCompleteOnInterrupt = pProperties.isRunSpeechCompleteOnInterrupt();
	}
	// =========================================================================
	public SoltaLin.OnSpeechCompleteListener getOnSpeechCompleteListener() {
		return mSpeechCompleteListener;
	}
	// =========================================================================
	public void setOnSpeechCompleteListener(
			SoltaLin.OnSpeechCompleteListener pOnSpeechCompleteListener) {
		this.mSpeechCompleteListener = pOnSpeechCompleteListener;
	}
	// =========================================================================
	public int getForcedLanguage() {
		return mForcedLanguage;
	}
	// =========================================================================
	public void setForcedLanguage(int pForcedLanguage) {
		this.mForcedLanguage = pForcedLanguage;
	}
	// =========================================================================
	public boolean isCancelPrevious() {
		return isCancelPrevious;
	}
	// =========================================================================
	public void setCancelPrevious(boolean pCancelPrevious) {
		this.isCancelPrevious = pCancelPrevious;
	}
	// =========================================================================
	public long getDelay() {
		return mDelay;
	}
	// =========================================================================
	public void setDelay(long pDelay) {
		this.mDelay = pDelay;
	}
	// =========================================================================
	public int getAudioStream() {
		return mAudioStream;
	}
	public void setAudioStream(int pAudioStream) {
		this.mAudioStream = pAudioStream;
	}
	// =========================================================================
	public int getElementType() {
		return mElementType;
	}//getElementType
	public void setElementType(int pElementType) {
		this.mElementType = pElementType;
	}//setElementType
	// =========================================================================
	public void setRunSpeechCompleteOnInterrupt(boolean runSpeechCompleteOnInterrupt) {
		this.isRunSpeechCompleteOnInterrupt = runSpeechCompleteOnInterrupt;
	}
	public boolean isRunSpeechCompleteOnInterrupt() {
		return isRunSpeechCompleteOnInterrupt;
	}
	// =========================================================================
	
}//class RaySpeechProperties
