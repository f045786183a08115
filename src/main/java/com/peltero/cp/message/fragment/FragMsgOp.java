package com.peltero.cp.message.fragment;

import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.network.YRequest;

/**
 * 系统消息列表
 */
public class FragMsgOp extends BaseMsgFragment {

    @Override
    protected YRequest request() {
        return ApiUtil.queryPushMessage("OP");
    }
}
