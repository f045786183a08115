package com.peltero.cp.message.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Pair;

import java.util.List;

/**
 * 消息中心的分页：每页一个 (标题, 页面)，getItem 总是返回同一个页面对象
 */
public class MsgPagerAdapter extends FragmentPagerAdapter {
    private final List<Pair<String, Fragment>> pages;

    public MsgPagerAdapter(FragmentManager fm, List<Pair<String, Fragment>> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).second;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).first;
    }
}
