package com.ixdelio;

import android.net.Uri;

public class SoltaLinScreenProvider {
    public static final String AUTHORITY = "com.ray.home";
    public static final String SCREEN_STORAGE_PATH = "screen";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + SCREEN_STORAGE_PATH);
}
