/*
 * Base for menu actions: subclasses implement launch, and the runtime class name serves as each
 * action's token.
 */
package com.dalvirix.menuactions;

import com.tallanex.speech.RaySpeechItem;

public abstract class ActionLauncher {
	RaySpeechItem mActionName;
	
	public abstract void launch(Object data);
	
	public RaySpeechItem getActionName(){
		return mActionName;
	}
	
	public String getActionToken(){
		return getClass().getName();
	}
}
