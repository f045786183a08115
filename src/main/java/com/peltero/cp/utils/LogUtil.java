/*
 * Writes info, error and debug lines to logcat, all under one fixed tag unless a caller names its
 * own.
 */
package com.peltero.cp.utils;

import android.util.Log;

/**
 * Log output under one tag.
 */
public class LogUtil {

    private static final String TAG = "MtCp";

    public static void i(String msg) {
        // String.valueOf turns a null message into "null", so Log never receives null.
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logD(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logD(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
