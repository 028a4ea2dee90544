/*
 * Log lines have the form "T:<uptime ms> <tag>:<text>". To write, call startLog, then addLogEntry,
 * then endLog. To read, call openLog, then readLogEntry until it returns null, then closeLog.
 * logToFile and logToLogcat both return false, so addLogEntry at present writes nothing anywhere.
 */
package com.soltalin;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Writes tagged, timestamped lines to a file under SoltaLin.getRayFilesPath() and reads them back
 * as RayLogEntry objects.
 */
public class TestLogger {

	private static final String FILE_NAME = "testlog.txt";
	Context mContext;
	FileWriter mLogOutput;
	private FileInputStream mIs;
	BufferedReader mLogReader;

	public TestLogger(Context context) {
		mContext = context;
	}

	public void startLog() {
		File directory = new File(SoltaLin.getRayFilesPath());
		directory.mkdirs();
		try {
			File logFile;

			logFile = new File(SoltaLin.getRayFilesPath() + "/" + FILE_NAME);
			// FileWriter(File) truncates any existing log.
			mLogOutput = new FileWriter(logFile);
		} catch (IOException e) {
			e.printStackTrace();
			throw new RayError("Log file does not exist");
		}
	}

	/**
	 * The writer is closed but the field keeps its reference, so readLog's non-null check still
	 * passes afterwards.
	 */
	public void endLog() {
		if(mLogOutput != null)
		{
			try {
				mLogOutput.close();
			} catch (IOException e) {
			
				e.printStackTrace();
			}
		}
	}

	/**
	 * Synchronized so lines from several threads are not interleaved. For logcat, DEBUG, ERROR and
	 * INFO all go out through Log.d, VERBOSE through Log.v, and any other level is dropped.
	 */
	public synchronized void addLogEntry(int logType, String tag, String line) {
		if (logToFile(tag) && (mLogOutput != null)) {
			String lineToWrite = "T:" + SystemClock.uptimeMillis() + " " + tag
					+ ":" + line + "\n";
			try {
				mLogOutput.write(lineToWrite);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

		if (logToLogcat(tag)) {
			switch (logType) {
			case Log.DEBUG:
				Log.d(tag, line);
				break;
			case Log.ERROR:
				Log.d(tag, line);
				break;
			case Log.INFO:
				Log.d(tag, line);
				break;
			case Log.VERBOSE:
				Log.v(tag, line);
				break;
			default:
				break;
			}
		}

	}

	private boolean logToLogcat(String tag) {
		return false;
	}

	private boolean logToFile(String tag) {
		return false;
	}

	/**
	 * Returns false if the file does not exist. The reader built here is the one readLog uses.
	 */
	public boolean openLog() {
		String filePath = SoltaLin.getRayFilesPath() + "/" + FILE_NAME;
		boolean fileOpen = true;

		File file = new File(filePath);

		try {
			mIs = new FileInputStream(file);
			InputStreamReader inputreader = new InputStreamReader(mIs);
			mLogReader = new BufferedReader(inputreader);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			fileOpen = false;
		}
		return fileOpen;
	}

	String readLog() {
		// The check is on the writer, not the reader, so startLog must have run in this instance.
		if (mLogOutput == null) {
			throw new RayError("Log file is closed");
		}
		String retVal = null;
		try {
			retVal = mLogReader.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return retVal;
	}

	public RayLogEntry readLogEntry() {
		RayLogEntry le = new RayLogEntry();
		String entryString = readLog();
 	
		if (entryString == null) {
			le = null;
		} else {
			// Trace "T:12345 RSSC:Speaking:hi": the first space is at index 7, so ts is "12345".
			// The first colon after it is at 12, so the tag is "RSSC" and the line is
			// "Speaking:hi". A tag must not contain a space or colon, while the text may.
			int indexOfEndOFTs = entryString.indexOf(" ");
			String ts = entryString.substring(2, indexOfEndOFTs);

			int indexOfColon = entryString.indexOf(":", indexOfEndOFTs);
			String tag = entryString.substring(indexOfEndOFTs + 1, indexOfColon);
			String line = entryString.substring(indexOfColon + 1);
			le.mLine = line;
			le.mTag = tag;
			le.mTimeStamp = Long.parseLong(ts);
		}

		return le;
	}

	public void closeLog() {
		// Closes the reader and stream only when the writer field is set.
		if (mLogOutput != null)
			try {
				mLogReader.close();
				mIs.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
