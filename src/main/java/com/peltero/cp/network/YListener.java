package com.peltero.cp.network;

import android.util.Pair;

/**
 * Callbacks of HttpUtil.send: preExecute on the caller's thread, the others on the main thread.
 */
public interface YListener {
    void preExecute(String tag);

    void postExecute(String tag, String response);

    void postExecuteFail(String tag, Pair<String, String> rspInfo);
}
