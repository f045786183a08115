/*
 * Hosts an H5 page in a WebView and exposes this activity to page script as the MTAppJsbridge
 * object, so the page can open native routes, ask for location, pick goods, share to WeChat, save
 * posters and QR codes, and copy text. onCreate reads the H5_ADDRESS extra, initWxApi turns it
 * into the url field and the WeChat API, and initWebView configures the view, its clients and the
 * bridge, then calls loadPage. Bridge methods are called off the UI thread, so view work is posted
 * with runOnUiThread, and results go back to the page by loading javascript: URLs that call page
 * functions. Several flows park state in fields (posterJson, qrJson, pendingPostcard, upload
 * callbacks, camera URIs) across a permission request or activity result, and the resuming handler
 * reads the field the starter wrote.
 */
package com.peltero.cp.h5;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.cp.R;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.ApiUtil2;
import com.peltero.cp.base.BaseAbActivity;
import com.peltero.cp.base.BasePresenter;
import com.peltero.cp.base.CountUtil2;
import com.peltero.cp.base.CustomerServiceAnimUtil;
import com.peltero.cp.base.RouterConfig;
import com.peltero.cp.base.WebAddressUtil;
import com.peltero.cp.base.bean.AuthUserInfo;
import com.peltero.cp.base.bean.MerchantInfo;
import com.peltero.cp.base.bean.MyGood;
import com.peltero.cp.base.bean.ShopVip;
import com.peltero.cp.base.bean.UpdateInfo;
import com.peltero.cp.base.bean.UserInfo;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.base.bean.WebAddress;
import com.peltero.cp.databinding.H5ActH5Binding;
import com.peltero.cp.h5.ui.QRCodePopWindow;
import com.peltero.cp.h5.ui.ShareImageView;
import com.peltero.cp.h5.ui.SharePopWindow;
import com.peltero.cp.network.HttpUtil;
import com.peltero.cp.network.NetConfig;
import com.peltero.cp.network.YListener;
import com.peltero.cp.utils.BitmapUtil;
import com.peltero.cp.utils.BrandUtils;
import com.peltero.cp.utils.CommunityUtil;
import com.peltero.cp.utils.DeviceUtils;
import com.peltero.cp.utils.FileUtil;
import com.peltero.cp.utils.JsonConverter;
import com.peltero.cp.utils.LogUtil;
import com.peltero.cp.utils.NetUtil;
import com.peltero.cp.utils.QRCodeUtil;
import com.peltero.cp.utils.ShareUtils;
import com.peltero.cp.utils.StringUtil;
import com.peltero.cp.utils.YLocationManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * H5 配套的接口
 * WX_APPID
 *
 * **/
@Route(path = RouterConfig.WEB_ACT_LOGIN)
public class WebActivity extends BaseAbActivity implements QRCodePopWindow.QRCodeClickListener,
        SharePopWindow.ShareClickListener {

    /**
     * Popup built by showQRCodePopup and replaced on each shareAgent call. It also gets every
     * permission result whose request code none of the other branches claims, and it handles the
     * "save_loacl" click itself.
     */
    private QRCodePopWindow qrCodePopWindow;

    /**
     * Request code for fine location. onRequestPermissionsResult checks it first and returns, so
     * it must stay distinct from 1002, 1003 and cameraRequestCode (105).
     */
    public static final int REQUEST_ACCESS_FINE_LOCATION = 10112;

    /**
     * Set by showErrorPage and cleared by onPageStarted and hideErrorPage. onPageFinished hides
     * the error layout only while this is false, so an error raised during a load keeps the layout
     * visible after that load finishes.
     */
    private boolean loadError = false;

    /**
     * Created only in initWxApi, and only when an H5_ADDRESS extra is present. The sharing paths
     * call it without a null check, so they depend on the activity having been started with that
     * extra.
     */
    private IWXAPI wxApi;

    /**
     * JSON form of a WebAddress taken from the H5_ADDRESS extra. When it is null or empty,
     * initWxApi builds nothing and url stays "".
     */
    private String addressJson = "";

    /**
     * Address that loadPage opens, built by initWxApi. beforeLoadUrl runs before setToken and
     * before the headers are chosen, so a subclass can change it there and the cookies and
     * Authorization header will follow the new value.
     */
    protected String url = "";

    /**
     * When naviActivityWithParam reads a "close" value of "1", the activity finishes after
     * navigating, including the deferred navigation in onCamera. The value is kept across bridge
     * calls, so a later call without a "close" key inherits the earlier flag.
     */
    String closeFlag = "";

    /**
     * Data binding for the h5_act_h5 layout. It is assigned in onCreate before initWebView, and
     * every view access in this class goes through it.
     */
    H5ActH5Binding binding;

    /**
     * Built lazily and then reused. Whichever of showShareWindow or showShareAndMoreWindow creates
     * it first fixes its click listener, because neither method replaces an existing window.
     */
    private SharePopWindow sharePopWindow = null;
    /**
     * Single storage permission. opratePoster checks index 0 and requests it with code 1002 for
     * posters or 1003 for QR codes, and those codes resume saveShareImage or saveQrCodeImage.
     */
    private String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Route to an OCR screen, held while naviActivityWithParam waits for camera access. onCamera
     * navigates to it and honours closeFlag.
     */
    private Postcard pendingPostcard;

    /**
     * Last JSON received by opratePoster. posterJson is written on every call; qrJson is written
     * only for the saveQrCode and saveAndOpen types. The save methods read these fields after a
     * permission grant, so a second call made before the grant overwrites what gets saved.
     */
    private String posterJson,qrJson;

    /**
     * URL of the last finished page, set in onPageFinished. onBackPressed finishes the activity
     * outright when it contains "query/result".
     */
    private String currentUrl;

    /**
     * Dim overlay behind popups. Each toggleMask(true) creates a new view, and toggleMask(false)
     * removes only the most recent one, so show and hide calls must pair up.
     */
    private View maskView;

    //定义ValueCallback<Uri>变量
    private ValueCallback<Uri> uploadMessage;
    /**
     * Callback from onShowFileChooser. Each path that ends a chooser session answers it with a
     * result or null: the file-chooser and camera handlers, cancelling the dialog, and a denied
     * camera permission.
     */
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * content: URI from FileProvider, set by openCamera on API 24 and above. onActivityResult
     * gives it priority for the camera request code, then clears it.
     */
    private Uri cameraUri;
    /**
     * file: URI set by openCamera below API 24. It is used when the camera result arrives with no
     * intent, which is the case when EXTRA_OUTPUT was given.
     */
    private Uri cameraFileUri;
    //打开文件选择器请求码
    private final static int FILE_CHOOSER_RESULT_CODE = 201;
    //打开照相机请求码
    private final static int CAMERA_CAPTURE_RESULT_CODE = 202;

    /**
     * Request code used by checkCameraPermission. On grant the result opens the camera; on denial
     * the pending chooser callback is answered with null.
     */
    final int cameraRequestCode = 105;

    /**
     * Request code for the goods picker started by getProducts. onActivityResult reads
     * checkGoodsList only when the picker also returns CHOOSE_GOODS_RESULT_CODE as its result
     * code.
     */
    public static final int CHOOSE_GOODS_REQUEST_CODE = 163;
    public static final int CHOOSE_GOODS_RESULT_CODE = 164;

    /**
     * Set by shouldRefresh. onResume reloads the WebView once and clears it, so the page is
     * refreshed when the user comes back to this screen.
     */
    boolean needRefresh;

    /**
     * Error overlay shown for host-lookup and timeout failures. Tapping it reloads the page and
     * hides it.
     */
    RelativeLayout errLayout;

    /**
     * Display density, stored by initWxApi before its address check so that it is always set.
     * showBottomButton uses it to turn 80 dp into pixels.
     */
    protected float density;

    /**
     * Reloads the page only when the page has asked for it through shouldRefresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(needRefresh){
            binding.h5ActWv.reload();
            needRefresh = false;
        }
        LogUtil.i("WebActivity onResume " + System.currentTimeMillis());
    }

    /**
     * Returns false as soon as any result is PERMISSION_DENIED and true otherwise, so an empty
     * grantResults array counts as granted. The permissions argument is only logged.
     */
    protected boolean allPermissionsGranted(String[] permissions, int[] grantResults) {
        boolean granted = true;
        for (int i = 0; i < grantResults.length; i++) {

            LogUtil.i("per " + permissions + " grantResult " + grantResults[i]);
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                granted = false;
                break;
            }
        }
        return granted;
    }

    /**
     * Writes the address into the H5_ADDRESS extra, the same key onCreate reads, so a WebActivity
     * route opened with this postcard builds its url from it.
     */
    private Postcard putAddress(Postcard aPostcard, WebAddress address) {
        aPostcard.withString("H5_ADDRESS", JsonConverter.toJson(address));
        return aPostcard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be bound before initWebView, because that method reads binding and
        // errLayout.
        binding = DataBindingUtil.setContentView(this, R.layout.h5_act_h5);
        // addressJson has to be read before initWxApi, which builds url from it. initWebView then
        // ends in loadPage, which needs that url, so the three calls below must stay in this
        // order.
        addressJson = getIntent().getStringExtra("H5_ADDRESS");
        LogUtil.i("WebActivity onCreate " + System.currentTimeMillis());
        initWxApi();
        initWebView();

    }

    /**
     * Hook given the raw naviWeb JSON before navigation starts. It runs on the bridge thread, not
     * the UI thread, and does nothing here.
     */
    protected void onLoadUrl(String json) {

    }

    /**
     * getPathImage maps the icon string to a local resource id. 0 means no local drawable was
     * found, so the string is handed to Glide as a remote image address.
     */
    protected final void loadImageInto(String icon, ImageView into) {
        int resId = getPathImage(icon);
        if (resId == 0) {
            Glide.with(this).load(icon).into(into);
        } else {
            into.setImageResource(resId);
        }
    }

    protected final void hideTitleBar() {
        binding.titleBar.setVisibility(View.GONE);
    }

    /**
     * Prepares and starts the first load. The subclass hook runs first, then setToken writes
     * cookies for the url, then headers are added. A Bearer token goes only to pages
     * WebAddressUtil.isOwnPage accepts, and no-cache is always sent. bridgeFor runs before loadUrl
     * so the page starts with the bridge set up for its URL.
     */
    protected void loadPage() {
        beforeLoadUrl();
        setToken();
        Map<String, String> extraHeaders = new HashMap<String, String>();
        // Assumes a stored UserInfo exists; only the emptiness of the token is logged, never the
        // token itself.
        String accessToken = UserInstance.get().getUserInfo().getAccessToken();
        LogUtil.i("UserInstance.get().getUserInfo().getAccessToken() empty: " + StringUtil.isEmpty(accessToken));
        if (WebAddressUtil.isOwnPage(this.url)) {
            extraHeaders.put("Authorization", "Bearer " + accessToken);
        }
        extraHeaders.put("Cache-Control", "no-cache");
        WebView h5ActWv = binding.h5ActWv;
        String pageUrl = this.url;
        WebAddressUtil.bridgeFor(h5ActWv, this, pageUrl);
        h5ActWv.loadUrl(pageUrl, extraHeaders);
        // Reports the same load, with its headers, to the VdsAgent instrumentation.
        VdsAgent.loadUrl(h5ActWv, pageUrl, extraHeaders);
    }

    public void beforeLoadUrl() {
    }


    /**
     * Dispatches permission results by request code. Location is handled first; 1002 and 1003
     * resume poster and QR saves; the camera code reopens the camera; any other code goes to the
     * QR popup.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("onRequestPermissionsResult  requestCode " + requestCode);
        if (requestCode == REQUEST_ACCESS_FINE_LOCATION) {
            boolean result = true;
            // Stops at the first denied permission. If shouldShowRequestPermissionRationale is
            // false, the user has blocked further prompts, so mode "1" is shown and leads to the
            // settings page; if it is true, mode "0" is shown and offers another request.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))) {
                        LogUtil.i("onRequestPermissionsResult  不在提示");
                        showLocationPermissionDialog("1");
                    } else {
                        LogUtil.i("onRequestPermissionsResult  拒绝，但是没有勾选不在提示");
                        showLocationPermissionDialog("0");
                    }
                    result = false;
                    break;
                }

            }
            if (result) {
                LogUtil.i("onRequestPermissionsResult  用户成功允许");
                // Every permission was granted, so location starts now and its result is pushed to
                // the page through setLocationAndIp.
                YLocationManager.startLocation(WebActivity.this, new YLocationManager.LocationListener() {
                    @Override
                    public void onLocation(String province, String[] location) {
                        setLocationAndIp(location);
                    }
                });
            }

            return;
        }
        // 1002 comes from opratePoster's saveposter branch, and only one permission was requested,
        // so only the first result is checked.
        if(requestCode == 1002) {
            if (grantResults == null || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                return;
            saveShareImage();
        }else if(requestCode == 1003){
            if (grantResults == null || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                return;
            saveQrCodeImage();
        }else if(requestCode == cameraRequestCode){
            // Camera denied: the pending chooser callback is answered with null so the WebView is
            // not left waiting for a file.
            if (allPermissionsGranted(permissions, grantResults)) {
                openCamera();
            } else {

                if(uploadMessageArray != null){
                    uploadMessageArray.onReceiveValue(null);
                }
                showToast("请开启相机权限");
            }
        }else if(qrCodePopWindow != null){
            qrCodePopWindow.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }

    }

    /**
     * Explains why location is needed. In mode "0" the positive button calls
     * checkLocationPermission with the location request code and starts location at once when that
     * returns true. In any other mode it opens the app settings page through BrandUtils.
     * Exceptions thrown from either path are swallowed.
     */
    public void showLocationPermissionDialog(String need) {
        dialogAlertCallback("使用收款功能,需要您先开启手机的定位权限", false, new BasePresenter.OnDialogClickListener() {
            @Override
            public void onPositiveClick() {
                try {
                    if ("0".equalsIgnoreCase(need)) {
                        if(checkLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_ACCESS_FINE_LOCATION)) {
                            LogUtil.i("onRequestPermissionsResult  上次已成功允许");
                            YLocationManager.startLocation(WebActivity.this, new YLocationManager.LocationListener() {
                                @Override
                                public void onLocation(String province, String[] location) {
                                    setLocationAndIp(location);
                                }
                            });
                        }
                    } else {
                        BrandUtils.gotAPPSettingPage(WebActivity.this);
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
     * Takes a JSON array of objects that each have a "package" key and adds "install":"1" to every
     * entry whose package is installed. Missing packages throw NameNotFoundException, which is
     * caught per item, so they are left without the key. Example:
     * [{"package":"a.b"},{"package":"c.d"}] with only a.b installed becomes
     * [{"package":"a.b","install":"1"},{"package":"c.d"}] and is passed to the page's setAppList.
     */
    @JavascriptInterface
    public void getAppList(final String json) {
        LogUtil.logD("jsonBank", json);

        JSONArray array;
        try {
            array = new JSONArray(json);
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject itemObject = array.getJSONObject(i);
                String packageName = itemObject.getString("package");
                try {
                    if (getPackageManager().getPackageInfo(packageName, 0) != null) {
                        itemObject.put("install", "1");
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.logD("jsonBank", "输出 " + array.toString());

            // The package lookups run on the bridge thread; only the script call back into the
            // WebView is posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebView h5ActWv = binding.h5ActWv;
                    String url = "javascript:setAppList('" + array.toString() + "')";
                    h5ActWv.loadUrl(url);
                    VdsAgent.loadUrl(h5ActWv, url);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores density, then turns addressJson into url and creates wxApi. With a parameter list,
     * each name is paired with ApiUtil.getParaVal. For example, names ["a","b"] with values 1 and
     * 2 give "a=1&b=2". That string is appended after "?" either as it is or, when paramEncode is
     * "1", as Base64.
     */
    private void initWxApi() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        density = dm.density;
        if (!StringUtil.isEmpty(addressJson)) {
            WebAddress address = JsonConverter.fromJson(addressJson, WebAddress.class);
            LogUtil.logD("WebActivity onCreate " + address.getUrl());
            if (address.getParam() != null && address.getParam().size() > 0) {
                StringBuilder builder = new StringBuilder();
                boolean first = true;
                for (String param : address.getParam()) {
                    if (!first) {
                        builder.append("&");
                    }
                    builder.append(param).append("=").append(ApiUtil.getParaVal(param));
                    first = false;
                }
                LogUtil.i("append " + builder.toString());
                if ("1".equals(address.getParamEncode())) {
                    this.url = address.getUrl() + "?" + Base64.encodeToString(builder.toString().getBytes(), Base64.DEFAULT);
                } else {
                    this.url = address.getUrl() + "?" + builder.toString();
                }
            } else {
                url = address.getUrl();
                // Address without a parameter list: "/app/user" pages get community QR-code
                // parameters built from the phone number, the parent merchant number and the
                // merchant number. Any other address is used as given.
                if (url.contains("/app/user")) {
                    //这里需要拼接收款码参数
                    String inviteCode = UserInstance.get().getUserInfo().getPhoneNumber();
                    String parentNo = ApiUtil.getParentMerchantNo();
                    String merchantNo = UserInstance.get().getUserInfo().getMerchantNo();
                    //需要添加社区收款码参数
                    url+= CommunityUtil.getCommunityParam(inviteCode,parentNo,merchantNo);
                }

            }
            // wxApi exists only when an address was supplied, and it is keyed by the WX_APPID
            // meta-data value.
            wxApi = WXAPIFactory.createWXAPI(this, getAPPID());
            LogUtil.logD("WebActivity final " + url);
        }
    }


    /**
     * Sends the "broad_cast_close_red" broadcast action to whatever receivers are registered for
     * it. Nothing else is changed here.
     */
    @JavascriptInterface
    public void closeActRed() {
        LogUtil.i("closeActRed: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("broad_cast_close_red");
                sendBroadcast(intent);
            }
        });
    }

    /**
     * The JSON is only logged. The app goes to the APP_MAIN route and this page is closed.
     */
    @JavascriptInterface
    public void closePage(final String json) {
        LogUtil.i("closePage " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigation(APP_MAIN);
                WebActivity.this.finish();
            }
        });
    }

    /**
     * Location result comes back through setLocationAndIp. When permission is missing, the same
     * result arrives later through onRequestPermissionsResult.
     */
    @JavascriptInterface
    public void getLocationAndIp(String json) {
        LogUtil.i("getLocationAndIp " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(checkLocationPermission(Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_ACCESS_FINE_LOCATION)){
                    LogUtil.i("onRequestPermissionsResult  上次已成功允许");
                    YLocationManager.startLocation(WebActivity.this, new YLocationManager.LocationListener() {
                        @Override
                        public void onLocation(String province, String[] location) {
                            setLocationAndIp(location);
                        }
                    });
                }
            }



        });
    }

    /**
     * 跳转到选择商品
     * @param json
     */
    @JavascriptInterface
    public void getProducts(String json) {
        LogUtil.i("getProducts " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Started for a result with CHOOSE_GOODS_REQUEST_CODE; onActivityResult totals the
                // chosen goods and sends them to the page's setProducts.
                build(MALL_MY_GOODS).navigation(WebActivity.this, CHOOSE_GOODS_REQUEST_CODE);
            }
        });
    }


    /**
     * The hint "finish" posts finish(), and an onBackPressed call is then posted in every case.
     * Any other hint acts as the back key, which walks WebView history before leaving the
     * activity.
     */
    @JavascriptInterface
    public void goBack(final String hint) {
        if ("finish".equals(hint)) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    finish();
                }
            });
        }
        LogUtil.i("goBack");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });

    }

    /**
     * Configures the right title-bar button from a MeBean JSON. A non-empty icon shows the image
     * and hides the text; otherwise the title text is shown. The click navigates through
     * navigateByMeBean. Empty JSON leaves the button unchanged, and parse errors are only printed.
     */
    private void loadRightButton(String json) {
        try {
            if (!StringUtil.isEmpty(json)) {
                final UpdateInfo.PageConfigVersion.MeBean bean = JsonConverter.fromJson(json, UpdateInfo.PageConfigVersion.MeBean.class);
                LogUtil.i("JavascriptInterface loadRight " + json);
                if (!StringUtil.isEmpty(bean.getIcon())) {
                    binding.msgRight.setVisibility(View.GONE);
                    binding.ivRight.setVisibility(View.VISIBLE);
                    loadImageInto(bean.getIcon(), binding.ivRight);
                } else {
                    binding.msgRight.setVisibility(View.VISIBLE);
                    binding.ivRight.setVisibility(View.GONE);
                    binding.msgRight.setText(bean.getTitle());
                }
                binding.flRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        navigateByMeBean(bean);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted to the UI thread because loadRightButton changes views and sets a click listener.
     */
    @JavascriptInterface
    public void loadRight(final String json) {
        LogUtil.i("loadRight " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadRightButton(json);
            }
        });
    }

    /**
     * Does nothing when target is empty. When the bean has an address, it is attached under
     * H5_ADDRESS so the target web screen can rebuild its url; otherwise the target route is
     * opened with no extras.
     */
    private void navigateByMeBean(UpdateInfo.PageConfigVersion.MeBean bean) {
        String target = bean.getTarget();
        if (!StringUtil.isEmpty(target)) {
            if (bean.getAddress() != null) {
                Postcard aPostcard = build(target);
                putAddress(aPostcard, bean.getAddress());
                navigation(aPostcard);
            } else {
                navigation(target);
            }
        }
    }


    /**
     * Only logs its argument; the share panel is driven by marketingMasterShareV2.
     */
    @JavascriptInterface
    public void marketingMasterShare(String json) {
        LogUtil.i("marketingMasterShare " + json);
    }


    /**
     * Expects JSON with shareUrl, title, pageName and description, which showShareAndMoreWindow
     * reads.
     */
    @JavascriptInterface
    public void marketingMasterShareV2(final String json) {
        LogUtil.i("marketingMasterShareV2 " + json);


        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showShareAndMoreWindow(json);
            }
        });


    }


    /**
     * The argument is used directly as a router path.
     */
    @JavascriptInterface
    public void naviActivity(final String navTarget) {
        LogUtil.i("naviActivity " + navTarget);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigation(navTarget);
            }
        });
    }

    /**
     * Copies every key, target included, into a Bundle as strings and passes it under "params".
     * Example: {"target":"/x/y","id":7} gives a bundle with target "/x/y" and id "7", because
     * getString turns numbers into text. A missing target throws JSONException, which is caught,
     * and an empty target returns early.
     */
    @JavascriptInterface
    public void naviActivityV2(final String json) {
        LogUtil.i("naviActivityV2 " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String target = jsonObject.getString("target");
                    if (TextUtils.isEmpty(target)) return;
                    Bundle bundle = new Bundle();
                    Iterator<String> it = jsonObject.keys();
                    while (it.hasNext()) {
                        String key = it.next();
                        String val = jsonObject.getString(key);
                        bundle.putString(key, val);
                    }
                    Postcard aPostcard = build(target).withBundle("params", bundle);
                    navigation(aPostcard);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads param (company code), name (company name), collect, close, and needBankPhone (default
     * "1"). The company values are stored in UserInstance before navigation so that later screens
     * can read them.
     */
    @JavascriptInterface
    public void naviActivityWithParam(final String json) {
        LogUtil.i("naviActivityWithParam " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String target = jsonObject.getString("target");

                    String companyCode = "";
                    String companyName = "";
                    String needBankPhone = "1";
                    String isCollect = "";
                    if (jsonObject.has("param")) {
                        companyCode = jsonObject.getString("param");
                    }
                    if (jsonObject.has("name")) {
                        companyName = jsonObject.getString("name");
                    }
                    if(jsonObject.has("collect")){
                        isCollect = jsonObject.getString("collect");
                    }

                    if(jsonObject.has("close")){
                        closeFlag = jsonObject.getString("close");
                    }

                    if (jsonObject.has("needBankPhone")) {
                        needBankPhone = jsonObject.getString("needBankPhone");
                    }

                    UserInstance.get().setVal("sp_ke_current_company_code", companyCode);
                    UserInstance.get().setVal("sp_ke_current_company_name", companyName);
                    UserInstance.get().setVal("sp_ke_current_company_needbankphone", needBankPhone);

                    // Non-OCR targets navigate at once with the company code and name as extras,
                    // plus is_collect only when collect is "1".
                    if (!CERTIFY_OCR_BANK.equalsIgnoreCase(target)
                            && !CERTIFY_OCR_ID.equalsIgnoreCase(target)) {
                        Postcard aPostcard = build(target).withString("sp_ke_current_company_code", companyCode).withString("sp_ke_current_company_name", companyName);
                        if ("1".equals(isCollect)) {
                            aPostcard.withString("is_collect","1");
                        }
                        navigation(aPostcard);
                        if("1".equalsIgnoreCase(closeFlag)) {
                            finish();
                        }
                    } else {
                        // OCR targets need the camera. When checkCamera returns true, navigation
                        // happens now; otherwise the postcard waits in pendingPostcard for
                        // onCamera.
                        pendingPostcard = build(target);
                        if(checkCamera()) {
                            navigation(pendingPostcard);
                            if("1".equalsIgnoreCase(closeFlag)) {
                                finish();
                            }
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Only the first key of the object is examined, and only "promotType" (matched ignoring case)
     * has an effect. Its value becomes the user's merchant type and the merchant's promotType;
     * both objects are saved back as JSON, and broad_cast_invite is broadcast.
     */
    @JavascriptInterface
    public void naviNotify(final String json) {
        LogUtil.i("naviNotify " + json);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    Iterator<String> it = jsonObject.keys();
                    if (it.hasNext()) {
                        String key = it.next();
                        String val = jsonObject.getString(key);
                        if ("promotType".equalsIgnoreCase(key)) {
                            UserInfo mUserInfo = UserInstance.get().getUserInfo();
                            mUserInfo.setMerchantType(val);
                            UserInstance.get().setUserInfo(JsonConverter.toJson(mUserInfo));

                            MerchantInfo info = UserInstance.get().getMerchantInfo();
                            info.setPromotType(val);
                            UserInstance.get().setMerchantInfo(JsonConverter.toJson(info));

                            Intent intent = new Intent("broad_cast_invite");
                            sendBroadcast(intent);

                        }
                    }
                } catch (JSONException e) {
                    LogUtil.i("naviNotify " + json + " ex "+ e.toString());
                }

            }
        });



    }



    /**
     * Forwards the whole JSON as H5_ADDRESS, the key onCreate reads, so the target screen builds
     * its url from this same object. optString gives "" when target is missing.
     */
    @JavascriptInterface
    public void naviWeb(final String json) {

        LogUtil.i("naviWeb: " + json);
        onLoadUrl(json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String target = jsonObject.optString("target");
                    Postcard nextPostcard = build(target).withString("H5_ADDRESS", json);
                    navigation(nextPostcard);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Behaves like closePage: the app goes to the APP_MAIN route and this page closes.
     */
    @JavascriptInterface
    public void netSuccess(final String json) {
        LogUtil.i("netSuccess " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigation(APP_MAIN);
                WebActivity.this.finish();

            }
        });

    }

    /**
     * getLaunchIntentForPackage returns null for packages that are not installed. startActivity
     * then throws, which is caught and shown as a "打开失败" toast.
     */
    @JavascriptInterface
    public void openApp(final String packageName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast toast = Toast.makeText(WebActivity.this, "打开失败", Toast.LENGTH_LONG);
                    toast.show();
                    VdsAgent.showToast(toast);
                }
            }
        });


    }

    /**
     * The page's parameters are passed on unchanged as wallet_pay_params, together with the
     * wallet_cmd_pay command.
     */
    @JavascriptInterface
    public void openMTWallet(final String params) {
        LogUtil.i("openMTWallet param = " + params);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Postcard aPostcard = build(WALLET_OPEN_PRE)
                        .withString("wallet_cmd", "wallet_cmd_pay")
                        .withString("wallet_pay_params", params);
                navigation(aPostcard);

            }
        });

    }

    /**
     * Dispatches on the "type" field. saveposter saves a composed poster. session and timeline
     * share it to WeChat with scene 0 or 1. saveQrCode and saveAndOpen save a Base64 image. Any
     * other type is ignored. Both save paths act at once when storage permission is held, and
     * otherwise resume from onRequestPermissionsResult.
     */
    @JavascriptInterface
    public void opratePoster(final String json){
        posterJson = json;
        LogUtil.i("saveImgToPhone = " + json);
        if(TextUtils.isEmpty(posterJson)){
            showToast("生成图片异常");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(posterJson);
            String type = jsonObject.getString("type");
            if("saveposter".equals(type)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityCompat.checkSelfPermission(WebActivity.this, storagePermissions[0]) ==
                                PackageManager.PERMISSION_GRANTED) {
                            saveShareImage();
                        } else {
                            ActivityCompat.requestPermissions(WebActivity.this, storagePermissions, 1002);
                        }
                    }
                });
            }else if("session".equals(type)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Scene 0 is WeChat's session (chat) scene and 1 is its timeline scene.
                        shareGeneratedPoster(0,json);
                    }
                });
            }else if("timeline".equals(type)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareGeneratedPoster(1,json);
                    }
                });
            }else if("saveQrCode".equals(type)||"saveAndOpen".equals(type)){
                qrJson = json;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityCompat.checkSelfPermission(WebActivity.this, storagePermissions[0]) ==
                                PackageManager.PERMISSION_GRANTED) {
                            saveQrCodeImage();
                        } else {
                            ActivityCompat.requestPermissions(WebActivity.this, storagePermissions, 1003);
                        }
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A source of "wechat_friend" (matched ignoring case) shares to a chat (scene 0); any other
     * source shares to the timeline (scene 1). get() throws on a missing key, which aborts the
     * share inside the catch, and a JSON null becomes the text "null" after concatenation.
     */
    @JavascriptInterface
    public void shareWechat(final String json) {
        LogUtil.i("shareWechat param = " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String type = jsonObject.get("source") + "";
                    String url = jsonObject.get("shareUrl") + "";
                    String title = jsonObject.get("title") + "";
                    String content = jsonObject.get("description") + "";
                    String picUrl = jsonObject.get("shareImg") + "";
                    if ("wechat_friend".equalsIgnoreCase(type)) {
                        ShareUtils.shareWebPage(wxApi, WebActivity.this, url, title, content, TextUtils.isEmpty(picUrl) ? "" : picUrl, 0);
                    } else {
                        ShareUtils.shareWebPage(wxApi, WebActivity.this, url, title, content, TextUtils.isEmpty(picUrl) ? "" : picUrl, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Only sets a flag; the reload happens in the next onResume.
     */
    @JavascriptInterface
    public void shouldRefresh() {
        LogUtil.i("shouldRefresh: ");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                needRefresh = true;

            }
        });

    }

    /**
     * The argument is used as the bottom button's label.
     */
    @JavascriptInterface
    public void showBottomBtn(final String json) {
        LogUtil.i("showBottomBtn " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBottomButton(json);
            }
        });
    }

    /**
     * Only "show" (matched ignoring case) creates the customer-service window; no argument removes
     * it.
     */
    @JavascriptInterface
    public void showCustomService(final String json) {
        LogUtil.i("showCustomService " + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if("show".equalsIgnoreCase(json)) {
                    CustomerServiceAnimUtil.creatWindow(WebActivity.this);
                }
            }
        });
    }

    /**
     * Reads baseUrl and inviteCode. If the argument is not a JSON object, the raw string becomes
     * the address prefix and inviteCode is never read. A missing invite code falls back to the
     * stored auth user's code. Example: baseUrl "B?", inviteCode "123", parent "P9" give param
     * "i=123&p=P9", path "pages/login/login?i=123&p=P9" and webpageUrl "B?i=123&p=P9". No "?" is
     * added to baseUrl, so it must carry its own separator.
     */
    @JavascriptInterface
    public void shareMicro(final String json) {
        LogUtil.i("shareMicro : " + json);
        String path;
        String userId = null;

        String param = "";

        try {
            JSONObject jsonObject = new JSONObject(json);
            path = jsonObject.getString("baseUrl");
            try {
                userId = jsonObject.getString("inviteCode");
                LogUtil.i(" inviteCode "+ userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            // 解析失败时直接使用原始参数作为地址前缀
            path = json;
            e.printStackTrace();
        }

        if(StringUtil.isEmpty(userId)){
            userId = UserInstance.get().getAuthUserInfo().getInviteCode();
        }
        param = "i=" + userId + "&" + "p=" + UserInstance.get().getUserInfo().getParentMerchantNo();
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.path = "pages/login/login" + "?" + param;             //小程序页面路径
        String webUrl = path + param;
        LogUtil.i("webPageUrl " + webUrl + " \n param " + param );
        miniProgramObj.webpageUrl = webUrl;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";     // 小程序原始ID

        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // APP_DEBUG meta-data that is missing or 0 selects the release mini program; any other
            // value selects preview.
            if(appInfo.metaData.getInt("APP_DEBUG", 0)==0) {
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;//正式版
            }else{
                miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;//预览版
            }

            WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
            msg.title = "【" + getAppName(this) + "】，一款可靠安全的收款APP！一点即卖，随时收款，赚钱只在一指尖！";

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = 1;

            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.i_share_micro, opts);
            // The thumbnail is capped at 131072 bytes (128 KB) by bmpToByteArray.
            msg.thumbData = bmpToByteArray(bmp, 131072);
            LogUtil.i("msg.thumbData size " + msg.thumbData.length);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            // 目前支持会话
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
            bmp.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Tries lossless PNG first. While the output exceeds length, it recompresses as JPEG at
     * quality 100, 90 and so on. quality is decremented after each pass and the loop stops when it
     * reaches 10, so the lowest quality tried is 20. Example: PNG 300000 bytes with limit 131072
     * gives JPEG 100 at 200000, then JPEG 90 at 120000, which is returned. When even quality 20 is
     * too large, the result is still over the limit.
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, int length) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        int quality = 100;
        while(out.toByteArray().length > length && quality != 10){
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            LogUtil.i("bmpToByteArray " + out.toByteArray().length);

            quality -= 10;
        }
        return out.toByteArray();
    }


    /**
     * Reads WX_APPID from the application meta-data; returns "" when the package lookup fails.
     */
    public String getAPPID() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("WX_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads the application label resource; when the package lookup fails, the default "它" is
     * returned.
     */
    public static String getAppName(Context context) {
        String name = "它";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            name = context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return name;
    }

    /**
     * Opens the URL with ACTION_VIEW in whatever app handles it. promptInstallUnionPay also calls
     * it from the UI thread, where runOnUiThread runs the task at once. Failures, such as no
     * matching app, are only printed.
     */
    @JavascriptInterface
    public void startWithBrowser(final String url) {

        LogUtil.i("startWithBrowser " + url);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the bottom button labelled with the given text and sets its bottom margin in pixels to
     * the parent height minus the WebView height minus 80 dp. Example: 2000 minus 1800 minus 80×2
     * at density 2 gives 40; a negative result is clamped to 0. The click opens the screenshot
     * share panel, and onPageStarted hides the button again, so every page must ask for it.
     */
    private void showBottomButton(String json) {
        if (binding.h5BtnBottom.getVisibility() != View.VISIBLE) {
            binding.h5BtnBottom.setVisibility(View.VISIBLE);
        }
        int mbottom = (int) (binding.h5FlParent.getHeight() - binding.h5ActWv.getHeight() - 40 * 2 * density);
        ((FrameLayout.LayoutParams)binding.h5BtnBottom.getLayoutParams()).bottomMargin = mbottom > 0 ? mbottom : 0;
        binding.h5BtnBottom.setText(json);
        binding.h5BtnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showShareWindow();

            }

        });
    }

    /**
     * Builds a fresh QR popup for each call. Dismissing it removes the mask, and it is shown only
     * while the activity is not finishing.
     */
    private void showQRCodePopup(String json) {
        if(qrCodePopWindow != null) qrCodePopWindow = null;
        qrCodePopWindow = new QRCodePopWindow(this, json, binding.h5RlParent, this);
        qrCodePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                toggleMask(false);
            }
        });
        if (!isFinishing() && !qrCodePopWindow.isShowing()) {
            qrCodePopWindow.showShareView();
            toggleMask(true);
        }
    }

    /**
     * Adds a full-size translucent view over the root layout, or removes the last one added.
     */
    private void toggleMask(boolean show){
        if(show) {
            maskView = new View(this);
            maskView.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.tran_gray_medium)));
            binding.h5RlParent.addView(maskView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }else{
            binding.h5RlParent.removeView(maskView);
        }
    }

    /**
     * Sets up the error overlay, WebView settings, the MTAppJsbridge interface, the page and
     * chrome clients, and finally the first load.
     */
    private void initWebView() {
        errLayout = findViewById(R.id.h5_web_err);
        errLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                binding.h5ActWv.reload();
                hideErrorPage();
            }
        });
        WebSettings webSettings = binding.h5ActWv.getSettings();
        // JavaScript must be on for both the bridge and the javascript: callbacks this class
        // loads.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDomStorageEnabled(true);
        // App cache limit of 8 MB (1024×1024×8 bytes), stored in the app cache directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setGeolocationEnabled(true);

        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        //H5调用
        binding.h5ActWv.addJavascriptInterface(this, "MTAppJsbridge");


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, HTTP sub-resources of HTTPS pages are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The cache mode is chosen once, when the view is created, from the network state at that
        // moment.
        if (NetUtil.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 根据cache-control决定是否从网络上取数据。
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 没网，则从本地获取，即离线加载
        }
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setAllowFileAccess(true);
        // Returning true consumes long presses, so the WebView's default long-press handling never
        // runs.
        binding.h5ActWv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        binding.h5ActWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setHeadTitle(view.getTitle());
                binding.pbHome.setVisibility(View.INVISIBLE);
                currentUrl = url;
                LogUtil.logD("onPageFinished url " + url);
                if (!loadError) {
                    hideErrorPage();
                }
                if(url != null && (url.contains("card-apply.partner.example"))){
                    AuthUserInfo userInfo = UserInstance.get().getAuthUserInfo();
                    if(userInfo != null){
                        fillAuthForm(userInfo, view);
                    }else {
                        HttpUtil.send(ApiUtil2.getUserInfo(), new YListener() {
                            @Override
                            public void preExecute(String url) {
                            }

                            @Override
                            public void postExecuteFail(String url, Pair<String, String> ret) {

                            }

                            @Override
                            public void postExecute(String url, String response) {
                                AuthUserInfo userInfo = JsonConverter.fromJson(response, AuthUserInfo.class);
                                UserInstance.get().setAuthUserInfo(response);
                                fillAuthForm(userInfo, view);
                            }
                        });
                    }
                }
                String parentMerchantNo = ApiUtil.getParentMerchantNo();
                String address = WebAddressUtil.getWebContext();
                String merchantNo = ApiUtil.getMerchantNo();
                String appVersion = "3.7.8.2";
                // initParam gets the platform "android", the parent merchant number, the merchant
                // number, the web context address and a fixed app version, all as single-quoted
                // strings. It is sent after every finished page.
                String invokeJsParams = "javascript:initParam('android','" + parentMerchantNo + "','" + merchantNo + "'," + "'" + address + "','" + appVersion + "')";

                WebView h5ActWv = binding.h5ActWv;
                h5ActWv.loadUrl(invokeJsParams);
                VdsAgent.loadUrl(h5ActWv, invokeJsParams);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadError = false;
                binding.pbHome.setVisibility(View.VISIBLE);
                if (binding.h5BtnBottom.getVisibility() == View.VISIBLE) {
                    binding.h5BtnBottom.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.logD("onReceivedError url " + failingUrl);
                // Only host-lookup and timeout failures show the error overlay; other errors keep
                // the WebView's own handling.
                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT) {
                    showErrorPage();
                }
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient implementation cancels the load, so pages with
                // certificate errors do not load.
                super.onReceivedSslError(view, handler, error);
                LogUtil.logD("onReceivedHttpError url " + error.getUrl() + " " + error.toString());

            }


            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtil.logD("onReceivedHttpError url " + request.getUrl().toString() + " status-code  " + errorResponse.getStatusCode());
                if (errorResponse.getStatusCode() == ERROR_HOST_LOOKUP || errorResponse.getStatusCode() == ERROR_TIMEOUT) {
                    showErrorPage();
                }
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.logD(">23 onReceivedError url " + error.getErrorCode());
                // A host-lookup error is ignored when NetUtil.ignoreError matches its description;
                // timeouts always show the overlay.
                if ((error.getErrorCode() == ERROR_HOST_LOOKUP && !NetUtil.ignoreError(error.getDescription().toString())) || error.getErrorCode() == ERROR_TIMEOUT) {
                    showErrorPage();
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
                return super.shouldInterceptRequest(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebAddressUtil.bridgeFor(view, WebActivity.this, url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        WebChromeClient chromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                VdsAgent.onProgressChangedStart(view, newProgress);
                super.onProgressChanged(view, newProgress);
                binding.pbHome.setProgress(newProgress);
                VdsAgent.onProgressChangedEnd(view, newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only to origins WebAddressUtil.isOwnPage accepts. retain is
                // false, so the decision is not remembered and the question is asked again next
                // time.
                callback.invoke(origin, WebAddressUtil.isOwnPage(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            // These overloads carry no @Override because WebChromeClient does not declare them
            // publicly. They store the single-file callback that onActivityResult answers.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadMessage = uploadMsg;
                showFileChooserDialog();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                uploadMessage = uploadMsg;
                showFileChooserDialog();
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                uploadMessage = uploadMsg;
                showFileChooserDialog();
            }

            //For Android >= 5.0
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtil.logD("onShowFileChooser 5.0+");
                uploadMessageArray = filePathCallback;
                showFileChooserDialog();

                return true;
            }


        };
        binding.h5ActWv.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(binding.h5ActWv, chromeClient);
        // Called last so that the first load is seen by the clients registered above.
        loadPage();
    }

    /**
     * Completes the OCR navigation parked by naviActivityWithParam, and finishes this page when
     * closeFlag is "1".
     */
    @Override
    protected void onCamera(){
        if(pendingPostcard != null) {
            navigation(pendingPostcard);
            if("1".equalsIgnoreCase(closeFlag)) {
                finish();
            }
        }
    }

    /**
     * On RESULT_OK, builds the URI array from ClipData (multi-select) when present. A non-null
     * data string then replaces that array with a single URI. Cancelled or empty results send
     * null, and the callback is cleared in every branch.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int returnCode, Intent intent) {
        //webview上传文件
        if(uploadMessageArray != null) {
            Uri[] uris = null;
            if (returnCode == RESULT_OK) {
                if (intent == null) {
                    uris = null;
                } else {
                    String datastr = intent.getDataString();
                    ClipData clip = intent.getClipData();
                    if (clip != null) {
                        uris = new Uri[clip.getItemCount()];
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            ClipData.Item item = clip.getItemAt(i);
                            uris[i] = item.getUri();
                        }
                    }

                    if (datastr != null)
                        uris = new Uri[]{Uri.parse(datastr)};
                }
            }


            if (uris != null) {
                uploadMessageArray.onReceiveValue(uris);
                uploadMessageArray = null;
            } else {
                LogUtil.logD("onReceiveValue null ");
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }
    }

    /**
     * The camera wrote to the EXTRA_OUTPUT file, so the known URI is returned on success and null
     * otherwise; the callback is then cleared.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleCameraResult(int requestCode, int returnCode, Uri result) {
        if(uploadMessageArray != null) {
            Uri[] resultArray = returnCode == RESULT_OK ? new Uri[]{result} : null;

            if (resultArray != null) {
                uploadMessageArray.onReceiveValue(resultArray);
                uploadMessageArray = null;
            } else {
                LogUtil.logD("onReceiveValue null ");
                uploadMessageArray.onReceiveValue(null);
                uploadMessageArray = null;
            }
        }
    }

    /**
     * Goods branch: the total is the sum of purchasePrice times goodsNum, each product set to
     * scale 2. Example: 12.5×2 plus 3×1 gives 28.00, and the page's setProducts receives desc
     * "已选2件商品,总成本价¥28.00" and price "28.00". An empty list sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == CHOOSE_GOODS_REQUEST_CODE && resultCode == CHOOSE_GOODS_RESULT_CODE){
            List<MyGood.GoodsInfo> goodsList = (List<MyGood.GoodsInfo>)data.getSerializableExtra("checkGoodsList");
            BigDecimal price = new BigDecimal(0);
            if(!goodsList.isEmpty()){
                for (MyGood.GoodsInfo goods:goodsList
                        ) {
                    price = price.add(new BigDecimal(goods.getPurchasePrice()).multiply(new BigDecimal(goods.getGoodsNum())).setScale(2));
                }
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("desc", "已选"+goodsList.size()+"件商品,总成本价¥" + price.toString());
                    jsonObject.put("price",price.toString());
                    String json = jsonObject.toString();
                    LogUtil.i("setProducts " + json);
                    String url = "javascript:setProducts('" + json +"')";
                    WebView h5ActWv = binding.h5ActWv;
                    h5ActWv.loadUrl(url);
                    VdsAgent.loadUrl(h5ActWv, url);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }else if (requestCode == CAMERA_CAPTURE_RESULT_CODE ||
                requestCode == FILE_CHOOSER_RESULT_CODE) {
            LogUtil.logD("onActivityResult requestCode : "+requestCode+" resultCode : "+resultCode);
            // No chooser is waiting, so there is nothing to answer.
            if (null == uploadMessage && null == uploadMessageArray){
                return;
            }

            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            LogUtil.i("gotoPhoto result " + (data == null ? "data is null" : data.getData()));

            // API 24+ camera path; cameraUri was set by openCamera, and clearing it stops a later
            // result from reusing it.
            if(requestCode == CAMERA_CAPTURE_RESULT_CODE && cameraUri != null){
                //拍照
                handleCameraResult(requestCode,resultCode,cameraUri);
                cameraUri = null;
            }else if(uploadMessageArray != null){
                // Below API 24 the camera returns no intent when EXTRA_OUTPUT is used, so the
                // stored file URI stands in for the result.
                if(data == null && cameraFileUri != null){
                    handleCameraResult(requestCode,resultCode,cameraFileUri);
                    cameraFileUri = null;
                }else{
                    handleFileChooserResult(requestCode,resultCode,data);
                }
            } else if(uploadMessage != null){
                // The legacy single-file callback gets Uri.EMPTY rather than null when nothing was
                // picked.
                if (result != null) {
                    uploadMessage.onReceiveValue(result);
                } else {
                    uploadMessage.onReceiveValue(Uri.EMPTY);
                }
                uploadMessage = null;
            }


        }
    }

    /**
     * Sets the flag together with the overlay so that onPageFinished leaves it visible.
     */
    private void showErrorPage() {
        loadError = true;
        errLayout.setVisibility(View.VISIBLE);
    }

    private void hideErrorPage() {
        loadError = false;
        errLayout.setVisibility(View.GONE);
    }

    /**
     * Fills element ids tel, user_name and user_identity on the page. JSONObject.quote turns each
     * value into an escaped, quoted JS string. When the name or ID card is missing, only the phone
     * field is filled. KitKat and later use evaluateJavascript and ignore its result.
     */
    private void fillAuthForm(AuthUserInfo userInfo, WebView view){
        String js;
        if(StringUtil.isEmpty(userInfo.getUserName()) || StringUtil.isEmpty(userInfo.getIdCard())){
            js = "javascript:document.getElementById('tel').value=" + JSONObject.quote(UserInstance.get().getUserInfo().getPhoneNumber()) + ";";
        }else {
            js = "javascript:document.getElementById('user_name').value = " + JSONObject.quote(userInfo.getUserName()) + ";"
                    + "document.getElementById('user_identity').value=" + JSONObject.quote(userInfo.getIdCard()) + ";"
                    + "document.getElementById('tel').value=" + JSONObject.quote(UserInstance.get().getUserInfo().getPhoneNumber()) + ";";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                }
            });
        } else {
            view.loadUrl(js);
            VdsAgent.loadUrl(view, js);

        }

    }

    /**
     * Expects [latitude, longitude]. A null array and empty entries become "". Example:
     * ["31.2","121.4"] sends {"latitude":"31.2","longitude":"121.4","ip":...} to the page's
     * setLocationAndIp.
     */
    public void setLocationAndIp(String[] location) {
        try {
            if (location == null) {
                location = new String[2];
                location[0] = "";
                location[1] = "";
            }
            JSONObject jsonObject = new JSONObject();
            String latitude = location[0];
            String longitude = location[1];
            if (StringUtil.isEmpty(latitude)) latitude = "";
            if (StringUtil.isEmpty(longitude)) longitude = "";
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("ip", DeviceUtils.getIPAddress());

            String json = jsonObject.toString();
            LogUtil.i("data " + json);
            String url = "javascript:setLocationAndIp('" + json +"')";
            LogUtil.i("js " + url);
            WebView h5ActWv = binding.h5ActWv;
            h5ActWv.loadUrl(url);
            VdsAgent.loadUrl(h5ActWv, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The JSON is handed to QRCodePopWindow unchanged.
     */
    @JavascriptInterface
    public void shareAgent(final String json) {
        LogUtil.i("shareAgent");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showQRCodePopup(json);
            }
        });
    }

    /**
     * Empty text is ignored. Otherwise the text is copied as an unlabelled plain-text clip and a
     * toast confirms it.
     */
    @JavascriptInterface
    public void setClipboard(final String str) {
        if(!TextUtils.isEmpty(str)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, str);
                    cmb.setPrimaryClip(clip);
                    showToast("复制成功");
                }
            });
        }
    }

    /**
     * Composes a poster from posterJson's imageUrl background and qrUrl code through
     * ShareImageView, then saves it to the gallery and recycles the bitmap. Start and failure
     * callbacks post their UI work to the UI thread. A failed save after composing shows no
     * message; a parse error shows "保存失败".
     */
    private void saveShareImage(){

        try {
            JSONObject jsonObject = new JSONObject(posterJson);
            String backgroundUrl = jsonObject.getString("imageUrl");
            String cardQRCode = jsonObject.getString("qrUrl");

            ShareImageView imageView = new ShareImageView(this,backgroundUrl,cardQRCode);
            imageView.createBitmap(new ShareImageView.ActionListener() {
                @Override
                public void createStart() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(false, "生成图片中...");
                        }
                    });
                }

                @Override
                public void createFail() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeLoading();
                            showToast("生成图片失败,请重试");
                        }
                    });
                }

                @Override
                public void createSuccess(Bitmap bitmap) {
                    closeLoading();
                    boolean isSaveSuccess = QRCodeUtil.saveImageToGallery(WebActivity.this,bitmap);
                    bitmap.recycle();
                    if(isSaveSuccess){
                        showToast("保存成功");
                    }
                }

            });
        }catch (Exception e){
            e.printStackTrace();
            showToast("保存失败");
        }
    }

    /**
     * json and posterJson carry the same value, since opratePoster stores posterJson before
     * dispatching. The method stops early with a toast when WeChat is not installed.
     */
    private void shareGeneratedPoster(final int scene, String json){
        if(TextUtils.isEmpty(json)){
            showToast("图片生成失败");
        }else if(!wxApi.isWXAppInstalled()){
            showToast("您的设备没有安装微信！");
        }else {
            try {
                JSONObject jsonObject = new JSONObject(posterJson);
                String backgroundUrl = jsonObject.getString("imageUrl");
                String cardQRCode = jsonObject.getString("qrUrl");

                ShareImageView imageView = new ShareImageView(this,backgroundUrl,cardQRCode);
                imageView.createBitmap(new ShareImageView.ActionListener() {
                    @Override
                    public void createStart() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading(false, "生成图片中...");
                            }
                        });
                    }

                    @Override
                    public void createFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                closeLoading();
                                showToast("生成图片失败,请重试");
                            }
                        });
                    }

                    @Override
                    public void createSuccess(Bitmap bitmap) {
                        closeLoading();
                        shareImageToWechat(bitmap, scene);
                    }

                });
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * The shared image is scaled to three quarters of each side, so 1080×1920 becomes 810×1440.
     * The message thumbnail is the launcher icon scaled to 120×120.
     */
    private void shareImageToWechat(Bitmap bitmap, int scene) {
        try {
            LogUtil.i("before bitmap : "+bitmap.getByteCount());
            Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4);   // 3/4大小
            LogUtil.i("after bitmap : "+thumb.getByteCount());
            WXImageObject imgObj = new WXImageObject(thumb);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            msg.thumbData = BitmapUtil.bmpToByteArray(Bitmap.createScaledBitmap(icon, 120, 120, true), true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
            icon.recycle();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * "image" must be a data URL; the text after its first comma is decoded as Base64 and saved.
     * saveAndOpen opens the com.unionpay app one second after a successful save; otherwise the
     * page's saveImgSuccess is called after the same delay.
     */
    private void saveQrCodeImage(){
        if(!TextUtils.isEmpty(qrJson)){
            try{

                showLoading(false, "正在保存");
                JSONObject jsonObject = new JSONObject(qrJson);
                boolean openAfterSave = jsonObject.getString("type").equals("saveAndOpen");
                String image = jsonObject.getString("image");
                image=image.split(",")[1];
                boolean isSaveSuccess = QRCodeUtil.saveImageToGallery(WebActivity.this,Base64.decode(image,Base64.DEFAULT));
                closeLoading();
                if(isSaveSuccess){
                    if(openAfterSave){
                        showToast("收款码已保存到相册，正为您打开云闪付");
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openUnionPay();
                            }
                        },1000);

                    }else {
                        showToast("收款码已保存到相册");
                        getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                WebView h5ActWv = binding.h5ActWv;
                                String urlJs = "javascript:saveImgSuccess()";
                                h5ActWv.loadUrl(urlJs);
                                VdsAgent.loadUrl(h5ActWv, urlJs);
                            }
                        },1000);
                    }
                }else {
                    showToast("保存失败");
                }
            }catch (Exception e){
                e.printStackTrace();
                showToast("保存失败");
            }
        }

    }

    /**
     * getPackageInfo throws when the com.unionpay package is missing, and that exception leads to
     * the install prompt, as does a name mismatch.
     */
    private void openUnionPay(){
        boolean isInstalLUnionPay = false;//判断是否安装银联
        try{
            PackageInfo info = getPackageManager().getPackageInfo("com.unionpay",PackageManager.GET_GIDS);
            if(!TextUtils.isEmpty(info.packageName)&&info.packageName.equals("com.unionpay")){
                isInstalLUnionPay = true;
            }
            if(isInstalLUnionPay){
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.unionpay");
                startActivity(intent);
            }else {
                promptInstallUnionPay();
            }

        }catch (Exception e){
            promptInstallUnionPay();
        }
    }

    /**
     * The positive button opens the download page through startWithBrowser; the negative button
     * only closes the dialog.
     */
    private void promptInstallUnionPay(){
        String content = "您还未安装银联云闪付，请先去下载";
        showAlertWithCancel(content, true, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                dialogInterface.dismiss();
                String url = "https://wallet.95516.com/s/wl/webV3/activity/yhtzB/html/snsIndex.html?r=c267893d5abfe1c0c15a36b084e0d970&code=yhtzc2c";
                startWithBrowser(url);
            }
        },new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialogInterface, int i) {
                VdsAgent.onClick(this, dialogInterface, i);
                dialogInterface.dismiss();
            }
        });

    }

    /**
     * Screenshot share panel opened by the bottom button. Its clicks go to this activity's
     * shareIconClick.
     */
    public void showShareWindow() {
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this, binding.h5RlParent, this);
            sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    toggleMask(false);
                }
            });
        }
        if (!isFinishing() && !sharePopWindow.isShowing()) {
            sharePopWindow.showShareView();
            toggleMask(true);
        }
    }

    /**
     * The listener captures url, title, content and pageName only when the window is first built;
     * later calls reuse the window and keep those first values. Without WeChat installed, every
     * click falls back to a system text share. Each share is counted with CountUtil2 under the
     * page name.
     */
    public void showShareAndMoreWindow(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String url = jsonObject.get("shareUrl") + "";
            String title = jsonObject.get("title") + "";
            String pageName = jsonObject.get("pageName") + "";
            String content = jsonObject.get("description") + "";

            if (sharePopWindow == null) {
                sharePopWindow = new SharePopWindow(WebActivity.this, binding.h5RlParent, new SharePopWindow.ShareClickListener() {
                    @Override
                    public void shareIconClick(String type) {
                        if (!wxApi.isWXAppInstalled()) {
                            ShareUtils.appShare(WebActivity.this,title + "\n" + content + "\n" + url);
                            CountUtil2.countCommit("SHARE_MORE", pageName);
                        } else if (type.equals("weixin_share_friends")) {
                            ShareUtils.shareWebPage(wxApi, WebActivity.this, url, title, content, "", 0);
                            CountUtil2.countCommit("SHARE_WECHAT_SESSION", pageName);
                        } else if (type.equals("weixin_share_friendcircle")) {
                            ShareUtils.shareWebPage(wxApi, WebActivity.this, url, title, content, "", 1);
                            CountUtil2.countCommit("SHARE_WECHAT_TIMELINE", pageName);
                        } else if (type.equals("share_more")) {
                            ShareUtils.appShare(WebActivity.this,title + "\n" + content + "\n" + url);
                            CountUtil2.countCommit("SHARE_MORE", pageName);
                        }
                    }
                }, true);
                sharePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        toggleMask(false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shows the window whenever it exists, even if parsing this JSON failed.
        if (!isFinishing() && sharePopWindow != null && !sharePopWindow.isShowing()) {
            sharePopWindow.showShareView();
            toggleMask(true);
        }
    }

    /**
     * "weixin_share_friends" shares the link to a chat with a fixed title and description.
     * "save_loacl" lets the popup save its own image, which is why unclaimed permission results
     * are forwarded to it.
     */
    @Override
    public void QRCodeIconClick(String type,String shareUrl) {
        LogUtil.e("QRCodeIconClick = "+type + "------" +shareUrl);
        if(type.equals("weixin_share_friends")) {
            if (!wxApi.isWXAppInstalled()) {
                showToast("您的设备没有安装微信！");
            } else {
                ShareUtils.shareWebPage(wxApi, WebActivity.this, shareUrl, "诚意招聘合伙人，有钱大家赚", "正规一清，长久生意，点开入驻，即刻展业", "",0);
            }
        }else if(type.equals("save_loacl")){
            qrCodePopWindow.saveImage();
        }
    }

    /**
     * 面板分享事件
     * @param type
     */
    @Override
    public void shareIconClick(String type) {
        if (!wxApi.isWXAppInstalled()) {
            showToast("您的设备没有安装微信！");
        } else if(type.equals("weixin_share_friends")){
            shareBitmapToWechat(0);
        }else if(type.equals("weixin_share_friendcircle")){
            shareBitmapToWechat(1);
        }else{
            showToast("out of range!");
        }
    }


    /**
     * Uses the WebView's drawing cache, which holds the visible area only, scaled to three
     * quarters of each side, with the launcher icon at 120×120 as the thumbnail. The cache is
     * switched off at the end so the bitmap can be released.
     */
    private void shareBitmapToWechat(int scene) {
        binding.h5ActWv.setDrawingCacheEnabled(true);
        Bitmap bitmap = binding.h5ActWv.getDrawingCache();
        LogUtil.i("before bitmap : "+bitmap.getByteCount());
        Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, bitmap.getWidth() * 3 / 4, bitmap.getHeight() * 3 / 4);   // 3/4大小
        LogUtil.i("after bitmap : "+thumb.getByteCount());
        WXImageObject imgObj = new WXImageObject(thumb);
        WXMediaMessage msg = new WXMediaMessage();

        try {
            msg.mediaObject = imgObj;
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
            msg.thumbData = BitmapUtil.bmpToByteArray(thumbBmp,true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            req.scene = scene;
            wxApi.sendReq(req);
            bitmap.recycle();

        }catch (Exception e){
            e.printStackTrace();
        }
        binding.h5ActWv.setDrawingCacheEnabled(false);
    }

    /**
     * Only community-shop and h5-unionpay pages get cookies. Session cookies are cleared first,
     * then mallToken (empty), merchantNo, parentMerchantNo, appKey, merchantName (shop name, or
     * the merchant name when that is empty) and yopToken (the access token) are set for url, and
     * the result is synced to storage.
     */
    public void setToken(){
        if ((this.url != null) && (this.url.contains("community-shop") || this.url.contains("h5-unionpay"))) {
            LogUtil.i("设置token");
            CookieSyncManager.createInstance(this);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();//清除以前的cookie
            String shopName = "";
            String shopVip = UserInstance.get().getShopVip();
            ShopVip sv = JsonConverter.fromJson(shopVip, ShopVip.class);
            if (sv != null) {
                shopName = sv.getShopName();
                if(StringUtil.isEmpty(shopName)){
                    shopName = sv.getMerchantName();
                }
            }
            UserInfo mUserInfo = UserInstance.get().getUserInfo();
            cookieManager.setCookie(url, "mallToken=");
            cookieManager.setCookie(url, "merchantNo="+mUserInfo.getMerchantNo());
            cookieManager.setCookie(url, "parentMerchantNo="+mUserInfo.getParentMerchantNo());
            cookieManager.setCookie(url, "appKey="+ NetConfig.create().getAppKey());
            cookieManager.setCookie(url, "merchantName="+shopName);
            cookieManager.setCookie(url, "yopToken="+mUserInfo.getAccessToken());
            CookieSyncManager.getInstance().sync();
        }else{
            LogUtil.i("不是夫妻店不设置token");
        }
    }

    /**
     * Returns true when the camera permission is already held. Otherwise it requests the
     * permission with cameraRequestCode and returns false, and onRequestPermissionsResult
     * continues the flow.
     */
    private boolean checkCameraPermission() {
        boolean hasPermission = true;
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
            String[] perms = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(this, perms, cameraRequestCode);
            hasPermission = false;
        }
        return hasPermission;
    }

    //选择拍照或从相册选图
    private void showFileChooserDialog() {
        //弹框选择
        final CharSequence[] items = {"拍照","图库"};
        // Option 0 takes a photo (after the permission check) and option 1 picks an image with
        // ACTION_PICK. Cancelling the dialog answers the pending multi-file callback with null.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int n) {
                VdsAgent.onClick(this, dialog, n);
                switch (n) {
                    case 0:
                        if(checkCameraPermission()) {
                            openCamera();
                        }
                        break;
                    case 1:
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_PICK);
                        i.setType("image/*");
                        startActivityForResult(i, FILE_CHOOSER_RESULT_CODE);
                        break;
                }
            }
        })
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtil.logD("onCancel ");
                if(uploadMessageArray != null) {
                    LogUtil.logD("onReceiveValue null ");
                    uploadMessageArray.onReceiveValue(null);
                }
            }
        })
        .show();
    }

    /**
     * Creates an empty, time-named .jpeg file and asks the camera to write into it. Which URI
     * field is set (cameraUri or cameraFileUri) decides the branch onActivityResult takes later.
     */
    private void openCamera() {
        LogUtil.i("gotoPhoto ");
        File f = new File(FileUtil.getExternal(this, System.currentTimeMillis() + ".jpeg"));
        Uri uri = null;
        try {
            if (f.exists())
                f.delete();
            LogUtil.i("file createNewFile  "+f.createNewFile());
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.i("file createNewFile Exception "+e.toString());
        }

        LogUtil.i("Build.VERSION.SDK_INT "+Build.VERSION.SDK_INT);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){ //android 7.0获取Uri
            // The authority is the package name plus ".fileprovider", and it must match the
            // provider declared for this app.
            uri = FileProvider.getUriForFile(this, getPackageName()
                    + ".fileprovider", f);
            cameraUri = uri;
        }else {
            uri = Uri.fromFile(f);
            cameraFileUri = uri;
        }

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        LogUtil.i("gotoPhoto " + uri);
        startActivityForResult(cameraIntent, CAMERA_CAPTURE_RESULT_CODE);
    }

    /**
     * Child views are removed before destroy() is called on the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(binding.h5ActWv != null){
            binding.h5ActWv.removeAllViews();
            binding.h5ActWv.destroy();
        }
    }

    /**
     * A "query/result" page closes the screen without walking history. Otherwise, WebView history
     * is used when possible, and the activity is left only at the first page.
     */
    @Override
    public void onBackPressed() {
        if (currentUrl != null && currentUrl.contains("query/result")) {
            finish();
        }else if (binding.h5ActWv.canGoBack()) {
            binding.h5ActWv.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
