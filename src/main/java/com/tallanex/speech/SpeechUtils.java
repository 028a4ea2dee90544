/*
 * Static helpers that register, look up, remove and repair speech entries kept by the
 * SoltaLinSpeechProvider content provider, where an entry is addressed as
 * CONTENT_URI/package/text. Every provider call is guarded by SoltaLin.isProviderExist, and
 * incoming text first goes through fixText, which strips slashes so the text stays a single path
 * segment. fixSpeech walks all entries of a package and, for each entry whose file is missing on
 * disk, may delete the row, remove its DownloadManager download and insert a new entry from the
 * stored link. No state is shared beyond the constants.
 */
package com.tallanex.speech;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.ixdelio.SoltaLinSpeechProvider;
import com.ixdelio.SpeechElement;
import com.soltalin.SoltaLin;

import java.io.File;
import java.util.Random;

/**
 * Each method first checks that SoltaLinSpeechProvider is installed. When it is not, the method
 * does nothing and returns null, or -1 for removeSpeech.
 */
public class SpeechUtils {
	private static final String TAG = "SpeechUtils";
	/**
	 * Passed as the selection string in fixSpeech; the provider decides what it means.
	 */
	private static final String FULL_QUERY = "full_query";
	
	/**
	 * Inserts only when url is non-null and not blank after trimming, so "  " yields null;
	 * otherwise returns the URI the provider gives for the new row.
	 */
	public static Uri requestSpeech(Context context, String package_name,
			String text, String url) {
		Uri uri = null;
		if (SoltaLin.isProviderExist(context,
				SoltaLinSpeechProvider.CONTENT_URI)) {
			if (url != null) {
				if (!url.trim().equals("")) {
					ContentValues cv = SpeechElement.getContentValues(
							package_name, fixText(text), url);
					ContentResolver resolver = context.getContentResolver();
					uri = resolver.insert(SoltaLinSpeechProvider.CONTENT_URI, cv);
				}
			}
		}
		return uri;
	}
	
	/**
	 * Unlike the four-argument form, a blank url is still inserted; only null is rejected.
	 */
	public static Uri requestSpeech(Context context, String package_name,
			String text, String url, boolean random) {
		Uri uri = null;
		if (SoltaLin.isProviderExist(context,
				SoltaLinSpeechProvider.CONTENT_URI)) {
			if (url != null) {
				ContentValues cv = SpeechElement.getContentValues(
						package_name, fixText(text), url, random);
				ContentResolver resolver = context.getContentResolver();
				uri = resolver.insert(SoltaLinSpeechProvider.CONTENT_URI, cv);
			}
		}
		return uri;
	}
	
	/**
	 * Same null-only check on url as the overload above, with the id passed through to the content
	 * values.
	 */
	public static Uri requestSpeech(Context context, String package_name,
			String text, String url, String id) {
		Uri uri = null;
		if (SoltaLin.isProviderExist(context,
				SoltaLinSpeechProvider.CONTENT_URI)) {
			if (url != null) {
				ContentValues cv = SpeechElement.getContentValues(
						package_name, fixText(text), url, id);
				ContentResolver resolver = context.getContentResolver();
				uri = resolver.insert(SoltaLinSpeechProvider.CONTENT_URI, cv);
			}
		}
		return uri;
	}
	
	public static Uri requestSpeech(Context context, String package_name,
			String text, String url, String id,
			String optional_filename_suffix) {
		Uri uri = null;
		if (SoltaLin.isProviderExist(context,
				SoltaLinSpeechProvider.CONTENT_URI)) {
			if (url != null) {
				// The suffix comes before id here, which is the reverse of this method's parameter
				// order.
				ContentValues cv = SpeechElement.getContentValues(
						package_name, fixText(text), url,
						optional_filename_suffix, id);
				ContentResolver resolver = context.getContentResolver();
				uri = resolver.insert(SoltaLinSpeechProvider.CONTENT_URI, cv);
			}
		}
		return uri;
	}
	
	public static int removeSpeech(Context context, String text) {
		// Uses the calling app's own package name as the entry's package segment.
		return removeSpeech(context, context.getPackageName(), text);
	}
	
	public static int removeSpeech(Context context, String package_name,
			String text) {
		// Holds the provider's deleted-row count, or stays -1 when the provider is absent.
		int res = -1;
		if (SoltaLin.isProviderExist(context,
				SoltaLinSpeechProvider.CONTENT_URI)) {
			String fixed_text = fixText(text);
			// For package "com.a" and text "a/b", fixText gives "ab", so the URI ends in com.a/ab.
			Uri uri = Uri.withAppendedPath(SoltaLinSpeechProvider.CONTENT_URI,
					package_name + "/" + fixed_text);
			ContentResolver resolver = context.getContentResolver();
			res = resolver.delete(uri, null, null);
		}
		return res;
	}
	
	/**
	 * Returns the s_file column of the first matching row, or null when the provider is absent,
	 * the query returns null or no row matches.
	 */
	public static String getSpeech(Context context, String package_name,
			String text) {
		String res = null;
		if (SoltaLin.isProviderExist(context,
				SoltaLinSpeechProvider.CONTENT_URI)) {
			String fixed_text = fixText(text);
			Uri uri = Uri.withAppendedPath(SoltaLinSpeechProvider.CONTENT_URI,
					package_name + "/" + fixed_text);
			ContentResolver resolver = context.getContentResolver();
			// the provider filters for finished downloads (status 223)
			Cursor cur = resolver.query(uri, null, "s_status=?",
					new String[] { String.valueOf(SpeechElement.STATUS_RAY_FINISHED) }, null);
			if (cur != null) {
				if (cur.moveToFirst()) {
					res = cur.getString(cur
							.getColumnIndex("s_file"));
				}
				// The cursor is closed whether or not a row was found.
				cur.close();
			}
		}
		return res;
	}
	
	/**
	 * Returns a report with one line per entry whose file is missing, each starting "FNF:", or an
	 * "Error - ..." message; the result is empty when every file exists and null when the provider
	 * is absent.
	 */
	public static String fixSpeech(Context context, String package_name) {
		String res = null;
		if (SoltaLin.isProviderExist(context,
				SoltaLinSpeechProvider.CONTENT_URI)) {
			
			Log.d(TAG, "Fixing speech for " + package_name);
			
			// A trailing slash with no text addresses every entry of the package.
			Uri uri = Uri.withAppendedPath(SoltaLinSpeechProvider.CONTENT_URI,
					package_name + "/");
			ContentResolver resolver = context.getContentResolver();
			Cursor cur = resolver.query(uri, null, FULL_QUERY, null, null);
			
			if (cur == null) {
				res = "Error - cur is NULL (package=" + package_name + ")";
				
			} else if (cur.getCount() == 0) {
				res = "Error - count is 0 (package=" + package_name + ")";
				cur.close();
				
			} else {
				if (cur.moveToFirst()) {
					StringBuffer t = new StringBuffer();
					long status = 0;
					int count = cur.getCount();
					Log.d(TAG, "count=" + count);
					// Iterates by the count read once, advancing the cursor at the end of each
					// pass.
					for (int i = 0; i < count; i++) {
						String text = cur.getString(cur
								.getColumnIndex("s_text"));
						String filename = cur.getString(cur
								.getColumnIndex("s_file"));
						File f = new File(filename);
						if (!f.exists()) {
							t.append("FNF: text=" + text + "(" + filename + ")");
							Log.d(TAG, "NO File: " + text + ": " + filename);
							// Status and download id are read only for entries whose file is
							// missing.
							status = cur.getLong(cur
									.getColumnIndex("s_status"));
							long downid = cur.getLong(cur
									.getColumnIndex("s_downid"));
							DownloadManager dm = (DownloadManager) context
									.getSystemService(Context.DOWNLOAD_SERVICE);
							DownloadManager.Query query = new DownloadManager.Query();
							// 224: failed, 222: started, 223: finished
							if (status == SpeechElement.STATUS_RAY_FAILED) {
								t.append(" Status: Failed");
								Log.d(TAG, "Failed");
								String link = cur.getString(cur
										.getColumnIndex("s_link"));
								// The delete URI uses the raw s_text value, not fixText output;
								// the row is removed, its download dropped, and a new entry
								// inserted from the stored link when one exists.
								int rows = context
										.getContentResolver()
										.delete(Uri
												.withAppendedPath(
														SoltaLinSpeechProvider.CONTENT_URI,
														package_name + "/"
																+ text), null,
												null);
								Log
										.d(TAG, rows
												+ " row deleted (" + text + ")");
								dm.remove(downid);
								if (link != null) {
									context
											.getContentResolver()
											.insert(
													SoltaLinSpeechProvider.CONTENT_URI,
													SpeechElement
															.getContentValues(
																	package_name,
																	text, link));
								}
							} else if (status == SpeechElement.STATUS_RAY_STARTED) {
								t.append(" Status: Started");
								Log.d(TAG, "Started");
								// Only when DownloadManager reports neither pending nor running,
								// for example successful, failed or paused, is the entry recycled
								// like a failed one.
								query.setFilterById(downid);
								Cursor cur2 = dm.query(query);
								if (cur2 != null) {
									if (cur2.moveToFirst()) {
										int colstatus = cur2
												.getInt(cur2
														.getColumnIndex(DownloadManager.COLUMN_STATUS));
										if (colstatus != DownloadManager.STATUS_PENDING
												&& colstatus != DownloadManager.STATUS_RUNNING) {
											String link = cur
													.getString(cur
															.getColumnIndex("s_link"));
											int rows = context
													.getContentResolver()
													.delete(
															Uri
																	.withAppendedPath(
																			SoltaLinSpeechProvider.CONTENT_URI,
																			package_name
																					+ "/"
																					+ text),
															null, null);
											Log.d(TAG, rows + " row deleted");
											dm.remove(downid);
											if (link != null) {
												context
														.getContentResolver()
														.insert(
																SoltaLinSpeechProvider.CONTENT_URI,
																SpeechElement
																		.getContentValues(
																				package_name,
																				text,
																				link));
											}
										} else {
											cur2.close();
										}
									}
									cur2.close();
								}
							}
							// A separate if rather than else-if, but status holds one value, so at
							// most one branch runs; a finished entry whose file is gone is
							// recycled as well.
							if (status == SpeechElement.STATUS_RAY_FINISHED) {
								t.append(" Status: Finished");
								Log.d(TAG, "Finished");
								String link = cur.getString(cur
										.getColumnIndex("s_link"));
								int rows = context
										.getContentResolver()
										.delete(
												Uri
														.withAppendedPath(
																SoltaLinSpeechProvider.CONTENT_URI,
																package_name
																		+ "/"
																		+ text),
												null, null);
								Log
										.d(TAG, rows
												+ " row deleted (" + text + ")");
								dm.remove(downid);
								if (link != null) {
									context
											.getContentResolver()
											.insert(
													SoltaLinSpeechProvider.CONTENT_URI,
													SpeechElement
															.getContentValues(
																	package_name,
																	text, link));
								}
							}
							// Ends the report line for this missing-file entry.
							t.append("\n");
						} else {
							Log.d(TAG, "OK: " + text + ": " + filename);
						}
						cur.moveToNext();
					}
					cur.close();
					res = t.toString();
				} else {
					res = "Error - cur.moveToFirst() (package=" + package_name
							+ ")";
					cur.close();
				}
			}
		}
		return res;
	}
	
	/**
	 * Builds an 8-character string of decimal digits, each from nextInt(10); because the seed is
	 * the current time, two calls in the same millisecond return the same string.
	 */
	public static String getRandomString() {
		Random rng = new Random(System.currentTimeMillis());
		String s = "";
		while (s.length() < 8) {
			s += String.valueOf(rng.nextInt(10));
		}
		return s;
	}
	
	private static String fixText(String text) {
		// Null becomes an empty string, so the URI ends in a bare "package/".
		if (text == null) {
			return "";
		} else {
			// Removes every slash, e.g. "a/b/c" becomes "abc".
			return replace(text, "/", "");
		}
	}
	
	/**
	 * Literal, non-regex replacement of each occurrence, scanning left to right without overlap;
	 * replace("aaa", "aa", "b") finds index 0, appends "b", resumes at 2, finds nothing and
	 * appends "a", giving "ba".
	 */
	public static String replace(String s, String one, String another) {
		if (s == null) {
			return null;
		}
		// Replacing a string with itself changes nothing, so the input is returned as is.
		if (one.equals(another)) {
			return s;
		}
		
		StringBuffer sb = new StringBuffer(s.length());
		int index;
		index = s.indexOf(one, 0);
		
		int start = 0;
		while (index != -1) {
			sb.append(s.substring(start, index)).append(another);
			start = index + one.length();
			index = s.indexOf(one, start);
		}
		
		// Appends the tail after the last match, or the whole string when there was no match.
		sb.append(s.substring(start));
		return sb.toString();
	}
	
}
