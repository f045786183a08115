package com.peltero.cp.base;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.peltero.cp.utils.LogUtil;

/**
 * The app's Application: keeps the static instance and starts ARouter (logs and debug mode when APP_DEBUG is set).
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        if (isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
    }

    private boolean isDebug() {
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getInt("APP_DEBUG", 0) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("MyApplication " + e.getMessage());
            return false;
        }
    }
}
