/*
 * Holds one list entry: its text as both a joined string and separate items, the speech items
 * spoken for it, an icon, an arbitrary tag, and the position it had before any sorting.
 * RayElementPage.setElements writes the saved index and getCurrentIndex reads it back.
 */
package com.ray.framework.v3.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechTTS;

import java.util.ArrayList;

public class RayElement
{
	private String 				mConcatText   = null;
	private String[] 			mTextItems    = null;
	private RaySpeechItem[] 	mSpeechItems  = null;
	private RayIcon 			mIcon         = null;
	private Object 				mTag;
	private int 				mSavedIndex;
	
	public RayElement() {}
	
	/**
	 * Shares the source's text, speech and icon references. The tag and saved index are not
	 * copied.
	 */
	public RayElement(RayElement element) 
	{
		this.mConcatText  = element.mConcatText;
		this.mTextItems   = element.mTextItems;
		this.mSpeechItems = element.mSpeechItems;
		this.mIcon        = element.mIcon;
	}
	
	public RayElement(String text, RaySpeechItem speechElement, int iconResourceID)
	{
		setText(text);
		setSpeechElement(speechElement);
		setIcon(iconResourceID);
	}
	
	public RayElement(String text, RaySpeechItem speechElement, RayIcon icon) 
	{
		setText(text);
		setSpeechElement(speechElement);
		mIcon = icon;
	}
	
	public RayElement(String text) 
	{
		// A plain-text element speaks its own text through TTS and gets icon resource 0.
		this(text, new RaySpeechTTS(text), 0);
	}

	public void setText(String text)
	{
		// A single text keeps both forms in step: the joined string and a one-item array.
		mConcatText = text;
		mTextItems  = new String[1];
		mTextItems  [0] = text;
	}

	public void setText(String[] textArray) 
	{
		mTextItems = textArray;
		String text = "";
		for (String t : mTextItems)
			text = text + t + " ";
		mConcatText = text.replace(" ", "");
	}

	public String getText() 
	{
		return mConcatText;
	}
	
	public String[] getTextArray() 
	{
		return mTextItems;
	}
	
	public void setSpeechElements(RaySpeechItem[] speechElements)
	{
		mSpeechItems = speechElements;
	}
	
	public void setSpeechElements(ArrayList<RaySpeechItem> speechArray)
	{
		// Sizes the array to the list first so that toArray fills it in place.
		mSpeechItems = new RaySpeechItem[speechArray.size()];		
		speechArray.toArray(mSpeechItems);
	}	
	
	public void setSpeechElement(RaySpeechItem element)
	{
		mSpeechItems = new RaySpeechItem[1];
		mSpeechItems[0] = element;
	}

	public RaySpeechItem[] getSpeechElements() 
	{
		return mSpeechItems;
	}

	public void setIcon(RayIcon icon) 
	{
		mIcon = icon;
	}

	public void setIcon(int iconResourceID) 
	{
		mIcon = new RayIcon(iconResourceID);
	}
	
	public void setIcon(String customIconName) 
	{
		mIcon = new RayIcon(customIconName);
	}

	public int getIconResource() 
	{
		// Returns -1 when no icon is set.
		return mIcon != null ? mIcon.getResource() : -1;
	}
	
	public Drawable getIconDrawable(Context context) 
	{
		// Returns null when no icon is set; otherwise the icon resolves its own drawable through
		// the given context.
		return mIcon != null ? mIcon.getDrawable(context) : null;
	}
	
	public void setTag(Object tag)
	{
		mTag = tag;
	}
	
	public Object getTag()
	{
		return mTag;
	}
	
	void setSavedIndex(int index) { mSavedIndex = index; }
	int  getSavedIndex()          { return      mSavedIndex; }
}
