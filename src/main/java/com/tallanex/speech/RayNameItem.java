/*
 * Pairs display text with the speech items that voice it. Every constructor except the no-argument
 * one fills both sides; that one leaves the speech items null, and getTokens then falls back to
 * the text items. Arrays handed in are stored as they are, so later changes made by the caller
 * show through here.
 */
package com.tallanex.speech;

import java.util.ArrayList;

public class RayNameItem {

	private String[] mTextItems;
	private RaySpeechItem[] mSpeechItems;
	
	// ======================================================================
	public RayNameItem(String textItem, RaySpeechItem speechItem){
		mTextItems = new String[1];
		mTextItems[0] = textItem;
		mSpeechItems = new RaySpeechItem[1];
		mSpeechItems[0] = speechItem;
	}
	// ======================================================================
	public RayNameItem(String[] textItems, RaySpeechItem speechItem){
		mTextItems = textItems;
		mSpeechItems = new RaySpeechItem[1];
		mSpeechItems[0] = speechItem;
	}
	// ======================================================================
	public RayNameItem(RaySpeechItem speechItem){
		mTextItems = new String[1];
		// The text is taken from the speech item itself, so a null item throws here.
		mTextItems[0] = speechItem.getText();
		mSpeechItems = new RaySpeechItem[1];
		mSpeechItems[0] = speechItem;
	}
	// ======================================================================
	public RayNameItem(){
		mTextItems = new String[1];
		mTextItems[0] = "";
	}
	// ======================================================================
	public RayNameItem(String textItem, RaySpeechItem[] speechItems){
		mTextItems = new String[1];
		mTextItems[0] = textItem;
		mSpeechItems = speechItems;
	}
	// ======================================================================
	public RayNameItem(String textItem, ArrayList<RaySpeechItem> speechItems){
		mTextItems = new String[1];
		mTextItems[0] = textItem;
		// The array is sized to the list so toArray fills it instead of allocating another. The
		// list's elements are copied into it, but the items themselves are shared.
		mSpeechItems = new RaySpeechItem[speechItems.size()];
		mSpeechItems = speechItems.toArray(mSpeechItems);
	}
	// ======================================================================
	public String getText() {
		// Reads the first text item only, so an array set through the array constructor or
		// setTextItems must hold at least one entry.
		return mTextItems[0];
	}
	// ======================================================================
	public String[] getTextItems() {
		return mTextItems;
	}
	// ======================================================================
	public void setText(String mText) {
		this.mTextItems = new String[1];
		this.mTextItems[0] = mText;
	}
	// ======================================================================
	public void setTextItems(String[] mText) {
		this.mTextItems = mText;
	}
	// ======================================================================
	public String[] getTokens(){
		if(mSpeechItems != null){
			// Builds one token per speech item from getToken, which by default is the item's text.
			// The text items are returned only while no speech items are set.
			String[] mToken = new String[mSpeechItems.length];
			for (int i = 0; i < mToken.length; i++) 
				mToken[i] = mSpeechItems[i].getToken();
			
			return mToken;
		} else
			return mTextItems;
	}//getTokens
	// ======================================================================
	public RaySpeechItem[] getSpeechElements() {
		return mSpeechItems;
	}//getSpeechElements
	// ======================================================================
	public void setSpeechElements(RaySpeechItem[] mSpeechItems) {
		this.mSpeechItems = mSpeechItems;
	}//setSpeechElements
	// ======================================================================
	public void setSpeechElements(ArrayList<RaySpeechItem> mSpeechItems) {
		this.mSpeechItems = new RaySpeechItem[mSpeechItems.size()];
		this.mSpeechItems = mSpeechItems.toArray(this.mSpeechItems);
	}
	// ======================================================================
	public void setSpeechElements(RaySpeechItem mSpeechItem) {
		this.mSpeechItems = new RaySpeechItem[1];
		this.mSpeechItems[0] = mSpeechItem;
	}
	// ======================================================================
}//class RayNameItem
