/*
 * Keeps translated strings in one map keyed by the text id plus a two-letter language suffix, and
 * looks them up with the same key scheme. registerText and getText each turn a
 * SoltaLinSpeechController language code into that suffix with their own switch, so the two
 * switches must map codes the same way or lookups miss.
 */
package com.soltalin;

import android.content.res.Resources;
import android.util.Log;

import java.util.HashMap;

/**
 * Class for holding localized text.
 * 
 * The broker will return the translation string if it exists, or the text ID if
 * not (e.g, "hello" will be returned if there is no translation string for id
 * "hello").
 * 
 */
public class RayTextBroker {
	private static final String TAG = "RTB";
	Resources mResources;
	/**
	 * Static, so all brokers share it, yet each constructor call replaces it; texts registered
	 * through an earlier broker are lost once a new one is built.
	 */
	static HashMap<String, String> mTextIdsMap;

	public RayTextBroker(Resources res) {
		mTextIdsMap = new HashMap<String, String>();
		mResources = res;
	}

	/**
	 * Stores text under id plus suffix, e.g. id "hello" in FRENCH becomes key "hello-fr".
	 * ENGLISH_US and ENGLISH_GB share "-en", so the later registration wins for both. Registering
	 * the same id and language again overwrites it. An unknown language code is only logged and
	 * nothing is stored.
	 */
	public void registerText(String id, int language, String text) {
		switch (language) {
		case SoltaLinSpeechController.ENGLISH_US:
		case SoltaLinSpeechController.ENGLISH_GB:
			mTextIdsMap.put(id + "-en", text);
			break;
		case SoltaLinSpeechController.HEBREW:
			mTextIdsMap.put(id + "-he", text);
			break;
		case SoltaLinSpeechController.FRENCH:
			mTextIdsMap.put(id + "-fr", text);
			break;
		case SoltaLinSpeechController.ARABIC:
			mTextIdsMap.put(id + "-ar", text);
			break;
		case SoltaLinSpeechController.DUTCH:
			mTextIdsMap.put(id + "-nl", text);
			break;
		case SoltaLinSpeechController.PORTUGUESE_BR:
			mTextIdsMap.put(id + "-pt", text);
			break;
		case SoltaLinSpeechController.TURKISH:
			mTextIdsMap.put(id + "-tr", text);
			break;
		case SoltaLinSpeechController.RUSSIAN:
			mTextIdsMap.put(id + "-ru", text);
			break;
		case SoltaLinSpeechController.GERMAN:
			mTextIdsMap.put(id + "-de", text);
			break;
		case SoltaLinSpeechController.SPANISH:
			mTextIdsMap.put(id + "-es", text);
			break;
		case SoltaLinSpeechController.CHINESE:
			mTextIdsMap.put(id + "-zh", text);
			break;
		default:
			Log.d(TAG, "Ivalid language");
		}
	}

	/**
	 * Builds the same key as registerText. An unknown language code throws RayError here, while
	 * registerText only logs it.
	 */
	public String getText(String id, int language) {
		String retText;
		switch (language) {
		case SoltaLinSpeechController.ENGLISH_US:
		case SoltaLinSpeechController.ENGLISH_GB:
			retText = mTextIdsMap.get(id + "-en");
			break;
		case SoltaLinSpeechController.HEBREW:
			retText = mTextIdsMap.get(id + "-he");
			break;
		case SoltaLinSpeechController.FRENCH:
			retText = mTextIdsMap.get(id + "-fr");
			break;
		case SoltaLinSpeechController.ARABIC:
			retText = mTextIdsMap.get(id + "-ar");
			break;
		case SoltaLinSpeechController.DUTCH:
			retText = mTextIdsMap.get(id + "-nl");
			break;
		case SoltaLinSpeechController.PORTUGUESE_BR:
			retText = mTextIdsMap.get(id + "-pt");
			break;
		case SoltaLinSpeechController.TURKISH:
			retText = mTextIdsMap.get(id + "-tr");
			break;
		case SoltaLinSpeechController.RUSSIAN:
			retText = mTextIdsMap.get(id + "-ru");
			break;
		case SoltaLinSpeechController.GERMAN:
			retText = mTextIdsMap.get(id + "-de");
			break;
		case SoltaLinSpeechController.SPANISH:
			retText = mTextIdsMap.get(id + "-es");
			break;
		case SoltaLinSpeechController.CHINESE:
			retText = mTextIdsMap.get(id + "-zh");
			break;
		default:
			Log.d(TAG, "Ivalid language");
			throw new RayError("Acessing non existing language");

		}

		// With no registered translation, the id itself is the result, e.g. "hello".
		if (retText == null) {
			return id;
		}

		return retText;

	}
}
