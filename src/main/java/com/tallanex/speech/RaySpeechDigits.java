/*
 * Speaks a string of digits and the plus, star and hash keys one character at a time.
 * getFileResource looks up each character in a shared table of tokens and collects the first file
 * path of each token. getTTSResource instead sends the string with a space after every character,
 * so a speech engine reads it character by character.
 */
package com.tallanex.speech;

import android.content.Context;

import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechToken.Key;
import com.tallanex.speech.RaySpeechToken.Number;

import java.util.HashMap;

public class RaySpeechDigits extends RaySpeechItem{

	private String mNumber;
	// ==========================================================================
	public RaySpeechDigits(String pNumber){
		mNumber = pNumber;
	}
	// ==========================================================================
	
	// ==========================================================================
	public String getText() {
		return mNumber;
	}
	// ==========================================================================
	
	// ==========================================================================
	@Override
	public SpeechResource getFileResource(Context pContext, int pLanguage){
		// DEFAULT_LANGUAGE is replaced by the current language before the tokens are asked for
		// their files.
		if (pLanguage == RaySpeechProperties.DEFAULT_LANGUAGE){
			pLanguage = SoltaLin.getCurrentLanguage();
		}
		RaySpeechToken aToken;
		String[] sNum = new String[mNumber.length()];
		for (int i = 0; i < mNumber.length(); i++) {
			try {
				// A character outside the table gives a null token, and the call then throws. The
				// catch returns the paths found so far with ok false and leaves the later slots
				// null, so "1-2" yields the path for ONE followed by two nulls.
				aToken = mtokenMap.get(mNumber.charAt(i));
				sNum[i] = aToken.getFileResource(pContext, pLanguage).result[0];
			} catch (Exception e) {
				e.printStackTrace();
				// stop at the first digit without a file
				return new SpeechResource(sNum, false);
			}	
		}
		return new SpeechResource(sNum, true);
	}
	// ==========================================================================
	@Override
	public SpeechResource getTTSResource(Context pContext){
		// For "123" the engine gets "1 2 3 " with a trailing space, while an empty string gives an
		// array holding one null.
		return new SpeechResource(new String[] { insertSpaces(mNumber) }, true);
	}
	// ==========================================================================
	//			Helpers
	// ==========================================================================
	private static HashMap<Character, RaySpeechToken> mtokenMap;
	static{
		// Holds thirteen entries: the ten digits plus the plus, star and hash keys. The table is
		// filled once when the class loads and is shared by every instance.
		mtokenMap = new HashMap<Character, RaySpeechToken>();
		mtokenMap.put('0', Number.ZERO);
		mtokenMap.put('1', Number.ONE);
		mtokenMap.put('2', Number.TWO);
		mtokenMap.put('3', Number.THREE);
		mtokenMap.put('4', Number.FOUR);
		mtokenMap.put('5', Number.FIVE);
		mtokenMap.put('6', Number.SIX);
		mtokenMap.put('7', Number.SEVEN);
		mtokenMap.put('8', Number.EIGHT);
		mtokenMap.put('9', Number.NINE);
		mtokenMap.put('+', Key.PLUS);
		mtokenMap.put('*', Key.STAR);
		mtokenMap.put('#', Key.HASH);
	}//static
	// ==========================================================================
	private static String insertSpaces(String pString){
		if (pString == null || pString.length() <= 0){
			return null;
		}

		char[] chars = new char[2 * pString.length()];
		for (int i = 0; i < pString.length(); i++){
			chars[2 * i] = pString.charAt(i);
			chars[2 * i + 1] = ' ';
		}

		return new String(chars);
	}
	// ==========================================================================
}//class RaySpeechDigits
