/*
 * Keeps string settings in one private preferences file and gives absolute paths for files the app
 * writes, preferring its external pictures folder.
 */
package com.peltero.cp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

/**
 * Preferences in one file, and places for files the app makes.
 */
public class FileUtil {

    private static final String PREFS_NAME = "mt_prefs";

    /**
     * Returns "" when the key is absent.
     */
    public static String getPres(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public static void putPres(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // commit writes synchronously, so the value is on disk when this returns, and it blocks
        // the calling thread meanwhile.
        editor.commit();
    }

    public static String getExternal(Context context, String fileName) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir gives null when shared storage is unavailable; the internal files
        // folder then stands in.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
