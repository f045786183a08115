/*
 * Builds the requests for merchant auth and receipt info. Both are keyed by the current merchantNo
 * from ApiUtil, which is empty when no user is saved.
 */
package com.peltero.cp.base;

import com.peltero.cp.base.bean.ApiMethod;
import com.peltero.cp.network.YRequest;

/**
 * Requests for the merchant's auth info and shop receipt info.
 */
public class ApiUtil2 {

    public static YRequest getUserInfo() {
        return new YRequest(ApiMethod.AUTH_MERCHANT_INFO)
                .put("merchantNo", ApiUtil.getMerchantNo());
    }

    public static YRequest getShopReceiptInfo() {
        return new YRequest(ApiMethod.QUERY_MERCHANT_INFO)
                .put("merchantNo", ApiUtil.getMerchantNo());
    }
}
