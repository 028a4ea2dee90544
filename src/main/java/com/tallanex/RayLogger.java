/*
 * Writes debug and info messages to the Android log, prefixing each with the caller's line number,
 * class and method, found by walking the current thread's stack. The public d overloads turn
 * numbers into strings and funnel into the private d, which honours the debug and code-location
 * switches. enter, exit and callingMethod always log at info level.
 */
package com.tallanex;

import android.util.Log;

/**
 * Better Log Messages.
 * 
 * Log Message Format: 
 * <Line Number in Java File>#<Classname>.<Methodname> : 
 * 
 * */
public class RayLogger {
		
	private static final String DEFAULT_TAG = "ray_log";
	private static final boolean DEBUG_MODE = true;
	private static final boolean CODE_LOCATION = true;
	
	private static void d(String tag, String msg, int stack_level) {
		// A null message is logged as an empty string.
		if(msg==null) msg = "";
		
		if(DEBUG_MODE) {
			if(CODE_LOCATION) {
				msg = getMethodName(stack_level) + " : " + msg;
			}
			Log.d(tag, msg);
		}		
	}
	
	public static void d(String tag, String msg) {
		d(tag, msg, 1);
	}
	
	public static void d(String msg) {
		d(DEFAULT_TAG, msg, 1);		
	}
	
	public static void d(String tag, int num) {
		d(tag, String.valueOf(num), 1);
	}
	
	public static void d(int num) {
		d(DEFAULT_TAG, String.valueOf(num), 1);		
	}
	
	public static void d(double num) {
		d(DEFAULT_TAG, String.valueOf(num), 1);		
	}
	
	public static void d(float num) {
		d(DEFAULT_TAG, String.valueOf(num), 1);		
	}
	
	public static void enter(String tag) {
		Log.i(tag, getMethodName(0) + " : " + "entering");
	}
	
	public static void enter() {
		Log.i(DEFAULT_TAG, getMethodName(0) + " : " + "entering");
	}
	
	public static void exit(String tag) {
		Log.i(tag, getMethodName(0) + " : " + "exiting");
	}
	
	public static void exit() {
		Log.i(DEFAULT_TAG, getMethodName(0) + " : " + "exiting");
	}
	
	public static void callingMethod(String tag) {
		Log.i(tag, getMethodName(0) + " : " + " from " + " : " + getMethodName(2));
	}
	
	private static String getMethodName(int depth) {		
		StackTraceElement[] ste = Thread.currentThread().getStackTrace();
		// The public d overloads pass depth 1 because the private d adds one frame that enter and
		// exit lack; callingMethod's depth 2 looks two frames higher.
		final int i = depth + 4; 		
		StackTraceElement e;
		// fall back to the bottom frame when the stack is too shallow
		if(ste.length>i) e = ste[i];
		else e = ste[ste.length-1];
		
		return e.getLineNumber() + "#" + e.getClassName() + "." + e.getMethodName();
	}	
}
