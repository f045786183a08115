package com.peltero.cp.invite.ui;

/**
 * 已奖励（已到账）列表
 */
public class FragRewarded extends RewardListFrag {

    @Override
    protected boolean settled() {
        return true;
    }
}
