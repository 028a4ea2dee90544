/*
 * Reads and writes values in the shared preferences store RAY_PREFERENCES that belongs to the
 * com.ray.home package, reached through a context for that package. Each single-value put method
 * opens an editor, writes one entry and commits it synchronously. For batched writes, a caller
 * takes an editor from startEdit, passes it to the put overloads that take an editor, and then
 * hands it to finishEdit, which commits every staged entry at once. The getters return the
 * caller's default when a key is absent.
 */
package com.soltalin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

public class RayApplicationDataProvider 
{
	/**
	 * Key names that callers pass to the getters and putters of this store.
	 */
	public class Keys
	{
		public static final String SHAKE_THRESHOLD_X = "shake_threshold_x";
		public static final String SHAKE_THRESHOLD_Y = "shake_threshold_x";
		public static final String SHAKE_THRESHOLD_Z = "shake_threshold_z";
		public static final String DIALER_DYNAMIC_PIVOT = "com.ray.dilaer.dynamic_pivot";
	}
	
	private SharedPreferences mSharedPreferences = null;

	
	public RayApplicationDataProvider(Context pContext) 
	{
		try
		{
			// Flag 0 requests no extra options; if the package is not found, the stack trace is
			// printed and mSharedPreferences stays null.
			Context packageContext = pContext.createPackageContext("com.ray.home", 0);
			mSharedPreferences = packageContext.getSharedPreferences("RAY_PREFERENCES", Context.MODE_PRIVATE);
		}
		catch (PackageManager.NameNotFoundException e) 
		{
			e.printStackTrace();
		}

	}
	
	public SharedPreferences.Editor startEdit()
	{
		return mSharedPreferences.edit();
	}
	
	public void finishEdit(SharedPreferences.Editor pEditor)
	{
		pEditor.commit();
	}
	
	
	/** Save App Data
	 *   
	 * @param pKey
	 * @param pValue
	 */
	public void putString(String pKey, String pValue)
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		putString( editor , pKey, pValue);
		editor.commit();  
	}
	
	/**
	 * Only stages the value on the given editor; nothing is saved until that editor is committed,
	 * for example through finishEdit.
	 */
	public void putString(SharedPreferences.Editor pEditor, String pKey, String pValue)
	{
        pEditor.putString(pKey, pValue);  
	}
	
	public void putFloat(String pKey, float pValue)
	{
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		putFloat( editor , pKey, pValue);
		editor.commit();  
	}
	
	public void putFloat(SharedPreferences.Editor pEditor, String pKey, float pValue)
	{
        pEditor.putFloat(pKey, pValue);  
	}


	//Read
	public String getString(String appDataKey, String defaultValue)
	{
		return mSharedPreferences.getString(appDataKey, defaultValue);
	}
	
	public int getInt(String appDataKey, int defaultValue)
	{
		return mSharedPreferences.getInt(appDataKey, defaultValue);
	}
	
	public float getFloat(String appDataKey, float defaultValue)
	{
		return mSharedPreferences.getFloat(appDataKey, defaultValue);
	}

	public boolean getBoolean(String pKey, boolean pDefaultValue)
	{
		// Logs the key and the default at error level on every read.
		Log.e("RAYMODE", "Get boolean:" + pKey + " Val:" + pDefaultValue);
		return mSharedPreferences.getBoolean(pKey, pDefaultValue);
	}

	public void putBoolean(String pKey, boolean pValue)
	{
		Log.e("RAYMODE", "Put boolean:" + pKey + " Val:" + pValue);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean(pKey, pValue);
		editor.commit();
	}


}
