package com.peltero.cp.shop.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peltero.cp.R;
import com.peltero.cp.base.BaseAbActivity;
import com.peltero.cp.base.RouterConfig;
import com.peltero.cp.databinding.ActivityShopNameBinding;
import com.peltero.cp.shop.presenter.ShopNamePresenter;

/**
 * 店铺名称 / 店铺介绍编辑页面，逻辑都在 ShopNamePresenter
 */
@Route(path = RouterConfig.SHOP_NAME)
public class ShopNameActivity extends BaseAbActivity {
    private ActivityShopNameBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_shop_name);
        new ShopNamePresenter(this, binding);
    }
}
