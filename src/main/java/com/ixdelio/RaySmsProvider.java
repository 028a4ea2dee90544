/*
 * Names the content provider location, the inbox path and the column names for stored SMS
 * messages.
 */
package com.ixdelio;

import android.net.Uri;

public class RaySmsProvider {
    public static final String AUTHORITY = "com.ray.communication.sms";
    
    public static final int SMS_INBOX = 1;
    public static final String SMS_INBOX_PATH = "inbox";
    
    public static final int SMS_INBOX_ID = 2;
    
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SMS_INBOX_PATH);
    
    public static class Fields {
        /**
         * The key column is named "id" here, not "_id" as in the other providers.
         */
        public static final String SMS_ID = "id";
        public static final String SMS_BODY = "body";
        public static final String SMS_PHONE_NUM = "phone_num";
        public static final String SMS_IS_READ = "is_read";
        public static final String SMS_RECEIVED_DATE = "received_date";
        public static final String SMS_TYPE = "type";
        public static final String SMS_AUDIO_FILE = "audio_file";
    }
}
