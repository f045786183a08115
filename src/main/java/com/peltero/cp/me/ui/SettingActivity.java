package com.peltero.cp.me.ui;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peltero.cp.R;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.BaseAbActivity;
import com.peltero.cp.base.RouterConfig;
import com.peltero.cp.databinding.ActivitySettingBinding;
import com.peltero.cp.me.presenter.SettingPresenter;

/**
 * 设置页面：显示当前版本号，点击交给 SettingPresenter
 */
@Route(path = RouterConfig.ME_SETTING)
public class SettingActivity extends BaseAbActivity {
    private ActivitySettingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);
        setHeadTitle("设置");
        binding.setPresenter(new SettingPresenter(this));
        binding.meVersionCode.setText(ApiUtil.getParaVal("versionName"));
    }
}
