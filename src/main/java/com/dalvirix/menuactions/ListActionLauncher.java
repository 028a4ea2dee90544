/*
 * Base for list-menu actions that holds the owning activity, a spoken name and an optional default
 * index; all are fixed at construction except the name.
 */
package com.dalvirix.menuactions;

import com.dalvirix.RayActionActivity;
import com.tallanex.speech.RaySpeechItem;

public abstract class ListActionLauncher extends ActionLauncher {
	protected RayActionActivity mActionActivity;
	private int mDefaultActionIndex=-1;//index of the default action; -1 means there is no default one
	
	protected ListActionLauncher(RayActionActivity activity, RaySpeechItem actionName, int defaultActionIndex) {
		mActionName = actionName;
		mActionActivity=activity;
		mDefaultActionIndex=defaultActionIndex;
	}
	
	public int getDefaultActionIndex(){
		return mDefaultActionIndex;
	}
	
	/**
	 * Lets a screen relabel an action already placed in its list.
	 */
	public void setActionName(RaySpeechItem actionName){
		mActionName = actionName;
	}
	

}
