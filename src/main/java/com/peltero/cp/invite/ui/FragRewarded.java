package com.peltero.cp.invite.ui;

import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.message.fragment.BaseMsgFragment;
import com.peltero.cp.network.YRequest;

/**
 * 已奖励（已到账）列表
 */
public class FragRewarded extends BaseMsgFragment {

    @Override
    protected YRequest request() {
        return ApiUtil.queryProfit(true);
    }
}
