// Stand-in for the pay SDK (com.peltero.mt.sdk), which is not served. No real billing exists
// here: startPay answers "not paid" (payFail) on the main thread, unless a test's own call
// set it paid through setPaidForTest(true) (then paySuccess). share builds the mini-program
// page path of the goods from the request.
package com.peltero.mt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.peltero.mt.sdk.dto.PayRequest;
import com.peltero.mt.sdk.dto.ShareRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MtPay {

    private static final String NOT_PAID = "未支付";
    private static final String GOODS_PAGE = "pages/goods/detail";

    private static volatile boolean paid;

    private MtPay() {
    }

    /** Only tests call this: the next payments answer paySuccess when true, payFail when false. */
    public static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    public static void startPay(String webContext, Context context, PayRequest request, final PayCallBack callBack) {
        if (callBack == null) {
            return;
        }
        final boolean success = paid && request != null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callBack.paySuccess();
                } else {
                    callBack.payFail(NOT_PAID);
                }
            }
        });
    }

    public static String share(Context context, ShareRequest request) {
        StringBuilder shipping = new StringBuilder();
        List<ShareRequest.ShippingInfosBean> infos = request.getShippingInfos();
        if (infos != null) {
            for (ShareRequest.ShippingInfosBean info : infos) {
                if (shipping.length() > 0) {
                    shipping.append('|');
                }
                shipping.append(encode(info.getShippingType())).append(',').append(encode(info.getShippingName()));
            }
        }
        return GOODS_PAGE
                + "?merchantNo=" + encode(request.getMerchantNo())
                + "&commodityId=" + encode(request.getCommodityId())
                + "&latitude=" + encode(request.getLatitude())
                + "&longitude=" + encode(request.getLongtidude())
                + "&shipping=" + shipping;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
