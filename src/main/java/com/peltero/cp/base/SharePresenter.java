/*
 * Turns a ShareGood into a share. Null fields become empty strings, then WeChat is checked for
 * installation through an API built with the app id from the WX_APPID meta-data. If it is
 * installed, the page goes out as a WeChat web page; otherwise title, description and link go as
 * one text to the system share. The activity is held weakly, and a gone activity or null goods
 * cancels the share.
 */
package com.peltero.cp.base;

import android.app.Activity;
import android.os.Bundle;

import com.peltero.cp.base.bean.ShareGood;
import com.peltero.cp.utils.LogUtil;
import com.peltero.cp.utils.ShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

/**
 * Shares a mall goods page: to a WeChat chat as a web page when WeChat is installed, otherwise through the system share sheet.
 */
public class SharePresenter {
    private final WeakReference<Activity> activityRef;

    public SharePresenter(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void getShare(ShareGood good) {
        Activity activity = activityRef.get();
        if (activity == null || good == null) {
            return;
        }
        String title = orEmpty(good.getTitle());
        String desc = orEmpty(good.getDesc());
        String url = orEmpty(good.getUrl());
        String imgUrl = orEmpty(good.getImgUrl());
        LogUtil.i("SharePresenter getShare " + url);
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, getAppId(activity));
        if (wxApi.isWXAppInstalled()) {
            ShareUtils.shareWebPage(wxApi, activity, url, title, desc, imgUrl, 0);
        } else {
            // For example, title T, desc D and url U give the text T, newline, D, newline, U. An
            // empty field still leaves its line.
            ShareUtils.appShare(activity, title + "\n" + desc + "\n" + url);
        }
    }

    private static String getAppId(Activity activity) {
        Bundle metaData = ApiUtil.getMetaData(activity);
        if (metaData == null || metaData.get("WX_APPID") == null) {
            return "";
        }
        // Uses String.valueOf because Android stores a numeric-looking meta-data value as a number
        // rather than a string.
        return String.valueOf(metaData.get("WX_APPID"));
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
