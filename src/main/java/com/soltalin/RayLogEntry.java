/*
 * Plain holder for one log line, its tag and its timestamp.
 */
package com.soltalin;

public class RayLogEntry {
	public long mTimeStamp;
	public String mTag;
	public String mLine;
}
