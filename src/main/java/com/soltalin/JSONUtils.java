/*
 * Reads typed values from a JSONObject without throwing. Each getter catches JSONException, prints
 * the stack trace and returns a fallback instead.
 */
package com.soltalin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
      /**
       * A missing key or a value that cannot be read as a number gives 0, so a real 0 and an error
       * look the same. The double is narrowed to float.
       */
      public static float getSafeFloat(JSONObject jsonObject, java.lang.String name) {
            float result = 0;
            try {
                  result = (float) jsonObject.getDouble(name);
            } catch (JSONException e) {
                  e.printStackTrace();
            }

            return result;
      }

      public static long getSafeLong(JSONObject jsonObject, java.lang.String name) {
            long result = 0;
            try {
                  result = jsonObject.getLong(name);
            } catch (JSONException e) {
                  e.printStackTrace();
            }

            return result;
      }

      public static int getSafeInt(JSONObject jsonObject, java.lang.String name) {
            int result = 0;
            try {
                  result = jsonObject.getInt(name);
            } catch (JSONException e) {
                  e.printStackTrace();
            }

            return result;
      }

      /**
       * Falls back to the empty string rather than null when the key is absent or unreadable.
       */
      public static java.lang.String getSafeString(JSONObject jsonObject, java.lang.String name) {
            java.lang.String result = "";

            try {
                  result = jsonObject.getString(name);
            } catch (JSONException e) {
                  e.printStackTrace();
            }

            return result;
      }

      /**
       * Always returns a non-null array. A missing or non-array value yields a fresh empty
       * JSONArray, so callers can iterate without a null check.
       */
      public static JSONArray getSafeJsonArray(JSONObject jsonObject, java.lang.String name) {
            JSONArray json = new JSONArray();
            try {
                  json = jsonObject.getJSONArray(name);
            } catch (JSONException e) {
                  e.printStackTrace();
                  json = new JSONArray();
            }

            return json;
      }
}
