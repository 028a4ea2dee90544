/*
 * Speaks phrases through the platform TextToSpeech engine behind the RayTextToSpeech interface.
 * The constructor starts the engine, and its onInit callback wires utterance completion and then
 * tells the init listener. speak picks a locale per phrase and queues it. Completions reach the
 * completion listener keyed by the caller's tag.
 */
package com.soltalin;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;

public class NativeTextToSpeech extends RayTextToSpeech implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener 
{
	private TextToSpeech mTTS;
	
	public NativeTextToSpeech(Context context, OnTextToSpeechInitListener pListener)
	{
		// Set before the engine is created, because onInit calls it.
		mInitListener = pListener;
		mTTS = new TextToSpeech(context, this);
	}

	@Override
	public void onInit(int status) 
	{
		// The status argument is not checked, so the listener is told even if the engine failed to
		// start.
		mTTS.setOnUtteranceCompletedListener(this);
		mInitListener.onTextToSpeechInit();
	}

	@Override
	public void speak(String pPhrase, String pTag, int pAudioStream) 
	{
		HashMap<String, String> ttsParams = new HashMap<String, String>();
		ttsParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, pTag);
    	ttsParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(pAudioStream));
    	
    	pPhrase = pPhrase.replace("_", " ");
    	int ln = SoltaLin.getLanguageOfString(pPhrase);
    	// Other results, such as missing data, leave the previously set language in place.
    	switch (mTTS.isLanguageAvailable(SoltaLin.getLocale(ln)))
    	{
	    	// Not supported - fall back to english (language 1)
	    	case TextToSpeech.LANG_NOT_SUPPORTED:
	    		mTTS.setLanguage(SoltaLin.getLocale(SoltaLin.ENGLISH_US));
	    		break;
	    	case TextToSpeech.LANG_AVAILABLE:
	    	case TextToSpeech.LANG_COUNTRY_AVAILABLE:
	    		mTTS.setLanguage(SoltaLin.getLocale(ln));
	    		break;
    	}
    	
		// QUEUE_ADD appends after anything already playing. The tag is the utterance id later
		// handed to onUtteranceCompleted.
		mTTS.speak(pPhrase, TextToSpeech.QUEUE_ADD, ttsParams);
		
	}

	@Override
	public void shutdown() 
	{
		mTTS.shutdown();
	}

	@Override
	void setSpeed(float pSpeed) 
	{
		mTTS.setSpeechRate(pSpeed);
	}

	@Override
	void updateLanguage(int pLanguage) 
	{
		// There is no update language for the native voice engine, the language
		// is chosen per phrase in speak().
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) 
	{
		mCompleteListener.onTextToSpeechComplete(utteranceId);
	}

	@Override
	void stop() 
	{
		mTTS.stop();
	}

	@Override
	boolean isLanguageAvailable(int pLanguage) 
	{
		// Hebrew (language 2) is not supported by the native engine
		return (pLanguage == SoltaLin.HEBREW ? false : true);
	}
}
