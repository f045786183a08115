package com.peltero.cp.utils;

/**
 * Query parameters the community payment-code pages need.
 */
public class CommunityUtil {

    /**
     * Appended to a page url that has no query yet.
     */
    public static String getCommunityParam(String inviteCode, String parentNo, String merchantNo) {
        return "?inviteCode=" + nullToEmpty(inviteCode) + "&parentMerchantNo=" + nullToEmpty(parentNo)
                + "&merchantNo=" + nullToEmpty(merchantNo);
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
