/*
 * Answers whether a connected network exists, and which WebView load failures a caller should pass
 * over instead of showing an error.
 */
package com.peltero.cp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and which WebView load errors to let pass.
 */
public class NetUtil {

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            // Any exception, such as one for a missing network-state permission, counts as no
            // network.
            return false;
        }
    }

    /**
     * True for load errors that must not bring up the error page.
     */
    public static boolean ignoreError(String description) {
        if (description == null) {
            return false;
        }
        // This is a substring match, so a description with extra text around either code still
        // matches.
        return description.contains("net::ERR_CACHE_MISS") || description.contains("net::ERR_UNKNOWN_URL_SCHEME");
    }
}
