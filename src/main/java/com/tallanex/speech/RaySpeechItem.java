/*
 * Abstract base for anything that can be voiced: each subclass supplies its text, a file form for
 * a language and a text-to-speech form, each wrapped in SpeechResource.
 */
package com.tallanex.speech;

import android.content.Context;

abstract public class RaySpeechItem {

	public String getToken(){
		return getText();
	}//getToken
	// =========================================================================
	public abstract String getText();
	// =========================================================================
	public abstract SpeechResource getFileResource(Context pContext, int pLanguage);
	// =========================================================================
	public abstract SpeechResource  getTTSResource(Context pContext);
	// =========================================================================
	public boolean equals(RaySpeechItem pMatch){
		// This overloads Object.equals rather than overriding it, so it compares by text only
		// where the argument's static type is RaySpeechItem. A null text throws.
		return (getText().equals(pMatch.getText()));
	}//equals
	// =========================================================================
	// object to handle the result from getFile resource
	public class SpeechResource{

		public String[] result;
		public boolean ok;
		
		/**
		 * SpeechResource is an inner class, so each instance needs an enclosing item, which the
		 * subclasses supply by creating it in their own methods.
		 */
		public SpeechResource(String[] pResult, boolean pOk){
			result = pResult;
			ok = pOk;
		}
	}
}//class RaySpeechItem
