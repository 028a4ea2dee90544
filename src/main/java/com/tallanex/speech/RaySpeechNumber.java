/*
 * Holds a number as text for speech. Its getFileResource always fails with ok false and an empty
 * string, while getTTSResource returns the stored text.
 */
package com.tallanex.speech;

import android.content.Context;

/**
 * The speech item of number.
 * Use this class for creating speech of numeric item.
 */
public class RaySpeechNumber extends RaySpeechItem{

	private String mStringNumber;
	// ==========================================================================
	public <T extends Number> RaySpeechNumber(T number){
		try {
			// Whole values drop their fraction, so 3.0 gives "3" while 2.5 gives "2.5". A long
			// outside the int range is truncated by intValue, fails this test and keeps its full
			// digits. A null number throws here and is stored as "null".
			if(number.intValue() == number.doubleValue())
				mStringNumber = String.valueOf(number.intValue());
			else
				mStringNumber = String.valueOf(number);
		} catch (Exception ex) {
			mStringNumber = String.valueOf(number);
		}
		
	}// ctor
	// ==========================================================================
	public RaySpeechNumber(String pNum){
		mStringNumber = pNum;	
	}// ctor(String)
	// ==========================================================================
	
	// ==========================================================================
	public String getText() {
		return mStringNumber;
	}//getText
	// ==========================================================================
	
	// ==========================================================================
	@Override
	public SpeechResource getFileResource(Context pContext, int pLanguage){
		return new SpeechResource(new String[] { "" }, false);
	}
	// ==========================================================================
	@Override
	public SpeechResource getTTSResource(Context pContext) {
		return new SpeechResource(new String[] { mStringNumber }, true);
	}//getTTSResource
	// ==========================================================================

}//class RaySpeechNumber
