package com.peltero.cp.message.fragment;

import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.network.YRequest;

/**
 * 推广消息列表
 */
public class FragMsgInvite extends BaseMsgFragment {

    @Override
    protected YRequest request() {
        return ApiUtil.queryPushMessage("PROMOTE");
    }
}
