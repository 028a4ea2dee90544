/*
 * Static logging facade. Each call first writes to the platform log, then appends a timestamped
 * line tagged with its level to a bounded in-memory queue that getLog reads. keep and getLog both
 * lock on the class, so a read never sees a queue that is half updated.
 */
package com.ray.gps.movibility.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Locale;

/**
 * Application log. Each line goes to android.util.Log under TAG and is also kept in memory, so
 * that getLog can hand the text over (the settings page mails it). Only the newest MAX_LINES
 * lines are kept.
 */
public class Logger {
	public static String TAG = "Movibility";

	private static final int MAX_LINES = 1000;
	private static final ArrayDeque<String> sLines = new ArrayDeque<String>();
	/**
	 * Used only inside the synchronized keep, because one SimpleDateFormat instance must not
	 * format on two threads at once.
	 */
	private static final SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	public static void i(String txt) {
		Log.i(TAG, String.valueOf(txt));
		keep("I", txt);
	}

	public static void w(String txt) {
		Log.w(TAG, String.valueOf(txt));
		keep("W", txt);
	}

	public static void e(String txt) {
		Log.e(TAG, String.valueOf(txt));
		keep("E", txt);
	}

	/** The kept lines, oldest first, one per line. */
	public static synchronized String getLog() {
		StringBuilder sb = new StringBuilder();
		for (String line : sLines) {
			sb.append(line).append('\n');
		}
		return sb.toString();
	}

	private static synchronized void keep(String level, String txt) {
		// Removing before adding keeps the size at most MAX_LINES; the 1001st line drops the
		// oldest.
		if (sLines.size() >= MAX_LINES) {
			sLines.removeFirst();
		}
		// Each line reads "<timestamp> <level> <text>", and a null text is kept as "null".
		sLines.addLast(sFormat.format(new Date()) + " " + level + " " + txt);
	}
}
