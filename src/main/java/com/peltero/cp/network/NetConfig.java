package com.peltero.cp.network;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.peltero.cp.base.MyApplication;
import com.peltero.cp.utils.LogUtil;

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
        Bundle metaData = null;
        try {
            MyApplication app = MyApplication.instance;
            if (app != null) {
                ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                metaData = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("NetConfig " + e.getMessage());
        }
        String root = read(metaData, "ROOT_URL");
        while (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return new NetConfig(root, read(metaData, "APP_KEY"));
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
