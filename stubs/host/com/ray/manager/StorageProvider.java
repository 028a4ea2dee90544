/*
 * Stand-in for the Ray manager app's two field/value providers, content://com.ray.manager/storage
 * (manager_field, manager_value) and content://com.ray.manager.settings/storage (setting_field,
 * setting_value). Written for this project from its callers (RaySettings, RayManager); the values
 * start from stubs/host/ray-manager.properties.
 */
package com.ray.manager;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StorageProvider extends ContentProvider {

	private final String mFieldColumn;
	private final String mValueColumn;
	final Map<String, String> mValues = new ConcurrentHashMap<String, String>();

	public StorageProvider(String fieldColumn, String valueColumn) {
		mFieldColumn = fieldColumn;
		mValueColumn = valueColumn;
	}

	/** content://com.ray.manager/storage */
	public static class Manager extends StorageProvider {
		public Manager() {
			super("manager_field", "manager_value");
		}
	}

	/** content://com.ray.manager.settings/storage */
	public static class Settings extends StorageProvider {
		public Settings() {
			super("setting_field", "setting_value");
		}
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor c = new MatrixCursor(new String[] { "_id", mFieldColumn, mValueColumn });
		String field = field(uri);
		if (field != null && mValues.containsKey(field)) {
			c.addRow(new Object[] { 1, field, mValues.get(field) });
		}
		return c;
	}

	/** .../storage/field with the value in the ContentValues, or .../storage/field/value */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		List<String> path = uri.getPathSegments();
		String field = field(uri);
		String value = path.size() > 2 ? path.get(2) : values.getAsString(mValueColumn);
		if (field == null || value == null || !(path.size() > 2 || mValues.containsKey(field))) {
			return 0;
		}
		mValues.put(field, value);
		return 1;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String field = values.getAsString(mFieldColumn);
		if (field == null || values.getAsString(mValueColumn) == null) {
			return null;
		}
		mValues.put(field, values.getAsString(mValueColumn));
		return Uri.withAppendedPath(uri, field);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String field = field(uri);
		return field != null && mValues.remove(field) != null ? 1 : 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private static String field(Uri uri) {
		List<String> path = uri.getPathSegments();
		return path.size() > 1 ? path.get(1) : null;
	}
}
