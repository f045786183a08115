package com.peltero.cp.me.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.peltero.cp.base.ActivityMgr;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.BaseActivity;
import com.peltero.cp.base.BasePresenter;
import com.peltero.cp.base.CountUtil2;
import com.peltero.cp.base.RouterConfig;
import com.peltero.cp.base.WebAddressUtil;
import com.peltero.cp.base.bean.ApiMethod;
import com.peltero.cp.base.bean.UpdateInfo;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.utils.JsonConverter;

/**
 * 设置页面的点击事件：退出登录、下载页、我的协议、检查新版本
 */
public class SettingPresenter extends BasePresenter {

    public SettingPresenter(BaseActivity activity) {
        super(activity);
    }

    public void logout() {
        send(ApiUtil.logout());
    }

    public void gotoDownload() {
        navigation(build(RouterConfig.WEB_ACT_LOGIN)
                .withString("H5_ADDRESS", JsonConverter.toJson(WebAddressUtil.getAppDownload())));
    }

    public void myProtocol() {
        CountUtil2.countCommit(CountUtil2.MY_PROTOCOL.first, CountUtil2.MY_PROTOCOL.second);
        navigation(build(RouterConfig.WEB_ACT_LOGIN)
                .withString("H5_ADDRESS", JsonConverter.toJson(WebAddressUtil.getMyProtocol())));
    }

    public void checkVersion() {
        send(ApiUtil.checkVersion(ApiUtil.getParaVal("versionName")));
    }

    @Override
    protected void onSuccess(String tag, String response) {
        super.onSuccess(tag, response);
        if (ApiMethod.USER_LOGOUT.equals(tag)) {
            UserInstance.get().clear();
            Activity activity = activityWeakReference.get();
            if (activity != null) {
                activity.sendBroadcast(new Intent("broad_cast_log_out"));
            }
            // no screen may live on without the user: the login screen starts afresh
            navigation(RouterConfig.USER_LOGIN);
            ActivityMgr.getActivityMgr().finishAll();
        } else if (ApiMethod.CHECK_VERSION.equals(tag)) {
            UpdateInfo info = JsonConverter.fromJson(response, UpdateInfo.class);
            if (info != null && isNewer(info.getVersionName(), ApiUtil.getParaVal("versionName"))) {
                String description = info.getDescription() == null ? "" : info.getDescription();
                dialogAlertCallback("发现新版本 " + info.getVersionName() + "\n" + description, true, new OnDialogClickListener() {
                    @Override
                    public void onPositiveClick() {
                        gotoDownload();
                    }

                    @Override
                    public void onNegativeClick() {
                    }
                });
            } else {
                showToast("已是最新版本");
            }
        }
    }

    /**
     * 按点分的数字逐段比较，缺少的段按 0 计
     */
    private static boolean isNewer(String remote, String local) {
        if (TextUtils.isEmpty(remote)) {
            return false;
        }
        String[] r = remote.trim().split("\\.");
        String[] l = TextUtils.isEmpty(local) ? new String[0] : local.trim().split("\\.");
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int a = i < r.length ? toInt(r[i]) : 0;
            int b = i < l.length ? toInt(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
