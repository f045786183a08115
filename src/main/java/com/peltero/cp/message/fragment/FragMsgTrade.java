package com.peltero.cp.message.fragment;

/**
 * 交易消息列表
 */
public class FragMsgTrade extends BaseMsgFragment {

    @Override
    protected String getType() {
        return "TRADE";
    }
}
