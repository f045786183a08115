package com.peltero.cp.network;

import android.os.Bundle;

import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.MyApplication;

/**
 * Server root URL and app key, read from the manifest meta-data ROOT_URL and APP_KEY.
 */
public class NetConfig {
    private final String rootUrl;
    private final String appKey;

    private NetConfig(String rootUrl, String appKey) {
        this.rootUrl = rootUrl;
        this.appKey = appKey;
    }

    public static NetConfig create() {
        Bundle metaData = ApiUtil.getMetaData(MyApplication.instance);
        return new NetConfig(read(metaData, "ROOT_URL"), read(metaData, "APP_KEY"));
    }

    private static String read(Bundle metaData, String key) {
        if (metaData == null) {
            return "";
        }
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public String getAppKey() {
        return appKey;
    }
}
