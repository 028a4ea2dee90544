/*
 * Records and removes history entries for this app in the SoltaLin history provider, doing nothing
 * when that provider is not installed. registerLastAction deletes the entry for the package and
 * object id before inserting a fresh one. The fresh entry holds the short text, the action intent
 * as a URI string and the current time. Entries are addressed by an app_id/object_id path on
 * insert and by an h_app and h_object selection on delete.
 */
package com.tallanex.notification;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ixdelio.HistoryElement;
import com.ixdelio.SoltaLinHistoryProvider;
import com.soltalin.SoltaLin;

public class HistoryUtils {
	private static final String TAG = "RHU";
	
	public static void registerLastAction(Context context, String [] short_text, String object_id, Intent action_intent) {
		if(!SoltaLin.isProviderExist(context, SoltaLinHistoryProvider.CONTENT_URI)) return;
		
		unregisterHistory(context, context.getPackageName(), object_id);
		registerHistory(context, context.getPackageName(), object_id, short_text, action_intent);
	}
	
	private static void registerHistory(Context context, String app_id, String object_id, String [] short_text, Intent action_intent) {
		
		if(!SoltaLin.isProviderExist(context, SoltaLinHistoryProvider.CONTENT_URI)) return;
		ContentValues values = new ContentValues();
		values.put("h_short", HistoryElement.getStringForArray(short_text));
		// A missing intent is stored as an empty string, not null.
		values.put("h_action", action_intent != null ? action_intent.toURI() : "");
		values.put("h_time", System.currentTimeMillis());
		context.getContentResolver().insert(Uri.withAppendedPath(SoltaLinHistoryProvider.CONTENT_URI, app_id + "/" + object_id), values);
	}
	
	public static void unregisterHistory(Context context, String object_id) {
		if(!SoltaLin.isProviderExist(context, SoltaLinHistoryProvider.CONTENT_URI)) return;
		
		String where = "h_app=? AND h_object=?";
		String [] whereArgs = new String[] {context.getApplicationContext().getPackageName(),
				object_id};		
		int count = context.getContentResolver().delete(SoltaLinHistoryProvider.CONTENT_URI, where, whereArgs);
		Log.i(TAG, count + " rows deleted");
	}
	
	public static void unregisterHistory(Context context, String app_id, String object_id) {
		if(!SoltaLin.isProviderExist(context, SoltaLinHistoryProvider.CONTENT_URI)) return;
		
		String where = "h_app=? AND h_object=?";
		// A null app_id falls back to the application's own package name, so this behaves like the
		// two-argument overload.
		String [] whereArgs = new String[] {app_id == null ? context.getApplicationContext().getPackageName() : app_id,
				object_id};		
		int count = context.getContentResolver().delete(SoltaLinHistoryProvider.CONTENT_URI, where, whereArgs);
		Log.i(TAG, count + " rows deleted");
	}
}
