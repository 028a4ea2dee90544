package com.ray.framework.v3.activity;

import android.view.MotionEvent;

/**
 * Raw touch handling plus a double-tap selection hook, on top of the list switches.
 */
public interface ITouch extends IList 
{
	/**
	 * 
	 * @param event Touch event
	 * @return true - handled
	 */
	public boolean onTouchEvent(MotionEvent event);
	
	/**
	 * This method is called  after using double tap
	 */
	public void onSelectTap();
}
