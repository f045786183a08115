/*
 * Drives a shop home screen that is mostly a WebView page, bridging that page to native features.
 * The constructor sets up the WebView, registers the presenter as the page's JavaScript bridge,
 * loads the home URL and requests the shop's receipt data. Each finished page load pushes app and
 * user parameters into the page, and each response from that request is cached in UserInstance and
 * pushed in as well. Bridge calls from the page arrive off the UI thread, so they hop onto it
 * before they navigate, show dialogs, pay or share. Sharing can pass through a location permission
 * request, whose answer resumes the flow in onRequestPermissionsResult.
 */
package com.peltero.cp.shop.presenter;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.utils.ThreadUtils;
import com.peltero.cp.R;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.ApiUtil2;
import com.peltero.cp.base.BaseActivity;
import com.peltero.cp.base.BasePresenter;
import com.peltero.cp.base.CountUtil2;
import com.peltero.cp.base.CustomerServiceAnimUtil;
import com.peltero.cp.base.WebAddressUtil;
import com.peltero.cp.base.bean.ActivityBean;
import com.peltero.cp.base.bean.ShopVip;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.databinding.FragShop4Binding;
import com.peltero.cp.network.HttpUtil;
import com.peltero.cp.network.NetConfig;
import com.peltero.cp.network.YListener;
import com.peltero.cp.shop.model.DialogBean;
import com.peltero.cp.shop.ui.FragShop4;
import com.peltero.cp.utils.BizUtil;
import com.peltero.cp.utils.BrandUtils;
import com.peltero.cp.utils.CustomUtil;
import com.peltero.cp.utils.JsonConverter;
import com.peltero.cp.utils.LogUtil;
import com.peltero.cp.utils.ShareUtils;
import com.peltero.cp.utils.StringUtil;
import com.peltero.cp.utils.ThreadManager;
import com.peltero.cp.utils.YLocationManager;
import com.peltero.mt.sdk.MtPay;
import com.peltero.mt.sdk.PayCallBack;
import com.peltero.mt.sdk.dto.PayRequest;
import com.peltero.mt.sdk.dto.ShareRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fragment and binding only through weak references, so every use dereferences them with
 * get() and assumes the fragment and its view are still alive at that moment.
 */
public class FragShopPresenter5 extends BasePresenter {
    /**
     * Request code passed with the location permission request and for the same request again from
     * the permission dialog.
     */
    public static final int REQUEST_ACCESS_FINE_LOCATION = 10112;
    /**
     * True only while the request comes from the constructor; refreshData(true) clears it, and
     * onPreExectue reads it to decide whether to show the loading indicator.
     */
    private boolean initialLoad = false;
    private boolean initialized = false;
    private WeakReference<FragShop4> fragmentRef;
    private WeakReference<FragShop4Binding> bindingRef;
    /**
     * Share parameters stored by gotoShareSdk and read later by shareToWeChat, possibly after a
     * permission prompt and a location lookup have finished.
     */
    private String shareJson;
    /**
     * Holds the most recent web dialog so that closeDialog, called from page script, can dismiss
     * it; each showWebDialog call replaces it.
     */
    private Dialog dialog;
    private IWXAPI wxApi;

    /**
     * The order matters: the WebView is configured and starts loading before the receipt request
     * goes out, and that response reaches onSuccess asynchronously.
     */
    public FragShopPresenter5(FragShop4 fragment, FragShop4Binding binding) {
        super((BaseActivity) fragment.getActivity());
        bindingRef = new WeakReference<>(binding);
        fragmentRef = new WeakReference<>(fragment);
        initWebView();
        requestShopInfo();
    }

    private void initWebView() {
        CustomerServiceAnimUtil.creatWindow(fragmentRef.get().getActivity());
        WebSettings webSettings = bindingRef.get().wvFrag4.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = fragmentRef.get().getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Exposes this presenter to page script under the name MTAppJsbridge; only the methods
        // marked @JavascriptInterface are callable from the page.
        bindingRef.get().wvFrag4.addJavascriptInterface(FragShopPresenter5.this, "MTAppJsbridge");

        // setMixedContentMode exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowFileAccess(true);

        bindingRef.get().wvFrag4.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String merchantNo = ApiUtil.getParentMerchantNo();
                String merchantNoNew = ApiUtil.getMerchantNo();
                String h5Url = WebAddressUtil.getWebContext();

                // Fallback version string that is sent only when the package lookup below throws.
                String versionName = "3.7.8.1";
                try {
                    PackageManager packageManager = activityWeakReference.get().getPackageManager();
                    PackageInfo packInfo = packageManager.getPackageInfo(activityWeakReference.get().getPackageName(), 0);
                    versionName = packInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // Sends five positional string arguments to the page's initParam function for
                // every page, whatever its origin.
                bindingRef.get().wvFrag4.loadUrl("javascript:initParam('android','" + merchantNo + "','" + merchantNoNew + "','" + h5Url + "','" + versionName + "')");
                try {

                    JSONObject initJson = new JSONObject();
                    initJson.put("platform", "android");
                    initJson.put("parentMerchantNo", merchantNo);
                    initJson.put("merchantNo", merchantNoNew);
                    initJson.put("h5Url", h5Url);
                    initJson.put("appVersion", versionName);
                    initJson.put("appKey", NetConfig.create().getAppKey());
                    // Sends an empty token when no user is logged in, rather than omitting the
                    // key.
                    initJson.put("yopToken", UserInstance.get().getUserInfo() == null ? "" : UserInstance.get().getUserInfo().getAccessToken());
                    initJson.put("yopUrl", NetConfig.create().getRootUrl());
                    LogUtil.logD("initParams " + initJson.toString());
                    // The fuller initParams payload, which includes the access token and root URL,
                    // goes only to pages that WebAddressUtil.isOwnPage accepts.
                    if (WebAddressUtil.isOwnPage(url)) {
                        bindingRef.get().wvFrag4.loadUrl("javascript:initParams('" + initJson.toString() + "')");
                    }
                } catch (Exception e) {
                }
                // Uses the shop data cached by onSuccess, so a page that finishes loading before
                // the first response arrives may get nothing pushed.
                ShopVip shopVip = JsonConverter.fromJson(UserInstance.get().getShopVip(), ShopVip.class);
                pushUserInfo(shopVip);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Lets WebAddressUtil attach bridge handling for the new URL; the default super
                // result is false, so the WebView still loads the URL itself.
                WebAddressUtil.bridgeFor(view, FragShopPresenter5.this, url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // The first load, whose completion triggers onPageFinished above.
        bindingRef.get().wvFrag4.loadUrl(CustomUtil.getHomeUrl(activityWeakReference.get()));
    }

    /**
     * 把店铺开通状态和结算银行卡信息传给页面
     */
    private void pushUserInfo(ShopVip shopVip) {
        // A null shopVip, from an empty cache or a failed parse, throws here and the catch
        // swallows it, so the page simply receives no user info.
        try {
            String shopStatus = shopVip.getShopStatus();
            String settleBankCardNo = shopVip.getSettleBankCardNo();
            String settleBankName = shopVip.getSettleBankName();
            JSONObject userJson = new JSONObject();
            userJson.put("accessStatus", shopStatus);
            userJson.put("settleBankCardNo", settleBankCardNo);
            userJson.put("settleBankName", settleBankName);
            bindingRef.get().wvFrag4.loadUrl("javascript:setUserInfo('" + userJson.toString() + "')");

        } catch (Exception e) {
        }
    }

    /**
     * 把收款数据传给页面
     */
    private void showData(String json) {
        // Called with each raw receipt response; an unparsable response leaves the page untouched.
        LogUtil.i("showData start " + System.currentTimeMillis());
        ShopVip shopVip = JsonConverter.fromJson(json, ShopVip.class);
        if (shopVip != null) {
            String today = shopVip.getReceiptAmount();
            // Appending an empty string turns the numeric counts into strings, so the page
            // receives every value as a string.
            String orderNum = shopVip.getOrderNum() + "";
            String receiptNum = shopVip.getReceiptNum() + "";

            JSONObject orderJson = new JSONObject();
            try {
                // The raw receipt amount goes through BizUtil.getAmount before it is sent, so the
                // page never sees the unformatted value.
                String amout = BizUtil.getAmount(today);
                orderJson.put("receiptAmount", amout);
                orderJson.put("orderNum", orderNum);
                orderJson.put("receiptNum", receiptNum);
                LogUtil.logD("setOrderInfo " + orderJson.toString());
                bindingRef.get().wvFrag4.loadUrl("javascript:setOrderInfo('" + orderJson.toString() + "')");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Store status and bank card data from the same fresh response follow the order data.
            pushUserInfo(shopVip);
        }

    }

    /**
     * Records an analytics event for known H5 destinations. The first matching substring wins, so
     * a URL containing both /activity/home and /pos/list counts only as the activity center. URLs
     * matching none of them, or a missing url key, record nothing.
     */
    private void countPageVisit(JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.has("url")) {
                String url = jsonObject.getString("url");
                if (url.contains("/activity/home")) {
                    CountUtil2.countCommit(CountUtil2.ACTIVITY_CENTER_SHOP.first, CountUtil2.ACTIVITY_CENTER_SHOP.second);
                } else if (url.contains("/pos/list")) {
                    CountUtil2.countCommit(CountUtil2.POS_APPLY_SHOP.first, CountUtil2.POS_APPLY_SHOP.second);
                } else if (url.contains("/mt-business")) {
                    CountUtil2.countCommit(CountUtil2.MY_GOODS_SHOP.first, CountUtil2.MY_GOODS_SHOP.second);
                } else if (url.contains("/level/me")) {
                    CountUtil2.countCommit(CountUtil2.VIP_CENTER_SHOP.first, CountUtil2.VIP_CENTER_SHOP.second);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a full-image dialog on a transparent background. Tapping the close icon only dismisses
     * it; tapping the image dismisses it and then follows the dialog's action.
     */
    private void showImgDialog(boolean cancelable, final DialogBean dialogBean) {
        final Dialog imgDialog = new Dialog(activityWeakReference.get(), R.style.sendCouponDialog);
        imgDialog.getWindow().getDecorView().setBackgroundColor(activityWeakReference.get().getResources().getColor(R.color.full_transparent));
        View view = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.dialog_img, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgDialog.dismiss();
            }
        });
        ImageView ivImg = view.findViewById(R.id.iv_img);
        ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgDialog.dismiss();
                DialogBean.ActionBean action = dialogBean.getAction();
                // Without an action URL, navigation uses the target string alone, and nothing
                // happens if the target is empty too; with a URL, the whole action is serialized
                // as JSON into H5_ADDRESS on the target route.
                if (StringUtil.isEmpty(action.getUrl())) {
                    if (!StringUtil.isEmpty(action.getTarget())) {
                        navigation(action.getTarget());
                    }
                } else {
                    navigation(build(action.getTarget())
                            .withString("H5_ADDRESS", JsonConverter.toJson(action)));
                }
            }
        });
        // Glide loads the image asynchronously, so the dialog may appear before the picture does.
        Glide.with(activityWeakReference.get()).load(dialogBean.getImgUrl()).into(ivImg);

        imgDialog.setContentView(view);
        // cancelable is true only when the bean's outsideCancel is exactly "1".
        imgDialog.setCanceledOnTouchOutside(cancelable);
        imgDialog.show();
    }

    /**
     * Runs on a ThreadManager worker after a location lookup. A null position becomes two empty
     * coordinates, so the share still goes ahead without a location.
     */
    private void shareToWeChat(String[] position) {
        if (position == null) {
            position = new String[]{"", ""};
        }
        LogUtil.i("toShare  latitude " + position[0]);
        // Nothing is shared when no share JSON has been stored by gotoShareSdk.
        if (!StringUtil.isEmpty(shareJson)) {
            // Creates the API with the app id read from the manifest meta-data by getAPPID; stops
            // with a toast if the app is not installed.
            wxApi = WXAPIFactory.createWXAPI(fragmentRef.get().getContext(), getAPPID());
            if (!wxApi.isWXAppInstalled()) {
                showToast("您的设备没有安装微信！");
                return;
            }
            ShareRequest shareRequest = JsonConverter.fromJson(shareJson, ShareRequest.class);
            shareRequest.setLatitude(position[0]);
            shareRequest.setLongtidude(position[1]);
            // Only the first commodity image becomes the card icon; with no images, iconUrl stays
            // empty.
            String iconUrl = "";
            boolean first = true;
            StringBuilder stringBuilder = new StringBuilder();
            for (String iconUrlStr : shareRequest.getCommodityImgUrls()) {
                if (first) {
                    iconUrl = iconUrlStr;
                    first = false;
                } else {
                    stringBuilder.append("|");
                }
                stringBuilder.append(iconUrlStr);
            }
            List<ShareRequest.ShippingInfosBean> shares = shareRequest.getShippingInfos();
            StringBuilder shareBuilder = new StringBuilder();
            first = true;
            for (ShareRequest.ShippingInfosBean infosBean : shares) {
                if (!first) {
                    shareBuilder.append("|");
                    first = false;
                } else {
                    first = false;
                }
                shareBuilder.append(infosBean.getShippingType()).append(",").append(infosBean.getShippingName());
            }
            // The whole share JSON, URI-encoded, is appended as the last path segment of the web
            // link that accompanies the mini program card.
            String path = "https://download.shop.example/h5-app/user/register/" + Uri.encode(shareJson);
            // MtPay.share builds the mini program path from the populated request, including the
            // coordinates set above.
            String miniProgramPath = MtPay.share(fragmentRef.get().getContext(), shareRequest);
            String desStr = shareRequest.getCommodityDes();
            LogUtil.i("gotoShareSdk path " + miniProgramPath);
            LogUtil.i("gotoShareSdk img " + iconUrl);

            ShareUtils.shareMtMiniProgrem(wxApi, fragmentRef.get().getContext(), path, desStr, "", iconUrl, miniProgramPath);
        }
    }

    /**
     * Marks this as the initial load so onPreExectue shows the loading indicator; the response is
     * handled in onSuccess.
     */
    private void requestShopInfo() {
        initialLoad = true;
        send(ApiUtil2.getShopReceiptInfo());
    }

    /**
     * Picks one dialog style in order of priority: a web URL wins over an image URL, and a plain
     * confirm dialog is the fallback. For example, a bean that has both webUrl and imgUrl gets the
     * web dialog. Empty JSON shows nothing.
     */
    private void showDialogFromJson(String json) {
        if (!StringUtil.isEmpty(json)) {
            final DialogBean dialogBean = JsonConverter.fromJson(json, DialogBean.class);
            boolean cancelable = "1".equals(dialogBean.getOutsideCancel());
            if (!StringUtil.isEmpty(dialogBean.getWebUrl())) {
                showWebDialog(cancelable, dialogBean);
            } else if (!StringUtil.isEmpty(dialogBean.getImgUrl())) {
                showImgDialog(cancelable, dialogBean);
            } else {
                // Button texts come from the bean's ok and cancel fields; the negative button only
                // closes the dialog.
                dialogConfirm2(dialogBean.getTitle(), dialogBean.getContent(), cancelable, new OnDialogClickListener2() {
                    @Override
                    public void onPositiveClick() {
                        // Same routing rule as the image dialog: target alone when there is no
                        // URL, otherwise the target with the action serialized into H5_ADDRESS.
                        DialogBean.ActionBean action = dialogBean.getAction();
                        if (StringUtil.isEmpty(action.getUrl())) {
                            if (!StringUtil.isEmpty(action.getTarget())) {
                                navigation(action.getTarget());
                            }
                        } else {
                            navigation(build(action.getTarget())
                                    .withString("H5_ADDRESS", JsonConverter.toJson(action)));
                        }
                    }

                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public String getPositive() {
                        return dialogBean.getOk();
                    }

                    @Override
                    public String getNegative() {
                        return dialogBean.getCancel();
                    }
                });
            }
        }
    }

    /**
     * Shows an H5 page in a transparent dialog and stores it in the dialog field, which lets the
     * page close it through the closeDialog bridge method.
     */
    private void showWebDialog(boolean cancelable, DialogBean dialogBean) {
        dialog = new Dialog(activityWeakReference.get(), R.style.sendCouponDialog);
        dialog.getWindow().getDecorView().setBackgroundColor(activityWeakReference.get().getResources().getColor(R.color.full_transparent));
        View view = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.dialog_webview, null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        WebView webView = view.findViewById(R.id.wv);
        webView.loadUrl(dialogBean.getWebUrl());
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Attaches the same bridge handling to the dialog's WebView, so script in the dialog can
        // reach this presenter.
        WebAddressUtil.bridgeFor(webView, FragShopPresenter5.this, dialogBean.getWebUrl());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowFileAccess(true);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * Returns whether the permission is already granted. When it is not, a request is fired on the
     * fragment and false is returned right away; the user's answer arrives later through the
     * fragment's permission callback, which onRequestPermissionsResult handles.
     */
    public boolean checkLocationPermission(String permission, int uniqueId) {
        boolean hasPermission = ContextCompat.checkSelfPermission(fragmentRef.get().getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            fragmentRef.get().requestPermissions(new String[]{permission}, uniqueId);
        }
        return hasPermission;
    }

    /**
     * Reports through the listener whether a new activity exists. It is true only when the
     * response parses and newBieFlag equals 1; a parse failure or a request failure both report
     * false, and the loading indicator closes in either case.
     */
    public void checkNewActivity(final CheckNewActivityListener listener) {
        HttpUtil.send(ApiUtil.getActivityList(), new YListener() {
            @Override
            public void preExecute(String tag) {
                showLoading(true, tag);
            }

            @Override
            public void postExecute(String tag, String response) {
                closeLoading();
                ActivityBean bean = JsonConverter.fromJson(response, ActivityBean.class);
                if (bean != null && bean.getNewBieFlag() == 1) {
                    //1=新活动
                    listener.callback(true);
                } else {
                    listener.callback(false);
                }
            }

            @Override
            public void postExecuteFail(String tag, Pair<String, String> rspInfo) {
                closeLoading();
                listener.callback(false);
            }
        });
    }

    /**
     * The argument is only logged. Bridge calls arrive off the UI thread, so the dismissal is
     * posted to it; nothing happens if no web dialog has been shown yet.
     */
    @JavascriptInterface
    public void closeDialog(final String json) {
        LogUtil.i("naviWeb: " + json);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Reads the WX_APPID value from the application's manifest meta-data; it returns an empty
     * string when the package lookup fails.
     */
    public String getAPPID() {
        String result = "";
        try {
            ApplicationInfo applicationInfo = fragmentRef.get().getActivity().getPackageManager().getApplicationInfo(fragmentRef.get().getActivity().getPackageName(), PackageManager.GET_META_DATA);
            result = applicationInfo.metaData.getString("WX_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The first parse only logs the merchant number, and a failure there is swallowed. The same
     * JSON is then mapped to a PayRequest and handed to MtPay with the web context; both pay
     * callbacks ignore the outcome.
     */
    @JavascriptInterface
    public void gotoPaySdk(final String json) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("gotoPaySdk " + json);
                try {
                    JSONObject jsonOb = new JSONObject(json);
                    // 店铺号
                    String mechantNo = jsonOb.getString("merchantNo");
                    LogUtil.i("gotoPaySdk json merchantNo " + mechantNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PayRequest payRequest = JsonConverter.fromJson(json, PayRequest.class);
                LogUtil.i("gotoPaySdk payRequest merchantNo " + payRequest.getMerchantNo());
                MtPay.startPay(WebAddressUtil.getWebContext(), fragmentRef.get().getContext(), payRequest, new PayCallBack() {
                    @Override
                    public void paySuccess() {
                    }

                    @Override
                    public void payFail(String s) {
                    }
                });
            }
        });
    }

    /**
     * 微信分享。
     *
     * @param shareJson 分享参数
     */
    @JavascriptInterface
    public void gotoShareSdk(String shareJson) {
        this.shareJson = shareJson;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //步骤一：判断是否有权限
                if (checkLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_ACCESS_FINE_LOCATION)) {
                    LogUtil.i("onRequestPermissionsResult  上次已成功允许");

                    // The location callback may arrive on another thread, so it returns to the UI
                    // thread to close the loading indicator and then moves shareToWeChat onto a
                    // ThreadManager worker.
                    showLoading(false, "");
                    YLocationManager.startLocation(fragmentRef.get().getContext(), new YLocationManager.LocationListener() {
                        @Override
                        public void onLocation(String city, String[] position) {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeLoading();
                                    ThreadManager.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            shareToWeChat(position);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * 原生APP的跳转
     */
    @JavascriptInterface
    public void naviActivity(final String json) {
        LogUtil.i("naviActivity " + json);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigation(json);
            }
        });
    }

    /**
     * H5页面的跳转
     */
    @JavascriptInterface
    public void naviWeb(final String json) {
        LogUtil.i("naviWeb: " + json);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject object = new JSONObject(json);
                    //计数
                    countPageVisit(object);
                    navigation(build(object.optString("target")).withString("H5_ADDRESS", json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 首次加载才显示进度
     */
    @Override
    protected void onPreExectue(String tag, boolean loading) {
        if (initialLoad) {
            showLoading(false, tag);
        }
    }

    /**
     * The first denied entry decides the outcome and stops the loop; for example, results of
     * GRANTED then DENIED break at the second entry. When the system will not show a rationale,
     * the dialog leads to the settings page (flag "1"); otherwise it asks again (flag "0"). Only
     * when nothing is denied, which includes an empty result array, does location start and the
     * stored share resume.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        //步骤三：通过grantResults判断用户是否授予了权限
        boolean suc = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                //步骤四：在成功获取位置权限之前，判断是否有权限没有被用户拒绝过或是不再提醒
                if (!ActivityCompat.shouldShowRequestPermissionRationale(fragmentRef.get().getActivity(), permissions[i])) {
                    LogUtil.i("onRequestPermissionsResult  不在提示");
                    //  提示用户在APP应用设置中去打开位置权限
                    showLocationPermissionDialog("1");
                } else {
                    LogUtil.i("onRequestPermissionsResult  拒绝，但是没有勾选不在提示");
                    //  用户拒绝了权限，但是下次还可以提示
                    showLocationPermissionDialog("0");
                }
                suc = false;
                break;
            }
        }
        if (suc) {
            //   权限允许成功，具体的业务请求
            LogUtil.i("onRequestPermissionsResult  成功允许");
            showLoading(false, "");
            YLocationManager.startLocation(fragmentRef.get().getContext(), new YLocationManager.LocationListener() {
                @Override
                public void onLocation(String city, String[] position) {
                    LogUtil.logD("position " + Arrays.toString(position));
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoading();
                            ThreadManager.execute(new Runnable() {
                                @Override
                                public void run() {
                                    shareToWeChat(position);
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Caches the raw response before showing it, so later page loads and refreshData(false) can
     * replay it without a new request.
     */
    @Override
    protected void onSuccess(String tag, String content) {
        super.onSuccess(tag, content);
        UserInstance.get().setShopVip(content);
        showData(content);
    }

    /**
     * With true, fetches fresh data without the loading indicator; with false, only pushes the
     * cached store and bank card info into the page.
     */
    public void refreshData(boolean refresh) {
        if (refresh) {
            initialLoad = false;
            send(ApiUtil2.getShopReceiptInfo());
        } else {
            pushUserInfo(JsonConverter.fromJson(UserInstance.get().getShopVip(), ShopVip.class));
        }
    }

    /**
     * The reload fires onPageFinished again, which re-sends the init parameters; the cached user
     * info is also pushed immediately into the current page.
     */
    public void reloadShop() {
        bindingRef.get().wvFrag4.reload();
        refreshData(false);
    }

    /**
     * 展示H5里面的弹框供用户选择事件
     */
    @JavascriptInterface
    public void showH5Dialog(final String json) {
        LogUtil.i("showH5Dialog: " + json);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (StringUtil.isEmpty(json)) {
                        //为空 还是走店铺开通
                        ((BaseActivity) activityWeakReference.get()).h5ShowOpenShop(true);
                    } else {
                        ((BaseActivity) activityWeakReference.get()).h5ShowOpenShop(false);
                        showDialogFromJson(json);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Flag "0" asks for the permission again on confirm; any other value opens the app settings
     * page through BrandUtils, where the user must enable it manually.
     */
    public void showLocationPermissionDialog(final String flag) {
        dialogAlertCallback("使用收款功能,需要您先开启手机的定位权限", false, new OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                try {
                    if ("0".equalsIgnoreCase(flag)) {
                        checkLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_ACCESS_FINE_LOCATION);
                    } else {
                        BrandUtils.gotAPPSettingPage(fragmentRef.get().getActivity());
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onNegativeClick() {
            }
        });
    }

    /**
     * 第三方浏览器打开指定页面
     */
    @JavascriptInterface
    public void startWithBrowser(final String url) {
        LogUtil.i("startWithBrowser " + url);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    activityWeakReference.get().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Receives the result of checkNewActivity, called once on success and once on failure.
     */
    public interface CheckNewActivityListener {
        void callback(boolean newBieFlag);
    }
}
