/*
 * Runs a data-bound "me" screen whose loading is handled by a FragMe2Presenter, which is built
 * with the binding in onCreateView. A receiver re-runs the presenter's initData when the refresh
 * broadcast arrives. Every resume calls the presenter's refresh. Showing the fragment again
 * reloads the wvMe2 view when ApiUtil.isMzg() holds. The receiver is registered in onCreateView
 * and removed in onDestroy.
 */
package com.peltero.cp.me.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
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
import com.peltero.cp.databinding.MeFragMe2Binding;
import com.peltero.cp.me.presenter.FragMe2Presenter;

@Route(path = RouterConfig.ME_FRAG_2)
public class FragMe2 extends BaseFrag {

    FragMe2Presenter presenter;


    private MeFragMe2Binding binding;
    private LayoutInflater inflater;
    View rootView;


    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the broadcast to VdsAgent before the action is dispatched.
            VdsAgent.onBroadcastReceiver(this, context, intent);
            String action = intent.getAction();
            // Only the refresh action has its own branch; every other action, including the
            // registered log-out action, reaches default and does nothing.
            switch (action){
                case "broad_cast_me_refresh":
                    presenter.initData();

                    break;

                default:
                    break;
            }
        }
    };
    private void registerRefreshReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broad_cast_me_refresh");
        filter.addAction("broad_cast_log_out");
        mContext.registerReceiver(refreshReceiver, filter);
    }

    private void unregisterRefreshReceiver() {
        // unregisterReceiver throws when the receiver was never registered, for example if
        // onCreateView never ran; the catch keeps onDestroy from failing in that case.
        try {
            mContext.unregisterReceiver(refreshReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        try {
            // The returned value is not used. If this chain throws, for instance when no user info
            // is loaded, the empty catch skips the reload. A binding that is still null is
            // swallowed the same way.
            UserInstance.get().getUserInfo().getParentMerchantNo();
            if (ApiUtil.isMzg() && !hidden && !getActivity().isFinishing()){
                binding.wvMe2.reload();
            }
        }catch (Exception e){}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        binding = DataBindingUtil.inflate(inflater, R.layout.me_frag_me2, container, false);
        rootView = binding.getRoot();
        presenter = new FragMe2Presenter(this,binding);

        registerRefreshReceiver();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRefreshReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();

        // presenter is assigned in onCreateView, which runs before onResume, so it is set by this
        // point.
        presenter.refresh();
    }
}
