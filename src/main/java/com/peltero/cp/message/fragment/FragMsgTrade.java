package com.peltero.cp.message.fragment;

import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.network.YRequest;

/**
 * 交易消息列表
 */
public class FragMsgTrade extends BaseMsgFragment {

    @Override
    protected YRequest request() {
        return ApiUtil.queryPushMessage("TRADE");
    }
}
