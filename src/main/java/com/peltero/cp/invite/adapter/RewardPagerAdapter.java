package com.peltero.cp.invite.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 奖励明细的分页：0 未奖励，1 已奖励
 */
public class RewardPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public RewardPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
