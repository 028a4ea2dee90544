/*
 * Posts and removes notifications in the SoltaLin notification provider, each keyed by an
 * app_id/object_id URI path, and does nothing when that provider is missing. The shorter
 * registerNotification overloads wrap a single short text in an array and fill in nulls, false and
 * the caller's package name before reaching the full method. That method folds any earlier count
 * into the new row, inserts it, and announces it by speech unless the phone is silent or
 * vibrating. The low-memory pair posts and clears a fixed mem_issue notification under the
 * com.ray.manager app id.
 */
package com.tallanex.notification;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;

import com.ixdelio.NotificationElement;
import com.ixdelio.SoltaLinNotificationProvider;
import com.soltalin.SoltaLin;
import com.tallanex.speech.RaySpeechToken;

public class NotificationUtils {

    public static void registerNotification(Context context, String object_id, String short_text, boolean auto_increment) {
        registerNotification(context, object_id, new String [] {short_text}, null, null, null, false, auto_increment);
    }

    public static void registerNotification(Context context, String object_id, String [] short_text, boolean auto_increment) {
        registerNotification(context, object_id, short_text, null, null, null, false, auto_increment);
    }

    public static void registerNotification(Context context, String object_id, String short_text, String [] long_text, String url, Intent action_intent, boolean auto_repeat, boolean auto_increment) {
        registerNotification(context, object_id, new String [] {short_text}, long_text, url, action_intent, auto_repeat, auto_increment);
    }

    /**
     * Uses the caller's own package name as the app id.
     */
    public static void registerNotification(Context context, String object_id, String [] short_text, String [] long_text, String url, Intent action_intent, boolean auto_repeat, boolean auto_increment) {
        registerNotification(context, context.getPackageName(), object_id, short_text, long_text, url, action_intent, auto_repeat, auto_increment);
    }
	
	public static void registerLowMemoryNotification(Context context) {
		if(!SoltaLin.isProviderExist(context, SoltaLinNotificationProvider.CONTENT_URI)) return;
		
		// Deleting first clears the old row, since the call below passes auto_increment false and
		// would not delete it itself.
		context.getContentResolver().delete(Uri.withAppendedPath(SoltaLinNotificationProvider.CONTENT_URI, "com.ray.manager/mem_issue"), null, null);
		Uri tokenUri = SoltaLin.getTokenUri("com.ray.manager", "less_than_2g");
		final String object_id = "mem_issue";
		// The short text is the string form of a token URI rather than literal words.
		registerNotification(context, "com.ray.manager", object_id, new String [] {tokenUri.toString()}, null, null, null, false, false);
	}
	
	public static void unregisterLowMemoryNotification(Context context) {
		if(!SoltaLin.isProviderExist(context, SoltaLinNotificationProvider.CONTENT_URI)) return;
		
		final String object_id = "mem_issue";
		unregisterNotification(context, "com.ray.manager", object_id);
	}

    public static void registerNotification(Context context, String app_id, String object_id, String [] short_text, String [] long_text, String url, Intent action_intent, boolean auto_repeat, boolean auto_increment) {
        if(!SoltaLin.isProviderExist(context, SoltaLinNotificationProvider.CONTENT_URI)) return;

        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(SoltaLinNotificationProvider.CONTENT_URI, app_id + "/" + object_id), null, null, null, null);
        // Count example: auto_increment with an existing row whose n_count is 3 gives 4 and
        // deletes that row; auto_increment with no row gives 1; without auto_increment the count
        // is 0 and no existing row is removed here.
        int count = auto_increment ? 1 : 0;
        if(auto_increment && c!=null && c.getCount()>0 && c.moveToFirst()) {
            int c_id = c.getColumnIndex("n_count");
            int prev_count = c.getInt(c_id);
            count+=prev_count;
            context.getContentResolver().delete(Uri.withAppendedPath(SoltaLinNotificationProvider.CONTENT_URI, app_id + "/" + object_id), null, null);
        }
        // The cursor is closed whether or not a previous row was found.
        if(c!=null) c.close();

        ContentValues values = new ContentValues();
        values.put("n_short", NotificationElement.getStringForArray(short_text));
        values.put("n_long", NotificationElement.getStringForArray(long_text));
        values.put("n_audio", url);
        // Unlike the history entries, a missing intent is stored as null.
        values.put("n_action", action_intent != null ? action_intent.toURI() : null);
        values.put("n_autore", auto_repeat ? 1 : 0);
        // Every newly inserted notification starts unread.
        values.put("n_read", 0);
        values.put("n_time", System.currentTimeMillis());
        values.put("n_count", count);
        context.getContentResolver().insert(Uri.withAppendedPath(SoltaLinNotificationProvider.CONTENT_URI, app_id + "/" + object_id), values);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Speech plays only in normal ringer mode; silent and vibrate both suppress it.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT
                && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE)
            SoltaLin.getSystem(context).speak(RaySpeechToken.Notificiation.NEW_NOTIFICATION);
    }
	
	public static void unregisterNotification(Context context, String object_id) {
		if(!SoltaLin.isProviderExist(context, SoltaLinNotificationProvider.CONTENT_URI)) return;
		
		context.getContentResolver().delete(Uri.withAppendedPath(SoltaLinNotificationProvider.CONTENT_URI, context.getPackageName() + "/" + object_id), null, null);
	}
	
	public static void unregisterNotification(Context context, String app_id, String object_id) {
		if(!SoltaLin.isProviderExist(context, SoltaLinNotificationProvider.CONTENT_URI)) return;
		
		context.getContentResolver().delete(Uri.withAppendedPath(SoltaLinNotificationProvider.CONTENT_URI, app_id + "/" + object_id), null, null);
	}
}
