/*
 * Names the content provider location and the columns of a key-value store. Each row holds a key
 * from Fields in MANAGER_FIELD and that key's value in MANAGER_VALUE.
 */
package com.ixdelio;

import android.net.Uri;

public class RayManagerProvider {
    public static final String AUTHORITY = "com.ray.manager";
    public static final String MANAGER_STORAGE_PATH = "storage";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + MANAGER_STORAGE_PATH);
    
    public static final String MANAGER_FIELD = "manager_field";
    public static final String MANAGER_VALUE = "manager_value";

    /**
     * Flag values are the strings "1" and "0", so compare them as strings, not as ints.
     */
    public static class Values {
        public static final String VALUE_YES = "1";
        public static final String VALUE_NO = "0";
    }

    /**
     * Keys to store in MANAGER_FIELD; each key is one row.
     */
    public static class Fields {
        public static final String FIELD_BATTERY_STATUS = "battery_status";
        public static final String FIELD_BATTERY_IS_CHARGE = "battery_is_charge";
        public static final String FIELD_CONNECTIVITY_STATUS = "connectivity_status";
        public static final String FIELD_GO_BACK = "go_back";
        public static final String FIELD_LAST_ACTIVITY = "last_activity";
        public static final String FIELD_DRIVE_AUTH_FLAG = "drive_auth_flag";
        public static final String SELECTED_ACCOUNT = "selected_account";
        public static final String FIELD_BATTERY_UPADTE_TIME = "battery_update_time";
        public static final String EXTENDED_SETTINGS = "extended_settings";

    }
}
