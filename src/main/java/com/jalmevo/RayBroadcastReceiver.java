package com.jalmevo;

import android.content.BroadcastReceiver;

import com.dalvirix.RayExceptionHandler;

/*
 * Base broadcast receiver class that every other ray receiver should extend
 * 
 *  This class installs the default handler for uncaught exceptions.
 */
public abstract class RayBroadcastReceiver extends BroadcastReceiver 
{
	/*
	 *  Constructor - just set the exception handler
	 */
	public RayBroadcastReceiver() 
	{
		// Set the any exception handler
		Thread.setDefaultUncaughtExceptionHandler(new RayExceptionHandler());
	}
}
