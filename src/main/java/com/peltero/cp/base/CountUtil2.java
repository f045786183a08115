/*
 * Sends one COUNT event per call with the event key, its value and the current merchantNo. The
 * answer and any failure are ignored, so counting never shows loading or errors. Each Pair
 * constant holds a key as first and a readable label as second, ready to pass as key and value.
 */
package com.peltero.cp.base;

import android.util.Pair;

import com.peltero.cp.base.bean.ApiMethod;
import com.peltero.cp.network.HttpUtil;
import com.peltero.cp.network.YListener;
import com.peltero.cp.network.YRequest;

/**
 * Usage counting: the event keys with their labels, and the fire-and-forget COUNT request.
 */
public class CountUtil2 {
    public static final Pair<String, String> COLLECT_LIST_SHOP = new Pair<>("COLLECT_LIST_SHOP", "收款公司列表");
    public static final Pair<String, String> MY_PROTOCOL = new Pair<>("MY_PROTOCOL", "我的协议");
    public static final Pair<String, String> MY_CARD_APPLY = new Pair<>("MY_CARD_APPLY", "信用卡申请");
    public static final Pair<String, String> ACTIVITY_CENTER_SHOP = new Pair<>("ACTIVITY_CENTER_SHOP", "活动中心");
    public static final Pair<String, String> POS_APPLY_SHOP = new Pair<>("POS_APPLY_SHOP", "POS申请");
    public static final Pair<String, String> MY_GOODS_SHOP = new Pair<>("MY_GOODS_SHOP", "我的商品");
    public static final Pair<String, String> VIP_CENTER_SHOP = new Pair<>("VIP_CENTER_SHOP", "会员中心");

    public static void countCommit(String key, String value) {
        YRequest request = new YRequest(ApiMethod.COUNT)
                .put("eventKey", key)
                .put("eventValue", value)
                .put("merchantNo", ApiUtil.getMerchantNo());
        // All three callbacks are empty, so this send shows no spinner, no toast and makes no
        // retry on failure; the caller never learns the outcome.
        HttpUtil.send(request, new YListener() {
            @Override
            public void preExecute(String tag) {
            }

            @Override
            public void postExecute(String tag, String response) {
            }

            @Override
            public void postExecuteFail(String tag, Pair<String, String> rspInfo) {
            }
        });
    }
}
