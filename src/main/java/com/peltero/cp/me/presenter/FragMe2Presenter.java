/*
 * Drives the WebView page of the "me" screen. initView configures the WebView, exposes this
 * presenter to page script, and loads the page. After every page load it injects merchant
 * parameters and then user info through JavaScript calls. User info comes from UserInstance and is
 * pushed again whenever the user-info request succeeds. The page calls back through the bridge
 * methods, which each move to the UI thread. The constructor must run initView before initData,
 * because refreshTop writes into the binding's WebView.
 */
package com.peltero.cp.me.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.utils.ThreadUtils;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.ApiUtil2;
import com.peltero.cp.base.BaseActivity;
import com.peltero.cp.base.BasePresenter;
import com.peltero.cp.base.CountUtil2;
import com.peltero.cp.base.CustomerServiceAnimUtil;
import com.peltero.cp.base.WebAddressUtil;
import com.peltero.cp.base.bean.AuthUserInfo;
import com.peltero.cp.base.bean.ShopVip;
import com.peltero.cp.base.bean.UserInfo;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.databinding.MeFragMe2Binding;
import com.peltero.cp.me.ui.FragMe2;
import com.peltero.cp.utils.BizUtil;
import com.peltero.cp.utils.CustomUtil;
import com.peltero.cp.utils.JsonConverter;
import com.peltero.cp.utils.LogUtil;
import com.peltero.cp.utils.StringUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FragMe2Presenter extends BasePresenter {

    /**
     * Held weakly, so the presenter does not keep the fragment or its binding reachable; every use
     * calls get() directly.
     */
    private WeakReference<MeFragMe2Binding> mBinding;
    private WeakReference<FragMe2> mFrag;

    /**
     * The fragment's activity is cast to BaseActivity, so the fragment must be attached to one
     * when the presenter is built.
     */
    public FragMe2Presenter(FragMe2 frag, MeFragMe2Binding binding) {
        super((BaseActivity) frag.getActivity());
        mFrag = new WeakReference<>(frag);
        mBinding = new WeakReference<>(binding);
        initView();
        initData();
    }

    /**
     * Records at most one count event by substring match on "url", checking the protocol path
     * first. For example, ".../user/protocol?a=1" commits MY_PROTOCOL, and any other address
     * commits nothing. A failing getString is only logged.
     */
    private void countMe(JSONObject json) {
        if (json != null && json.has("url")) {
            try {
                String href = json.getString("url");
                if (href.contains("/user/protocol")) {
                    CountUtil2.countCommit(CountUtil2.MY_PROTOCOL.first, CountUtil2.MY_PROTOCOL.second);
                } else if (href.contains("/creditcard/list")) {
                    CountUtil2.countCommit(CountUtil2.MY_CARD_APPLY.first, CountUtil2.MY_CARD_APPLY.second);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        WebSettings settings = mBinding.get().wvMe2.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);

        // Page script reaches this object under this name; only the methods annotated with
        // JavascriptInterface are callable from it.
        mBinding.get().wvMe2.addJavascriptInterface(this, "MTAppJsbridge");

        // setMixedContentMode exists only from Lollipop on, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setAllowFileAccess(true); //设置可以访问文件

        mBinding.get().wvMe2.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after each finished load, including reloads. initParam receives the
                // platform tag, the parent merchant number, the merchant number and the web
                // context, and refreshTop then sends user info to the same page.
                String parentMerNo = ApiUtil.getParentMerchantNo();
                String webContext = WebAddressUtil.getWebContext();
                WebView wvMe2 = mBinding.get().wvMe2;
                String cmd = "javascript:initParam('android','" + parentMerNo + "','" + ApiUtil.getMerchantNo() + "','" + webContext + "')";
                wvMe2.loadUrl(cmd);
                VdsAgent.loadUrl(wvMe2, cmd);
                refreshTop();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL goes to WebAddressUtil.bridgeFor first; the default return value of
                // false then lets the WebView load the URL itself.
                WebAddressUtil.bridgeFor(view, FragMe2Presenter.this, url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebView wvMe2 = mBinding.get().wvMe2;
        // The start page address depends on the activity and is resolved by CustomUtil.getMeUrl.
        String url = CustomUtil.getMeUrl(activityWeakReference.get());
        wvMe2.loadUrl(url);
        VdsAgent.loadUrl(wvMe2, url);

        CustomerServiceAnimUtil.creatWindow(mFrag.get().getActivity());
    }

    /**
     * Builds the JSON for setUserInfo from cached data, using empty strings where data is missing.
     */
    private void refreshTop() {
        AuthUserInfo authUserInfo = UserInstance.get().getAuthUserInfo();
        UserInfo u = UserInstance.get().getUserInfo();
        ShopVip vip = JsonConverter.fromJson(UserInstance.get().getShopVip(), ShopVip.class);

        // Stays empty when no auth info is cached, so the page can tell "unknown" apart from "not
        // verified".
        String auth = "";
        if (authUserInfo != null) {
            auth = authUserInfo.isAuth() ? "已实名" : "未实名";
        }
        String openVip = "";
        String vipTime = "";
        if (vip != null) {
            // supportVip is "1" only when getParentOpenVip() returns 1, otherwise "0", and it
            // stays "" when no ShopVip parses.
            openVip = vip.getParentOpenVip() == 1 ? "1" : "0";
            vipTime = vip.getVipExpireTime();
            if (StringUtil.isEmpty(vipTime)) {
                vipTime = "";
            }
        }
        String phone = u == null ? "" : u.getPhoneNumber();
        // The phone number is masked before it reaches the page.
        phone = BizUtil.maskPhone(phone);
        String photo = u == null ? "" : u.getUserPhoto();

        // Keeps only the first 10 characters, so a 19-character expiry string becomes 10
        // characters long.
        if (vipTime.length() > 10) {
            vipTime = vipTime.substring(0, 10);
        }

        JSONObject data = new JSONObject();
        try {
            data.put("auth", auth);
            data.put("phone", phone);
            data.put("headUrl", photo);
            data.put("supportVip", openVip);
            data.put("vipExpireTime", vipTime);
            WebView wvMe2 = mBinding.get().wvMe2;
            // pass the JSON as an escaped JS string literal
            String cmd = "javascript:setUserInfo(" + JSONObject.quote(data.toString()) + ")";
            wvMe2.loadUrl(cmd);
            VdsAgent.loadUrl(wvMe2, cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The response arrives later in onSuccess. The immediate refreshTop shows cached values until
     * that response arrives.
     */
    public void initData() {
        send(ApiUtil2.getUserInfo());

        refreshTop();
    }

    /**
     * Bridge calls arrive off the UI thread, so navigation is posted to it.
     */
    @JavascriptInterface
    public void naviActivity(final String params) {
        LogUtil.i("naviActivity " + params);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigation(params);
            }
        });
    }

    /**
     * params must be a JSON object. Its "target" field (empty if absent) selects the route, and
     * the whole raw string is passed as H5_ADDRESS. Malformed JSON is logged and nothing opens.
     */
    @JavascriptInterface
    public void naviWeb(final String params) {
        LogUtil.i("naviWeb: " + params);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(params);
                    countMe(json);

                    String target = json.optString("target");
                    navigation(build(target).withString("H5_ADDRESS", params));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the URL with ACTION_VIEW. A parse failure, or no app that can handle the URL, is
     * caught and logged.
     */
    @JavascriptInterface
    public void startWithBrowser(final String url) {
        LogUtil.i("startWithBrowser " + url);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    it.setData(uri);
                    activityWeakReference.get().startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Left empty, so requests show no progress.
     */
    @Override
    protected void onPreExectue(String taskId, boolean showProgress) {

    }

    /**
     * Every successful result is stored as auth user info without checking taskId, then pushed to
     * the page.
     */
    @Override
    protected void onSuccess(String taskId, String result) {
        super.onSuccess(taskId, result);
        UserInstance.get().setAuthUserInfo(result);
        refreshTop();
    }

    /**
     * The user-info request is repeated only while no auth info is cached; otherwise this does
     * nothing.
     */
    public void refresh() {
        if (UserInstance.get().getAuthUserInfo() == null) {
            initData();
        }
    }
}
