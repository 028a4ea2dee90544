package com.ixdelio;

import android.net.Uri;

public class SoltaLinHistoryProvider {
    public static final String AUTHORITY = "com.ray.history";
    public static final String HISTORY_STORAGE_PATH = "storage";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + HISTORY_STORAGE_PATH);
}
