/*
 * Lists extra accessibility entries for a place, passed in as parallel name and description lists
 * in the page arguments. onLoadRayPage reads the lists. populateElements builds a leading read-all
 * element and then one element per entry. Selecting the first element speaks every entry in order,
 * each preceded by a wait beep.
 */
package com.ray.gps.places.placereviewsactions;

import android.os.Bundle;
import android.util.Log;

import com.ray.framework.v3.activity.RayElement;
import com.ray.framework.v3.activity.RayListPage;
import com.ray.gps.R;
import com.ray.gps.places.utilities.SpeechTokens;
import com.tallanex.speech.RaySpeechEffect;
import com.tallanex.speech.RaySpeechItem;
import com.tallanex.speech.RaySpeechProperties;

import java.util.ArrayList;

public class MoreAccessibilityListPage extends RayListPage
{
	public static String LOG_TAG = "MORE ACCESSIBILITY LIST";
	
	public static String MORE_ACCESS_INFO_NAME_EXTRA = "MORE_ACCESS_INFO_NAME_EXTRA";
	public static String MORE_ACCESS_INFO_DESC_EXTRA = "MORE_ACCESS_INFO_DESC_EXTRA";
	
	/**
	 * Replaced in onLoadRayPage by the argument lists. Descriptions are read at the same index as
	 * names, so the description list must be at least as long as the name list.
	 */
	ArrayList<String> mMoreAccessInfoName = new ArrayList<String>();
	ArrayList<String> mMoreAccessInfoDesc = new ArrayList<String>();
	
	/**
	 * Built once in onLoadRayPage with cancel-previous turned off, and reused for every speak call
	 * in readAllAccessInfo.
	 */
	private RaySpeechProperties mRsp;
	@Override
	public void populateElements()
	{
		// First element reads all entries; the rest speak name followed by description
		RayElement[] moreAccessInfoElements = new RayElement[mMoreAccessInfoName.size() + 1];
		
		moreAccessInfoElements[0] = new RayElement();
		moreAccessInfoElements[0].setText(mSoltaLin.getText(SpeechTokens.READ_ALL_ACCESS));
		moreAccessInfoElements[0].setSpeechElement(SpeechTokens.READ_ALL_ACCESS);
		
		// Entry i sits at index i+1; for example, two names give three elements, with the second
		// name at index 2. Its speech is the name's items followed by the description's items,
		// while its text is the name alone.
		for(int i = 0; i < mMoreAccessInfoName.size(); i++)
		{
			ArrayList<RaySpeechItem> tok = SpeechTokens.getSpeechItemsSplitByLanguage(mMoreAccessInfoName.get(i));
			ArrayList<RaySpeechItem> descTok = SpeechTokens.getSpeechItemsSplitByLanguage(mMoreAccessInfoDesc.get(i));
			for(int j = 0; j < descTok.size(); j++)
			{
				tok.add(descTok.get(j));
			}
			moreAccessInfoElements[i+1] = new RayElement();
			moreAccessInfoElements[i+1].setText(mMoreAccessInfoName.get(i));
			moreAccessInfoElements[i+1].setSpeechElements(tok);
		}
		
		setElements(moreAccessInfoElements);

	}
	
	/**
	 * Only index 0 triggers anything here; selecting any other entry does nothing in this method.
	 */
	@Override
	public void onSelect()
	{
		int curItem = getCurrentIndex();
		if(curItem == 0)
		{
			readAllAccessInfo();
		}
	}

	@Override
	protected RaySpeechItem getPageName()
	{
		return SpeechTokens.MORE_ACCESSIBILITY_INFO;
	}
	
	/**
	 * Must run before populateElements, whose element count comes from the name list read here.
	 */
	@Override
	public void onLoadRayPage()
	{
		
		mRsp = new RaySpeechProperties();
		mRsp.setCancelPrevious(false);
		
		Bundle args = getArguments();
		mMoreAccessInfoName = args.getStringArrayList(MORE_ACCESS_INFO_NAME_EXTRA);
		mMoreAccessInfoDesc = args.getStringArrayList(MORE_ACCESS_INFO_DESC_EXTRA);
		
		Log.i(LOG_TAG,"Access name: " + mMoreAccessInfoName.toString());
		Log.i(LOG_TAG,"Access desc: " + mMoreAccessInfoDesc.toString());
		
		setRayPageIcon(R.drawable.ic_accessibility);
		
	}
	
	/**
	 * For each entry, queues a wait beep, then the name, then the description, all with mRsp.
	 */
	private void readAllAccessInfo()
	{
		for(int i = 0; i < mMoreAccessInfoName.size(); i++)
		{
			ArrayList<RaySpeechItem> nameTok = SpeechTokens.getSpeechItemsSplitByLanguage(mMoreAccessInfoName.get(i));
			ArrayList<RaySpeechItem> descTok = SpeechTokens.getSpeechItemsSplitByLanguage(mMoreAccessInfoDesc.get(i));
			
			mSoltaLin.speak(RaySpeechEffect.Beep.WAIT,mRsp);
			mSoltaLin.speak(nameTok,mRsp);
			mSoltaLin.speak(descTok,mRsp);
		}
	}

}
