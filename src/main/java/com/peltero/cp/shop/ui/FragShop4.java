/*
 * Shows the shop tab page and keeps it current through a broadcast receiver and lifecycle hooks.
 * onCreateView inflates the layout, builds a FragShopPresenter5 around this fragment and its
 * binding, and registers the receiver on mContext; onDestroy unregisters it. Refresh broadcasts,
 * including the one ShopNamePresenter sends after a successful edit, make the presenter reload
 * data, and alert broadcasts open dialogs on the hosting BaseActivity. onResume and
 * onHiddenChanged refresh only while the cached ShopVip status is not COMPLETED, and
 * ApiUtil.isMzg() decides which of the two does it.
 */
package com.peltero.cp.shop.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.peltero.cp.R;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.BaseActivity;
import com.peltero.cp.base.BaseFrag;
import com.peltero.cp.base.RouterConfig;
import com.peltero.cp.base.bean.ShopVip;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.databinding.FragShop4Binding;
import com.peltero.cp.shop.presenter.FragShopPresenter5;
import com.peltero.cp.utils.JsonConverter;
import com.peltero.cp.utils.LogUtil;

/**
 * Registered with ARouter under the RouterConfig.SHAOP_FRAG_2 path.
 */
@Route(path = RouterConfig.SHAOP_FRAG_2)
public class FragShop4 extends BaseFrag {
    View rootView;
    private LayoutInflater layoutInflater;
    private FragShopPresenter5 presenter;
    private FragShop4Binding binding;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @SuppressLint("JavascriptInterface")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutInflater = inflater;
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_shop4, container, false);

        rootView = binding.getRoot();
        // The presenter is created before registerReceivers because every receiver case calls it.
        presenter = new FragShopPresenter5(this,binding);
        registerReceivers();

        return rootView;
    }
    /**
     * Dispatches on the action, and the three refresh actions all call refreshData(true) in the
     * same way.
     */
    BroadcastReceiver shopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            switch (intent.getAction()) {
                case "broad_cast_shop_vip_refresh":
                    presenter.refreshData(true);
                    break;
                case "broad_cast_me_refresh":
                    presenter.refreshData(true);
                    break;
                case "broad_cast_shop_refresh":
                    presenter.refreshData(true);
                    break;
                // This alert does two things. After a 2000 ms delay posted on the root view it
                // reloads the shop, and right away it asks the presenter whether a new activity
                // exists, showing the activity dialog if so and the shop view dialog otherwise.
                case "broad_cast_shop_vip_alert":
                    LogUtil.i("broad_cast_shop_vip_alert ");
                    // The null check guards only the delayed reload; the activity check below runs
                    // either way.
                    if(rootView!=null) {
                        rootView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                presenter.reloadShop();
                            }
                        }, 2000);
                    }
                    presenter.checkNewActivity(new FragShopPresenter5.CheckNewActivityListener() {
                        @Override
                        public void callback(boolean isShow) {
                            if(isShow) {
                                ((BaseActivity) getActivity()).showActivityDialog();
                            }else {
                                ((BaseActivity) getActivity()).showShopViewDialog();
                            }
                        }
                    });

                    break;
                case "broad_cast_shop_select_alert":
                    LogUtil.i("broad_cast_shop_vip_alert ");
                    ((BaseActivity)getActivity()).showShopViewDialog();
                    break;
                case "broad_cast_collect_new":
                    LogUtil.i("broad_cast_wallet_pay_entrance_collect");
                    // The invite dialog appears only for a known auth user who is not a promoter;
                    // with no auth info nothing is shown.
                    if (UserInstance.get().getAuthUserInfo() != null && !UserInstance.get().getAuthUserInfo().isPromoter()) {

                        ((BaseActivity)getActivity()).showInviteDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void registerReceivers() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("broad_cast_shop_vip_refresh");
        iFilter.addAction("broad_cast_me_refresh");
        iFilter.addAction("broad_cast_shop_vip_alert");
        iFilter.addAction("broad_cast_shop_select_alert");
        iFilter.addAction("broad_cast_collect_new");
        iFilter.addAction("broad_cast_shop_refresh");
        // Registered on mContext and removed only in onDestroy, so these actions keep arriving
        // while the fragment is hidden.
        mContext.registerReceiver(shopReceiver, iFilter);
    }

    private void unregisterReceivers() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, and the
        // catch prints it so onDestroy still completes.
        try {
            mContext.unregisterReceiver(shopReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {

            // The returned value is unused. If getUserInfo() returns null this throws, and the
            // catch skips the refresh entirely.
            UserInstance.get().getUserInfo().getParentMerchantNo();
            // Outside isMzg mode, a refresh happens when the fragment becomes visible, the
            // activity is not finishing and the shop is not COMPLETED; a null ShopVip counts as
            // not completed.
            if (!ApiUtil.isMzg()) {//非码掌柜才刷新
                ShopVip shopVip = JsonConverter.fromJson(UserInstance.get().getShopVip(), ShopVip.class);
                if (shopVip == null || !"COMPLETED".equalsIgnoreCase(shopVip.getShopStatus())) {
                    if(!hidden && !getActivity().isFinishing()) {
                        presenter.refreshData(true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on to the presenter, which handles them.
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {

            UserInstance.get().getUserInfo().getParentMerchantNo();
            // Mirrors onHiddenChanged: in isMzg mode a resume refreshes whenever the status is not
            // COMPLETED, with no visibility check, and any exception is silently ignored.
            if (ApiUtil.isMzg()) {//仅码掌柜刷新
                ShopVip shopVip = JsonConverter.fromJson(UserInstance.get().getShopVip(), ShopVip.class);
                if (shopVip == null || !"COMPLETED".equalsIgnoreCase(shopVip.getShopStatus())) {
                    presenter.refreshData(true);
                }
            }
        } catch (Exception e) {
        }
    }
}
