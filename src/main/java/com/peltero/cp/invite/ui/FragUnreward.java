package com.peltero.cp.invite.ui;

import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.message.fragment.BaseMsgFragment;
import com.peltero.cp.network.YRequest;

/**
 * 未奖励（未到账）列表
 */
public class FragUnreward extends BaseMsgFragment {

    @Override
    protected YRequest request() {
        return ApiUtil.queryProfit(false);
    }
}
