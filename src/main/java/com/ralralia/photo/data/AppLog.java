package com.ralralia.photo.data;

import android.util.Log;

/**
 * Logging for the gallery and the app: b for the load trail, d for debug notes, e for errors.
 */
public class AppLog {
    public static void b(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
