/*
 * Sets the static instance first, since helpers such as ApiUtil and UserInstance read it, then
 * starts ARouter. ARouter's log and debug mode must be opened before init to take effect.
 */
package com.peltero.cp.base;

import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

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
        Bundle metaData = ApiUtil.getMetaData(this);
        // Any non-zero APP_DEBUG integer counts as debug; a missing key or missing meta-data reads
        // as off.
        return metaData != null && metaData.getInt("APP_DEBUG", 0) != 0;
    }
}
