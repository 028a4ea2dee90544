/*
 * Stores and reads settings in the RaySettings provider, returning 0 or null when it is absent.
 * setSetting updates the field's row and inserts one when nothing was updated. For non-local
 * changes to fields on a fixed server list, it also sets the synced setting to "0" and starts the
 * upload service.
 */
package com.tallanex.settings;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.ixdelio.RaySettingsProvider;
import com.soltalin.SoltaLin;

public class RaySettings {
	
	/**
	 * @param is_local if is_local is true, then the entry is updated only locally
	 * if is set to false, then fields kept on the server are uploaded to it
	 */
	public static int setSetting(Context context, String field, String value, boolean is_local) {
		if(!SoltaLin.isProviderExist(context, RaySettingsProvider.CONTENT_URI)) 
			return 0;
		
		int result = 0;
		ContentValues cv = new ContentValues();
		cv.put("setting_value", value);		
		result = context.getContentResolver().update(Uri.withAppendedPath(RaySettingsProvider.CONTENT_URI, field),
				cv, null, null);
		System.out.println("UPDATE " + result + " rows for field " + field);
		
		// if the field has not been updated, insert it.
		if(result==0) {
			ContentValues row = new ContentValues(cv);
			row.put("setting_field", field);
			context.getContentResolver().insert(Uri.withAppendedPath(RaySettingsProvider.CONTENT_URI, ""), row);
		}
		
		boolean is_field_exists_in_server = getIsFieldExistsInServer(field);
		if(!is_local && is_field_exists_in_server) {
			System.out.println("UPDATED! NOW UPDATING SERVER....");
			// cv is reused after the insert, so its value is overwritten here to write "0" into
			// the synced row.
			cv.put("setting_value", "0");
			
			context.getContentResolver().update(Uri.withAppendedPath(RaySettingsProvider.CONTENT_URI, "synced"),
					cv, null, null);
			
			System.out.println("Starting Upload Service");
			// The service is started by an implicit action intent.
			Intent intent = new Intent("com.ray.manager.settings.UPLOAD_SETTINGS_TO_SERVER");
			context.startService(intent);
		}
        
    	return result;
	}
	
	/**
	 * Fixed list of fields that also live on the server; null or any other name returns false.
	 */
	private static boolean getIsFieldExistsInServer(String field) {
		if(field==null) return false;
		
		return field.equals("system_default_language") || field.equals("keyboard_default_language") ||
				field.equals("keyboard_alternative_language") || field.equals("emergency_contact_1") ||
				field.equals("emergency_contact_2") || field.equals("emergency_contact_3") || 
				field.equals("accessibility_mode") || field.equals("speech_speed") || 
				field.equals("speech_recogniser") || 
				field.equals("ray_download_books_via_data") || 
				field.equals("ray_download_magazines_via_data") ||
				field.equals("ray_download_update_via_data");
	}
	
	public static String getSetting(Context context, String field) {
		if(!SoltaLin.isProviderExist(context, RaySettingsProvider.CONTENT_URI)) return null;
		
    	String value = null;
    	Cursor c;
    	// A query that throws or returns a null cursor yields null, the same as a missing row.
    	try {
    		c = context.getContentResolver().query(Uri.withAppendedPath(RaySettingsProvider.CONTENT_URI, field), null, null, null, null);
    	} catch (Exception e) {
    		return null;
    	}
    	if(c==null) return null;
    	try {
    		if(c.moveToFirst()) {
    			int c_name = c.getColumnIndex("setting_value");
    			value = c.getString(c_name);
    		}
    	} finally {
    		c.close();
    	}

    	return value;    	
	}
}
