/*
 * Reads manifest meta-data and the saved user to fill request parameters, then builds YRequest
 * objects keyed by ApiMethod. The builders only assemble requests and never send them. Merchant
 * numbers are read from UserInstance at call time, so a request built before login or after clear
 * carries an empty merchantNo rather than null. Every lookup here falls back to null, false or an
 * empty string instead of throwing.
 */
package com.peltero.cp.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.peltero.cp.base.bean.ApiMethod;
import com.peltero.cp.base.bean.UserInfo;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.network.YRequest;
import com.peltero.cp.utils.LogUtil;

/**
 * Build flags, the logged-in merchant's numbers, and the requests for the shop, message, reward and settings calls.
 */
public class ApiUtil {

    public static Bundle getMetaData(Context context) {
        // A null context yields null, which callers such as isMzg read as the flag being absent.
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("ApiUtil getMetaData " + e.getMessage());
            return null;
        }
    }

    public static boolean isMzg() {
        Bundle metaData = getMetaData(MyApplication.instance);
        // Missing meta-data and a missing IS_MZG key both read as false.
        return metaData != null && metaData.getBoolean("IS_MZG", false);
    }

    public static String getParentMerchantNo() {
        // Each call parses the saved JSON anew, so the value always reflects the latest
        // setUserInfo.
        UserInfo userInfo = UserInstance.get().getUserInfo();
        if (userInfo == null || userInfo.getParentMerchantNo() == null) {
            return "";
        }
        return userInfo.getParentMerchantNo();
    }

    public static String getMerchantNo() {
        UserInfo userInfo = UserInstance.get().getUserInfo();
        if (userInfo == null || userInfo.getMerchantNo() == null) {
            return "";
        }
        return userInfo.getMerchantNo();
    }

    /**
     * Maps a parameter name to its live value. Only merchantNo, parentMerchantNo and versionName
     * are known; any other name, including null, gives an empty string. For example, "token"
     * returns "" while "merchantNo" returns the saved merchant number.
     */
    public static String getParaVal(String key) {
        if ("merchantNo".equals(key)) {
            return getMerchantNo();
        } else if ("parentMerchantNo".equals(key)) {
            return getParentMerchantNo();
        } else if ("versionName".equals(key)) {
            return getVersionName();
        }
        return "";
    }

    private static String getVersionName() {
        MyApplication app = MyApplication.instance;
        // Before MyApplication.onCreate has set the instance, this returns an empty string.
        if (app == null) {
            return "";
        }
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            return packageInfo.versionName == null ? "" : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("ApiUtil getVersionName " + e.getMessage());
            return "";
        }
    }

    public static YRequest queryShopInfo() {
        return new YRequest(ApiMethod.QUERY_SHOP_INFO)
                .put("merchantNo", getMerchantNo());
    }

    public static YRequest modifyShopInfo(String type, String value) {
        return new YRequest(ApiMethod.MODIFY_SHOP_INFO)
                .put("merchantNo", getMerchantNo())
                .put("type", type)
                .put("value", value);
    }

    public static YRequest getActivityList() {
        return new YRequest(ApiMethod.GET_ACTIVITY_LIST)
                .put("merchantNo", getMerchantNo());
    }

    public static YRequest logout() {
        return new YRequest(ApiMethod.USER_LOGOUT);
    }

    public static YRequest checkVersion(String versionName) {
        // platform is always android here; only the version name comes from the caller.
        return new YRequest(ApiMethod.CHECK_VERSION)
                .put("platform", "android")
                .put("versionName", versionName);
    }

    public static YRequest queryPushMessage(String type) {
        return new YRequest(ApiMethod.QUERY_PUSH_MESSAGE)
                .put("merchantNo", getMerchantNo())
                .put("type", type);
    }

    public static YRequest queryProfit(boolean settled) {
        // One flag picks between two endpoints that take the same merchantNo parameter.
        return new YRequest(settled ? ApiMethod.QUERY_SETTLED_PROFIT : ApiMethod.QUERY_UNSETTLED_PROFIT)
                .put("merchantNo", getMerchantNo());
    }
}
