/*
 * Shows a tabbed message center: a ViewPager of message-list fragments, each paired with a tab
 * title, linked to a TabLayout under a title bar that can be hidden. Callers set hideTitle and
 * source before onCreateView. onCreateView builds the page list, registers a receiver and picks
 * the starting page from source. On either the refresh or the message broadcast, the receiver
 * tells the fragment for the selected tab to refresh. The receiver is removed in onDestroy.
 */
package com.peltero.cp.message.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peltero.cp.R;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.BaseFrag;
import com.peltero.cp.base.RouterConfig;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.databinding.FragMsgNewBinding;
import com.peltero.cp.message.fragment.BaseMsgFragment;
import com.peltero.cp.message.fragment.FragMsgInvite;
import com.peltero.cp.message.fragment.FragMsgOp;
import com.peltero.cp.message.fragment.FragMsgTrade;
import com.peltero.cp.message.presenter.FragMsgNewPresenter;
import com.peltero.cp.utils.LogUtil;
import com.peltero.cp.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterConfig.MSG_NEW)
public class FragMsgNew extends BaseFrag {

    FragMsgNewPresenter presenter;


    FragMsgNewBinding binding;

    /**
     * Title and page pairs in tab order. The third entry is added only when user info exists and
     * ApiUtil.isMzg() is false, so the list holds two or three pages.
     */
    List<Pair<String, Fragment>> fragments;


    public FragMsgNew() {
        LogUtil.i("FragMsgNew new ");
    }
    /**
     * Both fields are read only in onCreateView, so their setters must be called before the view
     * is created to have any effect.
     */
    boolean hideTitle = false;
    String source="";

    BroadcastReceiver msgReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            switch (action){
                case "broad_cast_me_refresh":
                    LogUtil.i("MsgInvitePresenter BroadcastReceiver BROAD_CAST_ME_REFRESH");
                    ((BaseMsgFragment) pagerAdapter.getItem(binding.tblMsgTop.getSelectedTabPosition())).refresh();
                    break;
                    case "broad_cast_msg":
                        LogUtil.i("MsgInvitePresenter BroadcastReceiver BROAD_CAST_MSG");
                        ((BaseMsgFragment) pagerAdapter.getItem(binding.tblMsgTop.getSelectedTabPosition())).refresh();
                        break;
                        default:
                    break;
            }
        }
    };
    private void registerMsgReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_cast_me_refresh");
        filter.addAction("broad_cast_msg");
        mContext.registerReceiver(msgReceiver, filter);
    }

    private void unregisterMsgReceiver() {
        try {
            // unregisterReceiver throws when the receiver was never registered, for example if
            // onCreateView never ran; the catch keeps onDestroy from failing.
            mContext.unregisterReceiver(msgReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private MsgPagerAdapter pagerAdapter;

    public void setSource(String source){
        LogUtil.i("FragMsgNew setSource");
        this.source = source;
    }

    public void setHideTitle(boolean hideTitle) {
        LogUtil.i("FragMsgNew setHideTitle");
        this.hideTitle = hideTitle;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("FragMsgNew onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i("FragMsgNew onCreateView");
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_msg_new, container, false);


        presenter = new FragMsgNewPresenter(this, binding);

        if(hideTitle){
            // GONE rather than INVISIBLE, so the hidden app bar takes up no layout space.
            binding.msgAppBar.setVisibility(View.GONE);
        }

        binding.tblMsgTop.addTab(binding.tblMsgTop.newTab());
        binding.tblMsgTop.addTab(binding.tblMsgTop.newTab());
        binding.tblMsgTop.addTab(binding.tblMsgTop.newTab());

        fragments = new ArrayList<>();
        fragments.add(new Pair<>("交易", new FragMsgTrade()));
        fragments.add(new Pair<>("系统", new FragMsgOp()));
        if (UserInstance.get().getUserInfo() != null && !ApiUtil.isMzg()) {
            fragments.add(new Pair<>("推广", new FragMsgInvite()));
        }

        // A limit equal to the page count keeps every page created while the user swipes, so pages
        // are not rebuilt when their tab is selected again.
        binding.vpMsgFrag.setOffscreenPageLimit(fragments.size());
        pagerAdapter = new MsgPagerAdapter(getFragmentManager(), fragments);
        binding.vpMsgFrag.setAdapter(pagerAdapter);


        binding.tblMsgTop.setupWithViewPager(binding.vpMsgFrag);


        binding.msgBackIc.setVisibility(View.INVISIBLE);
        binding.msgTitle.setText("消息中心");

        // Registered only after binding and pagerAdapter are assigned, because the receiver uses
        // both of them.
        registerMsgReceiver();

        int si = indexForSource(source);
        // Page 0 is the pager's default, so only a later index needs to be selected.
        if(si>0)binding.vpMsgFrag.setCurrentItem(si);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterMsgReceiver();
    }

    /**
     * Maps source to a page index. "OP" gives 1 and "PROMOTE" gives 2, compared without regard to
     * case. Empty or other values give 0. The index is kept only when that page exists. For
     * example, source "PROMOTE" with only two pages fails the check 2 > 2 and returns 0.
     */
    private int indexForSource(String source) {
        int i=0;
        if(!StringUtil.isEmpty(source)){
            int si = 0;
            if("OP".equalsIgnoreCase(source)){
                si=1;
            }else
            if("PROMOTE".equalsIgnoreCase(source)){
                si=2;
            }
            if(fragments!=null && fragments.size()>si)i = si;
        }
         return i;
    }
}
