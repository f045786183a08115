package com.peltero.cp.invite.ui;

/**
 * 未奖励（未到账）列表
 */
public class FragUnreward extends RewardListFrag {

    @Override
    protected boolean settled() {
        return false;
    }
}
