/*
 * Names the content provider location and the columns of a settings store. Each row, keyed by _id,
 * holds one setting: its key from Fields in SETTINGS_FIELD and its value in SETTINGS_VALUE. The
 * constants only name the provider, path and columns; reads and writes go through a content
 * resolver using CONTENT_URI and these column names.
 */
package com.ixdelio;

import android.net.Uri;

public class RaySettingsProvider {
    /**
     * This authority differs from the one in RayManagerProvider, so settings live in a separate
     * provider from the manager store.
     */
    public static final String AUTHORITY = "com.ray.manager.settings";
    public static final String SETTINGS_STORAGE_PATH = "storage";
    
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SETTINGS_STORAGE_PATH);

    /**
     * "_id" is the key column name that Android cursor adapters require.
     */
    public static final String SETTINGS_ID = "_id";
    public static final String SETTINGS_FIELD = "setting_field";
    public static final String SETTINGS_VALUE = "setting_value";
    
    /**
     * Keys stored in SETTINGS_FIELD. Each key is one row, so adding a setting means adding a
     * constant here rather than a new column.
     */
    public static class Fields {
        public static final String SCROLL_TYPE = "scroll_type";
        public static final String TEXT_SIZE = "text_size";
        public static final String SPEECH_SPEED = "speech_speed";
        public static final String SPEECH_RECOGNISER = "speech_recogniser";
        public static final String UI_THEME = "ui_theme";
        public static final String UI_COLOR = "ui_color";
        
        public static final String POWER_DOWN_MENU = "power_down_menu";
        public static final String POWER_DOWN_LEFT_MENU = "power_down_left_menu";
        public static final String HOME_DOWN_MENU = "home_down_menu";
        public static final String HOME_DOWN_LEFT_MENU = "home_down_left_menu";
        
        public static final String APP_MORE_LEFT = "app_more_left";
        public static final String APP_MORE_DOWN = "app_more_down";
        public static final String APP_MORE_DOWN_RIGHT = "app_more_down_right";
        public static final String APP_MORE_UP_RIGHT = "app_more_up_right";
        public static final String APP_MORE_RIGHT = "app_more_right";
        public static final String APP_MORE_UP = "app_more_up";
        public static final String APP_MORE_DOWN_LEFT = "app_more_down_left";
        public static final String APP_MAIN_DOWN = "app_main_down";
        public static final String APP_MAIN_DOWN_LEFT = "app_main_down_left";
        
        public static final String ACCESSIBILITY_MODE = "accessibility_mode";
        
        public static final String DIALER_DYNAMIC_PIVOT = "dialer_dynamic_pivot";
        public static final String SYNCED = "synced";
        
        public static final String SYSTEM_DEFAULT_LANGUAGE = "system_default_language";
        public static final String KEYBOARD_DEFAULT_LANGUAGE = "keyboard_default_language";
        public static final String KEYBOARD_ALTERNATIVE_LANGUAGE = "keyboard_alternative_language";
        
        public static final String MAIN_USER_NAME = "main_user_name";
        public static final String MAIN_USER_ID = "main_user_id";
        /**
         * Three fixed contact slots, each stored in its own row, so a further contact needs a new
         * key rather than a list value.
         */
        public static final String EMERGENCY_CONTACT_1 = "emergency_contact_1";
        public static final String EMERGENCY_CONTACT_2 = "emergency_contact_2";
        public static final String EMERGENCY_CONTACT_3 = "emergency_contact_3";
        
        /**
         * Separate keys for each content kind, so each can be set on its own.
         */
        public static final String RAY_DOWNLOAD_BOOKS_VIA_DATA = "ray_download_books_via_data";
        public static final String RAY_DOWNLOAD_MAGAZINES_VIA_DATA = "ray_download_magazines_via_data";
        public static final String RAY_DOWNLOAD_UPDATE_VIA_DATA = "ray_download_update_via_data";
        public static final String RAY_PHONE = "ray_phone";
        public static final String RAY_BLACK_SCREEN = "ray_black_screen";
        public static final String RAY_KEYBOARD = "ray_keyboard";
        public static final String RAY_SERVER_URL = "ray_server_url";
        public static final String MENU_STYLE = "menu_style";
        public static final String RAY_SMS_SEND_ACK = "ray_sms_send_ack";
    }
}
