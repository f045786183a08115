package com.peltero.cp.message.fragment;

/**
 * 系统消息列表
 */
public class FragMsgOp extends BaseMsgFragment {

    @Override
    protected String getType() {
        return "OP";
    }
}
