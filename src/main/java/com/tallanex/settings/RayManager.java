/*
 * Reads, sets and removes named fields through the RayManager provider, returning 0 or null when
 * that provider is absent.
 */
package com.tallanex.settings;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixdelio.RayManagerProvider;
import com.soltalin.SoltaLin;

public class RayManager {
	public static int setField(Context context, String field, String value) {
		if(!SoltaLin.isProviderExist(context, RayManagerProvider.CONTENT_URI)) return 0;
		
		// The value travels in the URI path as field/value, so the ContentValues is empty; the
		// result is the provider's updated-row count.
		return context.getContentResolver().update(Uri.withAppendedPath(RayManagerProvider.CONTENT_URI, field + "/" + value), new ContentValues(), null, null);
	}
	
	public static int removeField(Context context, String field) {
		if(!SoltaLin.isProviderExist(context, RayManagerProvider.CONTENT_URI)) return 0;
		
		int result = context.getContentResolver().delete(Uri.withAppendedPath(RayManagerProvider.CONTENT_URI, field),
				null, null);
		System.out.println("Accounts deleted = " + result);
		return result;
	}
	
	public static String getField(Context context, String field) {
		if(!SoltaLin.isProviderExist(context, RayManagerProvider.CONTENT_URI)) return null;
		
        String value = null;		
        Cursor c = context.getContentResolver().query(Uri.withAppendedPath(RayManagerProvider.CONTENT_URI, field), null, null, null, null);
        try {
			// getField returns null when the cursor is null or has no row, otherwise the
			// manager_value column of the first row.
			if(c!=null && c.moveToFirst()) {
				int c_name = c.getColumnIndex("manager_value");
				value = c.getString(c_name);
			}
		} finally {
			if(c!=null) c.close();			
		}
        return value;
	}
}
