package com.ixdelio;

import android.net.Uri;

public class SoltaLinNotificationProvider {
    public static final String AUTHORITY = "com.ray.manager.notify";
    public static final String NOTIFY_STORAGE_PATH = "storage";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + NOTIFY_STORAGE_PATH);
}
