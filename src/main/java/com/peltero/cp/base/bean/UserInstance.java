/*
 * Stores five pieces of user data as JSON strings in preferences through FileUtil, under fixed
 * keys. They are parsed back on every read, so there is no in-memory cache and each object getter
 * returns a new object. All reads and writes go through MyApplication.instance, so the application
 * must be created first. clear writes null to every key.
 */
package com.peltero.cp.base.bean;

import com.peltero.cp.base.MyApplication;
import com.peltero.cp.utils.FileUtil;
import com.peltero.cp.utils.JsonConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's data, kept as JSON in the preferences so it survives a restart.
 */
public class UserInstance {

    private static final String SP_USER_INFO = "sp_user_info";
    private static final String SP_AUTH_USER_INFO = "sp_auth_user_info";
    private static final String SP_SHOP_VIP = "sp_shop_vip";
    private static final String SP_SHOP_INFO = "sp_shop_info";
    private static final String SP_MERCHANT_INFO = "sp_merchant_info";

    /**
     * Static and shared by every caller. Nothing in this class reads or writes it.
     */
    public static Map<String, Boolean> refreshMap = new HashMap<>();

    private static final UserInstance INSTANCE = new UserInstance();

    private UserInstance() {
    }

    public static UserInstance get() {
        return INSTANCE;
    }

    public UserInfo getUserInfo() {
        // Parses the stored string on every call. What an absent value gives depends on
        // JsonConverter, and ApiUtil checks the result for null.
        return JsonConverter.fromJson(getVal(SP_USER_INFO), UserInfo.class);
    }

    public void setUserInfo(String json) {
        setVal(SP_USER_INFO, json);
    }

    public AuthUserInfo getAuthUserInfo() {
        return JsonConverter.fromJson(getVal(SP_AUTH_USER_INFO), AuthUserInfo.class);
    }

    public void setAuthUserInfo(String json) {
        setVal(SP_AUTH_USER_INFO, json);
    }

    /**
     * Shop vip and shop info stay raw JSON strings; callers parse them into their own types.
     */
    public String getShopVip() {
        return getVal(SP_SHOP_VIP);
    }

    public void setShopVip(String json) {
        setVal(SP_SHOP_VIP, json);
    }

    public String getShopInfo() {
        return getVal(SP_SHOP_INFO);
    }

    public void setShopInfo(String json) {
        setVal(SP_SHOP_INFO, json);
    }

    /**
     * An empty MerchantInfo when none is saved: its callers take one to be always there.
     */
    public MerchantInfo getMerchantInfo() {
        MerchantInfo info = JsonConverter.fromJson(getVal(SP_MERCHANT_INFO), MerchantInfo.class);
        return info == null ? new MerchantInfo() : info;
    }

    public void setMerchantInfo(String json) {
        setVal(SP_MERCHANT_INFO, json);
    }

    /**
     * Public, so any key can be written, not only the five constants. clear resets only those
     * five.
     */
    public void setVal(String key, String val) {
        FileUtil.putPres(MyApplication.instance, key, val);
    }

    /**
     * Writes null rather than removing keys; what FileUtil does with null decides what a later get
     * returns.
     */
    public void clear() {
        setVal(SP_USER_INFO, null);
        setVal(SP_AUTH_USER_INFO, null);
        setVal(SP_SHOP_VIP, null);
        setVal(SP_SHOP_INFO, null);
        setVal(SP_MERCHANT_INFO, null);
    }

    private String getVal(String key) {
        return FileUtil.getPres(MyApplication.instance, key);
    }
}
