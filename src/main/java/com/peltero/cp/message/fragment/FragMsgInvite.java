package com.peltero.cp.message.fragment;

/**
 * 推广消息列表
 */
public class FragMsgInvite extends BaseMsgFragment {

    @Override
    protected String getType() {
        return "PROMOTE";
    }
}
