/*
 * Shows a web page inside a fragment and lets the page's script call back into the app.
 * onCreateView builds the target URL from the "H5_ADDRESS" JSON argument, then configures the
 * WebView, registers a broadcast receiver and loads the URL with extra headers and, for some
 * pages, cookies. Page script reaches the public @JavascriptInterface methods under the name
 * "MTAppJsbridge", and each one moves to the UI thread before it touches views or navigates. A
 * file request from the page is held in one of two callback fields until a camera-or-gallery
 * dialog, a permission result or onActivityResult answers it.
 */
package com.peltero.cp.h5;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.LayoutInflater;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.growingio.android.sdk.utils.ThreadUtils;
import com.peltero.cp.R;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.BaseActivity;
import com.peltero.cp.base.BaseFrag;
import com.peltero.cp.base.RouterConfig;
import com.peltero.cp.base.WebAddressUtil;
import com.peltero.cp.base.bean.ShopVip;
import com.peltero.cp.base.bean.UpdateInfo;
import com.peltero.cp.base.bean.UserInfo;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.base.bean.WebAddress;
import com.peltero.cp.databinding.FragmentH5Binding;
import com.peltero.cp.network.NetConfig;
import com.peltero.cp.utils.CommunityUtil;
import com.peltero.cp.utils.FileUtil;
import com.peltero.cp.utils.JsonConverter;
import com.peltero.cp.utils.LogUtil;
import com.peltero.cp.utils.NetUtil;
import com.peltero.cp.utils.ShareUtils;
import com.peltero.cp.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面管理
 */
@Route(path = RouterConfig.WEB_FRAG)
public class FragmentH5 extends BaseFrag {
    /**
     * Set in onCreateView; every other method reaches views through it, so none of them may run
     * before inflation.
     */
    FragmentH5Binding binding;
    /**
     * Callback for the single-Uri openFileChooser overloads; onActivityResult answers it once and
     * then sets it to null.
     */
    private ValueCallback<Uri> fileUriCallback;
    /**
     * Callback from onShowFileChooser; the result handlers set it to null after answering, so each
     * request gets one answer.
     */
    private ValueCallback<Uri[]> filePathCallback;

    /**
     * Route held while the REQUIRED_PERMISSIONS request is pending; navigateToPendingBuilder sends
     * it once every permission is granted.
     */
    private Postcard pendingBuilder;
    /**
     * Set by showLoadError and cleared by onPageStarted and hideLoadError; onPageFinished hides
     * the error view only when it is false, so an error during a load keeps the error view on
     * screen.
     */
    private boolean loadFailed = false;
    /**
     * Stays empty when the "H5_ADDRESS" argument is missing or unparsable; loadWebUrl and setToken
     * both read it.
     */
    private String currentUrl = "";
    /**
     * Output Uri given to the camera; onActivityResult passes it to the page for request code 11
     * and then clears it.
     */
    private Uri cameraImageUri;
    /**
     * Set by the shouldRefresh bridge call and consumed by onResume, which reloads once.
     */
    private boolean needReload = false;
    private boolean isReady = false;

    /**
     * Checked together by checkPermissions before an OCR route opens; if any one is denied, all
     * three are requested again.
     */
    static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Request code for REQUIRED_PERMISSIONS; onRequestPermissionsResult tests it first.
     */
    private final int storageRequestCode = 136;
    /**
     * Request code for the camera-only permission that is asked before takePhoto.
     */
    final int cameraRequestCode = 105;

    /**
     * Error overlay found in initWebView; a tap reloads the page and hides the overlay.
     */
    RelativeLayout webErrorView;
    /**
     * Registered in onCreateView and unregistered in onDestroyView. "broad_cast_invite" wipes the
     * cache, form data, history and WebView databases and then loads currentUrl again;
     * "broad_cast_refresh_company_list" only reloads the current page. Any exception, such as a
     * null activity, is caught and printed.
     */
    BroadcastReceiver inviteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VdsAgent.onBroadcastReceiver(this, context, intent);
            try {
                LogUtil.i("broadcastReceiver onReceive : " + intent.getAction());
                if ("broad_cast_invite".equals(intent.getAction())) {
                    binding.h5FragWv.clearCache(true);
                    binding.h5FragWv.clearFormData();
                    binding.h5FragWv.clearHistory();
                    getActivity().deleteDatabase("webview.db");
                    getActivity().deleteDatabase("webviewCache.db");
                    // Uses loadWebUrl rather than reload so that cookies and headers are set
                    // afresh after the wipe.
                    loadWebUrl();
                } else if ("broad_cast_refresh_company_list".equals(intent.getAction())) {
                    binding.h5FragWv.reload();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Taken from the "close" key in naviActivityWithParam; it is overwritten only when that key is
     * present, so one value can carry over to later calls.
     */
    String closeTarget = "";

    /**
     * Stores the address as JSON under "H5_ADDRESS", the same key buildCurrentUrl reads, so the
     * destination can rebuild its URL.
     */
    private Postcard putWebAddress(Postcard postcard, WebAddress address) {
        return postcard.withString("H5_ADDRESS",
                JsonConverter.toJson(address));
    }

    /**
     * Answers filePathCallback for the gallery request code 2. ClipData items become an array of
     * Uris, but a data string on the intent replaces that array with one Uri. For example, two
     * clip items plus a data string give the page one Uri. A cancel, a failure or null data gives
     * an empty array, which still ends the page's request.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2 && filePathCallback != null) {
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // Runs after the ClipData loop, so when both are present the single Uri wins.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
            }

            if (results != null) {
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else {
                results = new Uri[0];
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }
    }

    /**
     * Gets the file Uri from the caller (cameraImageUri), not from the intent, because with
     * EXTRA_OUTPUT the photo is written to that Uri. A result other than RESULT_OK passes null to
     * the page.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleCameraResult(int requestCode, int resultCode, Uri uri) {
        if (filePathCallback != null) {
            Uri[] results = resultCode == Activity.RESULT_OK ? new Uri[]{uri} : null;
            if (results != null) {
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            } else {
                LogUtil.logD("onReceiveValue null ");
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location only when WebAddressUtil.isOwnPage accepts the origin; passing false
            // for retain means the decision is not remembered, so each request asks again.
            callback.invoke(origin, WebAddressUtil.isOwnPage(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            VdsAgent.onProgressChangedStart(view, newProgress);
            super.onProgressChanged(view, newProgress);
            // newProgress runs from 0 to 100; onPageStarted and onPageFinished show and hide the
            // bar.
            binding.pbHome.setProgress(newProgress);
            VdsAgent.onProgressChangedEnd(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            fileUriCallback = uploadMsg;
            showChooser();
        }

        public void openFileChooser(ValueCallback uploadMsg,
                                    String acceptType) {
            fileUriCallback = uploadMsg;
            showChooser();
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            fileUriCallback = uploadMsg;
            showChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            LogUtil.logD("onShowFileChooser 5.0+");
            FragmentH5.this.filePathCallback = filePathCallback;
            showChooser();
            // Returning true tells the WebView that filePathCallback will be invoked later; the
            // dialog cancel, a permission denial and onActivityResult all invoke it.
            return true;
        }
    }

    /**
     * Does nothing for an empty target. With an address it opens the route with that address
     * attached under "H5_ADDRESS"; otherwise it opens the target string directly.
     */
    private void navigateToTarget(UpdateInfo.PageConfigVersion.MeBean bean) {
        String target = bean.getTarget();
        if (!StringUtil.isEmpty(target)) {
            if (bean.getAddress() != null) {
                navigation(putWebAddress(build(target), bean.getAddress()));
            } else {
                navigation(target);
            }
        }
    }

    /**
     * Parses a MeBean from the page's JSON and sets up the top-right button: an icon, when
     * present, hides the text, and otherwise the title is shown. A tap navigates to the bean's
     * target. A parse failure or null bean throws, and the exception is caught and printed, so the
     * button is left unchanged.
     */
    private void applyRightButton(String json) {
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
                // Replaced on every call, so a tap always uses the most recently loaded bean.
                binding.flRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        navigateToTarget(bean);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView invokes bridge methods off the UI thread, so the view work is posted to the UI
     * thread.
     */
    @JavascriptInterface
    public void loadRight(final String json) {
        LogUtil.i("loadRight " + json);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyRightButton(json);
            }
        });
    }


    /**
     * Both actions go to one receiver, which must stay paired with the unregisterReceiver call in
     * onDestroyView.
     */
    private void registerInviteReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("broad_cast_invite");
        mIntentFilter.addAction("broad_cast_refresh_company_list");
        getActivity().registerReceiver(inviteReceiver, mIntentFilter);
    }

    /**
     * The order matters: binding must exist before buildCurrentUrl touches msgBar, and currentUrl
     * must be built before initWebView, which ends by loading it.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.logD("FragmentH5 onCreateView");
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_h5, container, false);
        LogUtil.logD(currentUrl);

        buildCurrentUrl();
        initWebView();
        registerInviteReceiver();
        return binding.getRoot();
    }

    /**
     * Turns the WebAddress argument into currentUrl. An absolute URL is used as given; otherwise
     * the url is appended to WebAddressUtil.getWebContext(), or used bare when ApiUtil.isMzg().
     * Each named param is then added with its value from ApiUtil.getParaVal. For example, params
     * ["a","b"] with values 1 and 2 give "?a=1&b=2", and when paramEncode is "1" the text after
     * "?" is the Base64 of "a=1&b=2".
     */
    private void buildCurrentUrl() {
        String json = getArguments().getString("H5_ADDRESS");
        if (StringUtil.isEmpty(json)) {
            return;
        }

        WebAddress address = JsonConverter.fromJson(json, WebAddress.class);
        if (address == null) {
            return;
        }
        if (!StringUtil.isEmpty(address.getAbsoluteUrl())) {
            currentUrl = address.getAbsoluteUrl();
            // Pages whose path contains "/app/user" get the community parameters appended and hide
            // the native message bar.
            if (currentUrl.contains("/app/user")) {
                currentUrl = currentUrl + CommunityUtil.getCommunityParam(UserInstance.get().getUserInfo().getPhoneNumber(), ApiUtil.getParentMerchantNo(), UserInstance.get().getUserInfo().getMerchantNo());
                binding.msgBar.setVisibility(View.GONE);
            }
        } else {
            currentUrl = WebAddressUtil.getWebContext() + address.getUrl();
            ApiUtil.getParentMerchantNo();
            if (ApiUtil.isMzg()) {
                currentUrl = address.getUrl();
            }
        }

        // The query always begins with "?", so this step assumes the base URL carries no query of
        // its own.
        if (address.getParam() != null && address.getParam().size() > 0) {
            boolean hasParamBefore = false;
            StringBuilder builder = new StringBuilder();
            for (String p : address.getParam()) {
                if (hasParamBefore) {
                    builder.append("&");
                }
                builder.append(p).append("=").append(ApiUtil.getParaVal(p));

                hasParamBefore = true;
            }
            LogUtil.i("append " + builder.toString());
            String contentParam = "";
            if ("1".equals(address.getParamEncode())) {
                contentParam = Base64.encodeToString(builder.toString().getBytes(), Base64.DEFAULT);
                currentUrl = currentUrl + "?" + contentParam;
            } else {
                currentUrl = currentUrl + "?" + builder.toString();
            }
        }

        LogUtil.logD("FragmentH5 url : " + currentUrl);
    }

    /**
     * Wires the error overlay and WebView settings and installs both clients, then loads
     * currentUrl last so that every setting and callback is in place before the first request.
     */
    private void initWebView() {
        webErrorView = binding.getRoot().findViewById(R.id.h5_web_err);
        webErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                binding.h5FragWv.reload();
                hideLoadError();
            }
        });
        binding.msgTitle.setText("");
        binding.h5FragWv.getSettings().setJavaScriptEnabled(true);
        binding.h5FragWv.getSettings().setDefaultTextEncodingName("UTF-8");
        binding.h5FragWv.getSettings().setDomStorageEnabled(true);
        binding.h5FragWv.getSettings().setAppCacheMaxSize(8388608L);
        String appCacheDir = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
        binding.h5FragWv.getSettings().setAppCachePath(appCacheDir);
        binding.h5FragWv.getSettings().setGeolocationEnabled(true);
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        binding.h5FragWv.getSettings().setGeolocationDatabasePath(dir);
        binding.h5FragWv.getSettings().setAppCacheEnabled(true);
        binding.h5FragWv.getSettings().setDatabaseEnabled(true);
        // Makes every @JavascriptInterface method of this fragment callable from page script as
        // MTAppJsbridge.
        binding.h5FragWv.addJavascriptInterface(this, "MTAppJsbridge");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.h5FragWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // The cache mode is chosen once, from the network state at setup: with no network, cached
        // content is used when present.
        if (NetUtil.isNetworkAvailable(mContext)) {
            binding.h5FragWv.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); //设置 缓存模式
        } else {
            binding.h5FragWv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //设置 缓存模式
        }

        binding.h5FragWv.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        binding.h5FragWv.getSettings().setAllowFileAccess(true);
        binding.h5FragWv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;//禁止长按事件
            }
        });
        MyWebChromeClient chromeClient = new MyWebChromeClient();
        binding.h5FragWv.setWebChromeClient(chromeClient);
        VdsAgent.setWebChromeClient(binding.h5FragWv, chromeClient);

        binding.h5FragWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                binding.pbHome.setVisibility(View.GONE);

                binding.msgTitle.setText(view.getTitle());
                LogUtil.logD("onPageFinished url " + url);
                if (!loadFailed) {
                    hideLoadError();
                }
                String parentMerchantNo = ApiUtil.getParentMerchantNo();
                String serverBase = WebAddressUtil.getWebContext();
                String merchantNo = ApiUtil.getMerchantNo();
                String versionName = "3.7.8.2";
                // The arguments are passed in the order platform, parentMerchantNo, merchantNo,
                // serverBase, versionName, each wrapped in single quotes.
                String url1 = "javascript:initParam('android','" + parentMerchantNo + "','" + merchantNo + "','" + serverBase + "','" + versionName + "')";
                binding.h5FragWv.loadUrl(url1);
                VdsAgent.loadUrl(binding.h5FragWv, url1);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
                binding.pbHome.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.logD("onReceivedError url " + failingUrl);
                if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_TIMEOUT) {
                    showLoadError();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    LogUtil.logD(">23 onReceivedError url " + error.getDescription() + " getErrorCode " + error.getErrorCode());
                }
                int errCode = error.getErrorCode();
                // A host-lookup error is skipped when NetUtil.ignoreError accepts its description;
                // a timeout always shows the error view.
                if ((errCode == ERROR_HOST_LOOKUP && !NetUtil.ignoreError(error.getDescription().toString())) || errCode == ERROR_TIMEOUT) {
                    showLoadError();
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int errCode = errorResponse.getStatusCode();
                LogUtil.logD("onReceivedHttpError url " + request.getUrl().toString() + " errCode " + errCode);
                if (errCode == ERROR_HOST_LOOKUP || errCode == ERROR_TIMEOUT) {
                    showLoadError();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Each overload logs only within its own API range, so a request is logged once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    LogUtil.logD("url " + request.getUrl().getPath());
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    LogUtil.logD("url " + url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            // Keeps every link inside this WebView. Like loadWebUrl, it calls
            // WebAddressUtil.bridgeFor with the new URL before loading, but it sends none of
            // loadWebUrl's extra headers and does not call setToken.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebAddressUtil.bridgeFor(view, FragmentH5.this, url);
                view.loadUrl(url);
                VdsAgent.loadUrl(view, url);
                return true;
            }
        });
        loadWebUrl();
    }

    /**
     * Offers a camera choice (item 0) and a gallery choice (item 1). The camera opens only once
     * checkCameraPermission passes; if the permission is missing, onRequestPermissionsResult calls
     * takePhoto later. The gallery uses request code 2, which onActivityResult routes to
     * handleFileResult. Cancelling the dialog answers the page with null.
     */
    private void showChooser() {
        CharSequence[] featureList = {"拍照", "图库"};
        new AlertDialog.Builder(getActivity()).setItems(featureList, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                switch (which) {
                    case 0:
                        if (checkCameraPermission()) {
                            takePhoto();
                        }
                        break;
                    case 1:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, 2);
                        break;
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtil.logD("onCancel ");
                if (filePathCallback != null) {
                    LogUtil.logD("onReceiveValue null ");
                    filePathCallback.onReceiveValue(null);
                }
            }
        }).show();
    }

    /**
     * Returns false while a request is pending; the answer comes back under cameraRequestCode.
     */
    private boolean checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    cameraRequestCode);
            return false;
        }
        return true;
    }

    private void takePhoto() {
        LogUtil.i("gotoPhoto ");
        Uri photoUri;
        String fileName = System.currentTimeMillis() + ".jpeg";
        File outTempFile = new File(FileUtil.getExternal(mContext, fileName));
        try {
            if (outTempFile.exists()) {
                outTempFile.delete();
            }
            LogUtil.i("file createNewFile  " + outTempFile.createNewFile());
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("file createNewFile Exception " + e.toString());
        }

        LogUtil.i("Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", outTempFile);
            cameraImageUri = contentUri;
            photoUri = contentUri;
        } else {
            photoUri = Uri.fromFile(outTempFile);//获取拍照后图片的Uri
            cameraImageUri = photoUri;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);//调用照相机
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        LogUtil.i("gotoPhoto " + photoUri);
        startActivityForResult(intent, 11);
    }

    /**
     * Both helpers keep loadFailed in step with whether the error view is visible.
     */
    private void showLoadError() {
        LogUtil.logD("loadFail ");
        loadFailed = true;
        webErrorView.setVisibility(View.VISIBLE);
    }

    private void hideLoadError() {
        loadFailed = false;
        webErrorView.setVisibility(View.GONE);
    }

    /**
     * setToken runs first so that any cookies exist before the request goes out. The Authorization
     * header is sent only when WebAddressUtil.isOwnPage accepts currentUrl, while Cache-Control:
     * no-cache is always sent.
     */
    private void loadWebUrl() {
        setToken();
        Map<String, String> extraHeaders = new HashMap<>();
        String authorization = UserInstance.get().getUserInfo().getAccessToken();
        LogUtil.i("UserInstance.get().getUserInfo().getAccessToken() " + (StringUtil.isEmpty(authorization) ? "empty" : "present"));
        if (WebAddressUtil.isOwnPage(currentUrl)) {
            extraHeaders.put("Authorization", "Bearer " + authorization);
        }
        extraHeaders.put("Cache-Control", "no-cache");
        WebAddressUtil.bridgeFor(binding.h5FragWv, this, currentUrl);
        binding.h5FragWv.loadUrl(currentUrl, extraHeaders);
        VdsAgent.loadUrl(binding.h5FragWv, currentUrl, extraHeaders);
    }

    /**
     * Only the exact string "finish" closes the host activity; any other value is only logged.
     */
    @JavascriptInterface
    public void goBack(final String json) {
        if ("finish".equals(json)) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().finish();
                }
            });

        }
        LogUtil.i("goBack");

    }

    /**
     * Passes the page's JSON as it is to ShareUtils.appShare on the UI thread.
     */
    @JavascriptInterface
    public void marketingMasterShare(final String json) {
        LogUtil.i("marketingMasterShare " + json);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareUtils.appShare(getActivity(), json);
            }
        });

    }

    /**
     * Does not reload at once; it sets needReload, which onResume consumes, so the page refreshes
     * when the fragment next resumes.
     */
    @JavascriptInterface
    public void shouldRefresh() {
        LogUtil.i("shouldRefresh: ");
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                needReload = true;
            }
        });
    }

    /**
     * Hands the raw string to navigation, as navigateToTarget does with a bare target.
     */
    @JavascriptInterface
    public void naviActivity(final String json) {
        LogUtil.i("naviActivity " + json);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigation(json);
            }
        });
    }

    /**
     * Expects JSON with a required "target". Optional "param", "name", "collect", "close" and
     * "needBankPhone" default to "", "", "", unchanged and "1". For example,
     * {"target":"/x","param":"C1","collect":"1"} stores C1, "" and "1" in UserInstance and opens
     * /x with code C1, an empty name and is_collect "1". A missing target throws JSONException,
     * which is caught, so nothing happens.
     */
    @JavascriptInterface
    public void naviActivityWithParam(final String json) {
        LogUtil.i("naviActivityWithParam " + json);
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String target = jsonObject.getString("target");
                    String param = "";
                    String name = "";
                    String needBankPhone = "1";
                    String isCollection = "";
                    if (jsonObject.has("param")) {
                        param = jsonObject.getString("param");
                    }
                    if (jsonObject.has("name")) {
                        name = jsonObject.getString("name");
                    }

                    if (jsonObject.has("collect")) {
                        isCollection = jsonObject.getString("collect");
                    }

                    if (jsonObject.has("close")) {
                        closeTarget = jsonObject.getString("close");
                    }

                    if (jsonObject.has("needBankPhone")) {
                        needBankPhone = jsonObject.getString("needBankPhone");
                    }
                    // These values are stored before either branch runs, so the destination can
                    // read them even when navigation waits for permissions.
                    UserInstance.get().setVal("sp_ke_current_company_code", param);
                    UserInstance.get().setVal("sp_ke_current_company_name", name);
                    UserInstance.get().setVal("sp_ke_current_company_needbankphone", needBankPhone);
                    // OCR routes first need REQUIRED_PERMISSIONS; when any is denied, the route
                    // waits in pendingBuilder for onRequestPermissionsResult.
                    if (RouterConfig.CERTIFY_OCR_BANK.equalsIgnoreCase(target) || RouterConfig.CERTIFY_OCR_ID.equalsIgnoreCase(target)) {
                        pendingBuilder = build(target);
                        if (checkPermissions()) {
                            navigation(pendingBuilder);
                        }
                    } else {
                        Postcard p = build(target);
                        p.withString("sp_ke_current_company_code", param);
                        p.withString("sp_ke_current_company_name", name);
                        if ("1".equals(isCollection)) {
                            p.withString("is_collect",
                                    isCollection);
                        }
                        navigation(p);
                        if ("1".equalsIgnoreCase(closeTarget)) {
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * A nonzero value from getPathImage is used as a drawable resource; zero loads the url through
     * Glide.
     */
    protected final void loadImageInto(String url, ImageView iv) {
        int pathImage = getPathImage(url);
        if (pathImage == 0) {
            Glide.with(this).load(url).into(iv);
        } else {
            iv.setImageResource(pathImage);
        }
    }

    /**
     * At the first denied permission it requests all three under storageRequestCode and returns
     * false; it returns true only when none is denied.
     */
    protected boolean checkPermissions() {
        for (String permission : REQUIRED_PERMISSIONS) {
            if (PackageManager.PERMISSION_DENIED != ContextCompat.checkSelfPermission(getActivity(), permission)) {
                continue;
            }
            requestPermissions(REQUIRED_PERMISSIONS, storageRequestCode);
            return false;
        }
        return true;
    }

    /**
     * An empty array returns true, which is why the caller also checks that the length is greater
     * than zero.
     */
    protected boolean allGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as allGranted, but each result is logged.
     */
    protected boolean allGrantedLogged(String per[], int[] grantResults) {
        for (int grantResult : grantResults) {
            LogUtil.i("per " + per + " grantResult " + grantResult);
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.i("onRequestPermissionsResult requestCode " + requestCode);
        if (storageRequestCode == requestCode) {
            if (grantResults.length > 0 && allGranted(grantResults)) {
                navigateToPendingBuilder();
            } else {
                // The button casts the host activity to BaseActivity, so this path assumes that
                // host type.
                showAlert("请检查摄像头及写存储卡权限！", true, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        ((BaseActivity) getActivity()).gotoAppDetailSettingIntent();
                    }
                });
            }
        } else if (cameraRequestCode == requestCode && allGrantedLogged(permissions, grantResults)) {
            takePhoto();
        } else {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            showToast("请开启相机权限");
        }
    }

    /**
     * Does nothing when no route was held back by checkPermissions.
     */
    protected void navigateToPendingBuilder() {
        if (pendingBuilder != null) {
            navigation(pendingBuilder);
            if ("1".equalsIgnoreCase(closeTarget)) {
            }
        }
    }

    /**
     * Returns at once when no file callback is waiting, so unrelated activity results are ignored.
     * Code 2 (gallery) answers whichever callback is set. Code 11 (camera) answers with
     * cameraImageUri. Any other code falls through to the generic answer at the end.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (fileUriCallback == null && filePathCallback == null) {
            return;
        }
        Uri result = null;
        if (data != null && resultCode == Activity.RESULT_OK) {
            result = data.getData();
        }
        if (requestCode == 2) {
            // 5.0
            if (filePathCallback != null) {
                handleFileResult(requestCode, resultCode, data);
                return;
            } else if (fileUriCallback != null) {
                if (result != null) {
                    fileUriCallback.onReceiveValue(result);
                } else {
                    // The single-Uri callback gets Uri.EMPTY rather than null when nothing was
                    // chosen.
                    fileUriCallback.onReceiveValue(Uri.EMPTY);
                }
                fileUriCallback = null;
            }
            return;
        }

        LogUtil.i("gotoPhoto result " + (data == null ? "data is null" : data.getData()));
        // Needs cameraImageUri from takePhoto; without it, the result falls through to the generic
        // path below.
        if (requestCode == 11 && cameraImageUri != null) {
            handleCameraResult(requestCode, resultCode, cameraImageUri);
            cameraImageUri = null;
            return;
        }

        // 5.0
        if (filePathCallback != null) {
            handleFileResult(requestCode, resultCode, data);
        } else if (fileUriCallback != null) {
            if (result != null) {
                fileUriCallback.onReceiveValue(result);
            } else {
                fileUriCallback.onReceiveValue(Uri.EMPTY);
            }
            fileUriCallback = null;
        }
    }

    @JavascriptInterface
    public void showAlert(final String message) {
        LogUtil.i("showAlert " + message);

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("SETTLED".equals(message)) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage(getResources().getString(R.string.cer_auditing_des))
                            .setPositiveButton("确定", null)
                            .setCancelable(true).show();
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage(getResources().getString(R.string.cer_need_open_service))
                            .setPositiveButton(getResources().getString(R.string.cer_dialog_donnot_open), new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                }
                            }).setNegativeButton(getResources().getString(R.string.cer_dialog_goto_open), new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            navigation(RouterConfig.CERTIFY_GUIDE);
                        }
                    })
                            .setCancelable(false).show();
                }
            }
        });
    }

    /**
     * 设置token
     */
    public void setToken() {
        // Applies only to URLs containing "community-shop" or "h5-unionpay". Session cookies are
        // removed first; then merchant, app key, shop name and access token cookies are set for
        // that URL. The shop name falls back to the merchant name when it is empty, and stays
        // empty when no ShopVip parses.
        String url = currentUrl;
        if (url != null && (currentUrl.contains("community-shop") || url.contains("h5-unionpay"))) {
            LogUtil.i("设置token");
            CookieSyncManager.createInstance(getContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();// 移除

            String shopName = "";
            ShopVip shopVip = JsonConverter.fromJson(UserInstance.get().getShopVip(), ShopVip.class);
            if (shopVip != null) {
                shopName = shopVip.getShopName();
                if (StringUtil.isEmpty(shopName)) {
                    shopName = shopVip.getMerchantName();
                }
            }
            UserInfo userInfo = UserInstance.get().getUserInfo();
            cookieManager.setCookie(url, "mallToken=");
            cookieManager.setCookie(url, "merchantNo=" + userInfo.getMerchantNo());
            cookieManager.setCookie(url, "parentMerchantNo=" + userInfo.getParentMerchantNo());
            cookieManager.setCookie(url, "appKey=" + NetConfig.create().getAppKey());
            cookieManager.setCookie(url, "merchantName="
                    + (shopName));
            cookieManager.setCookie(url, "yopToken=" + userInfo.getAccessToken());
            CookieSyncManager.getInstance().sync();
        } else {
            LogUtil.i("不是夫妻店不设置token");
        }

    }

    @JavascriptInterface
    public void naviWeb(final String json) {
        LogUtil.i("naviWeb: " + json);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String target = jsonObject.optString("target");
                    navigation(build(target).withString("H5_ADDRESS", json));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerInviteReceiver in onCreateView, so each created view registers and
        // unregisters the receiver once.
        getActivity().unregisterReceiver(inviteReceiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        try {
            UserInstance.get().getUserInfo().getParentMerchantNo();
            if (ApiUtil.isMzg() && !hidden && !getActivity().isFinishing()) {
                binding.h5FragWv.reload();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i("h5 onResume " + needReload);
        // Clears the flag before reloading, so one shouldRefresh call causes one reload.
        if (needReload) {
            needReload = false;
            binding.h5FragWv.reload();
        }
    }
}
