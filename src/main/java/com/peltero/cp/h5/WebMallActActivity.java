/*
 * Hosts an H5 mall page in the WebActivity and exposes JavaScript bridge methods the page calls to
 * start a payment, an ordinary share or a mini-program share. The mini-program path is the
 * longest. gotoShareSdk stores the page's JSON in shareJson and checks the fine-location
 * permission. Once a position arrives, either directly or through onRequestPermissionsResult after
 * the user answers, control hops to the UI thread to close the loading view and then to a
 * ThreadManager worker that runs shareWithLocation. Through onLoadUrl the page can also ask for
 * one reload the next time the activity resumes.
 */
package com.peltero.cp.h5;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.peltero.cp.base.RouterConfig;
import com.peltero.cp.base.SharePresenter;
import com.peltero.cp.base.WebAddressUtil;
import com.peltero.cp.base.bean.ShareGood;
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

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = RouterConfig.WEB_MALL_ACT)
public class WebMallActActivity extends WebActivity {
    /**
     * Created lazily on the first gotoShare call and reused by later calls.
     */
    private SharePresenter sharePresenter;
    private IWXAPI wxApi;
    /**
     * Holds the last JSON passed to gotoShareSdk; shareWithLocation reads it later, so a newer
     * call that lands before the location arrives replaces what gets shared.
     */
    private String shareJson;
    /**
     * Set from the "reload" key in onLoadUrl and cleared in onResume, so each request causes
     * exactly one reload.
     */
    private boolean reloadOnResume;//回到活动页时是否需要重新加载

    /**
     * Builds the share request from shareJson plus the given coordinates and sends it as a
     * mini-program share. It runs on a ThreadManager worker, which is why the toast is posted back
     * with runOnUiThread. A null position becomes two empty strings, so latitude and longitude are
     * sent as "" instead of failing. When shareJson is empty nothing happens at all.
     */
    private void shareWithLocation(String[] position) {
        if (position == null) {
            position = new String[]{"", ""};
        }
        LogUtil.i("toShare  latitude " + position[0]);
        if (!StringUtil.isEmpty(shareJson)) {
            // A new client is created on every share, using the app id from getAPPID.
            wxApi = WXAPIFactory.createWXAPI(WebMallActActivity.this, getAPPID());
            if (!wxApi.isWXAppInstalled()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("您的设备没有安装微信！");
                    }
                });
            } else {
                ShareRequest shareRequest = JsonConverter.fromJson(shareJson, ShareRequest.class);
                shareRequest.setLatitude(position[0]);
                shareRequest.setLongtidude(position[1]);
                //处理图片
                StringBuilder sb = new StringBuilder();
                boolean first = true;
                String path = "";
                // Joins all image URLs with "|" and keeps the first one in path, which is passed
                // as the image; for example [a, b, c] gives "a|b|c" with path "a".
                for (String s : shareRequest.getCommodityImgUrls()) {
                    if (first) {
                        path = s;
                        first = false;
                    } else {
                        sb.append("|");
                    }
                    sb.append(s);
                }
                //处理物流
                List<ShareRequest.ShippingInfosBean> shippingInfos = shareRequest.getShippingInfos();
                boolean isFirst = true;
                StringBuilder sb1 = new StringBuilder();
                // Each shipping entry becomes "type,name", joined with "|"; two entries give
                // "t1,n1|t2,n2".
                for (ShareRequest.ShippingInfosBean s : shippingInfos) {
                    if (isFirst) {
                        isFirst = false;
                    } else {
                        sb1.append("|");
                    }
                    sb1.append(s.getShippingType()).append(",").append(s.getShippingName());
                }
                // The raw shareJson is percent-encoded with Uri.encode and appended as the final
                // path segment of the web URL passed to the share.
                String webUrl = "https://download.example/mt-h5-app/user/register/" + Uri.encode(shareJson);
                // The string MtPay.share returns is passed as the last argument of
                // shareMtMiniProgrem; it is also logged just below.
                String pathUrl = MtPay.share(WebMallActActivity.this, shareRequest);
                String content = shareRequest.getCommodityDes();
                LogUtil.i("gotoShareSdk path " + pathUrl);
                LogUtil.i("gotoShareSdk img " + path);
                ShareUtils.shareMtMiniProgrem(wxApi, WebMallActActivity.this, webUrl, content, "", path, pathUrl);

            }
        }
    }

    @Override
    protected void onLoadUrl(String json) {
        try {
            LogUtil.i("naviWebBefore " + json);
            JSONObject jsonObject = new JSONObject(json);
            String key = "reload";
            if (jsonObject.has(key)) {
                reloadOnResume = jsonObject.getBoolean(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeLoadUrl() {
        super.beforeLoadUrl();
        setToken();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideTitleBar();
    }

    @JavascriptInterface
    public void navLogin() {

    }

    /**
     * @函数功能描述: h5需要支付
     */
    @JavascriptInterface
    public void gotoPaySdk(final String json) {
        // Bridge calls are not made on the UI thread, so parsing and the payment start are posted
        // there. The JSONObject parse only logs merchantNo; if that parse fails, the error is
        // printed and the payment still starts with the request built by JsonConverter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("gotoPaySdk " + json);
                try {
                    JSONObject obj = new JSONObject(json);
                    LogUtil.i("gotoPaySdk json merchantNo " + obj.getString("merchantNo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PayRequest payRequest = JsonConverter.fromJson(json, PayRequest.class);
                LogUtil.i("gotoPaySdk payRequest merchantNo " + payRequest.getMerchantNo());
                MtPay.startPay(WebAddressUtil.getWebContext()
                        , WebMallActActivity.this
                        , payRequest
                        , new PayCallBack() {
                            @Override
                            public void paySuccess() {

                            }

                            @Override
                            public void payFail(String message) {

                            }
                        });
            }
        });

    }

    /**
     * @函数功能描述: h5需要分享
     */
    @JavascriptInterface
    public void gotoShare(final String json) {
        LogUtil.i("gotoShare " + json);
        // Converts the JSON to a ShareGood on the UI thread and passes it to the shared presenter,
        // which it creates on first use.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final ShareGood good = JsonConverter.fromJson(json, ShareGood.class);
                if (sharePresenter == null) {
                    sharePresenter = new SharePresenter(WebMallActActivity.this);
                }
                sharePresenter.getShare(good);
            }
        });

    }

    @JavascriptInterface
    public void gotoShareSdk(final String json) {//小程序
        LogUtil.i("gotoShareSdk " + json);
        // Stored before the permission check so the share can still be built when the location
        // arrives by way of onRequestPermissionsResult.
        shareJson = json;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If this returns false nothing more happens here; the share continues only if
                // onRequestPermissionsResult later gets REQUEST_ACCESS_FINE_LOCATION with every
                // result granted.
                if (checkLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_ACCESS_FINE_LOCATION)) {
                    LogUtil.i("onRequestPermissionsResult  上次已成功允许");
                    showLoading(false, "");
                    YLocationManager.startLocation(WebMallActActivity.this, new YLocationManager.LocationListener() {
                        @Override
                        public void onLocation(String result, final String[] position) {
                            // The location callback's thread is not relied on: closeLoading runs
                            // on the UI thread, and the share itself then moves to a worker
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    closeLoading();
                                    ThreadManager.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            shareWithLocation(position);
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
     * Handles only the location request code and passes every other code to super. The first
     * denied result stops the loop and shows the permission dialog: "1" when
     * shouldShowRequestPermissionRationale is false, "0" when it is true. Only when every result
     * is granted does it fetch the location and share the same way gotoShareSdk does; an empty
     * grantResults also counts as granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            boolean granted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        LogUtil.i("onRequestPermissionsResult  不在提示");
                        showLocationPermissionDialog("1");
                    } else {
                        LogUtil.i("onRequestPermissionsResult  拒绝，但是没有勾选不在提示");
                        showLocationPermissionDialog("0");
                    }
                    granted = false;
                    break;
                }
            }

            if (granted) {
                LogUtil.i("onRequestPermissionsResult  成功允许");
                showLoading(false, "");
                YLocationManager.startLocation(this, new YLocationManager.LocationListener() {

                    @Override
                    public void onLocation(String result, final String[] position) {
                        LogUtil.logD("position " + Arrays.toString(position));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoading();
                                ThreadManager.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        shareWithLocation(position);
                                    }
                                });
                            }
                        });
                    }
                });

            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reloadOnResume) {
            // The flag is cleared before the reload so that returning to the activity again does
            // not reload a second time.
            reloadOnResume = false;
            binding.h5ActWv.reload();
        }
    }
}
