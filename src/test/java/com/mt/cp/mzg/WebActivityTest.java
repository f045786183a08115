/*
 * Tests the web page activity end to end under Robolectric with native graphics. It opens the
 * activity through ARouter as the app does, then calls its bridge methods directly. Starts pass
 * through ARouter's pool and come back on the main thread, so next waits on the context's
 * started-activity queue; every other assertion reads Robolectric shadows for the WebView,
 * dialogs, toasts, popups, clipboard and content resolver. The WebView shadow records loads like
 * the shared one but throws off the main thread, so a bridge answer pushed from a worker fails the
 * test. controller keeps the last built activity's lifecycle so tests can pause and resume it.
 */
package com.mt.cp.mzg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.peltero.cp.MainActivity;
import com.peltero.cp.R;
import com.peltero.cp.base.bean.MyGood;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.h5.WebActivity;
import com.peltero.cp.shop.ui.ShopNameActivity;
import com.peltero.cp.utils.FileUtil;
import com.peltero.cp.utils.JsonConverter;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextWrapper;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The web page screen: address, load, error page, and the bridge calls a page makes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {WebActivityTest.MainThreadWebView.class, WebMallTest.LooperToast.class})
public class WebActivityTest {
    // Base page on the app's own host; other test addresses append paths to it.
    static final String PAGE = "http://127.0.0.1:18431/h5/page";
    // Set by open and overwritten on each call, so it always drives the most recently opened
    // activity.
    static ActivityController<? extends WebActivity> controller;

    /** Like a real WebView (targetSdk >= 18), a call from another thread than the main one throws. */
    @Implements(WebView.class)
    public static class MainThreadWebView extends TestSupport.RecordingWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            // A pool thread has no looper, so myLooper() is null there and differs from the main
            // looper, which makes it throw as well.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("WebView called on thread " + Thread.currentThread().getName());
            }
            super.loadUrl(url);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void setUp() {
        TestSupport.RecordingWebView.URLS.clear();
        TestSupport.login(TestSupport.USER_1);
    }

    /** Opens the route as the app's callers do: ARouter with H5_ADDRESS, then the started intent. */
    static <T extends WebActivity> T open(String route, Class<T> type, String address) {
        // Navigating through ARouter runs its route table and interceptors; H5_ADDRESS carries the
        // JSON address that the activity parses.
        ARouter.getInstance().build(route).withString("H5_ADDRESS", address).navigation(app());
        Intent intent = next(app());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the page load has already been issued when
        // this returns.
        controller = Robolectric.buildActivity(type, intent).setup();
        return type.cast(controller.get());
    }

    static WebActivity open(String address) {
        return open("/webact/MTWebviewVC", WebActivity.class, address);
    }

    // Smallest address JSON: a url with no param list.
    static String address(String url) {
        return "{\"url\":\"" + url + "\"}";
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.h5_act_wv);
    }

    /** ARouter's interceptor step runs on its pool, the start comes back to the main thread. */
    static Intent next(Context context) {
        // Shadow.extract works for an Application and an Activity alike, so one helper serves
        // both.
        ShadowContextWrapper shadow = Shadow.extract(context);
        // peek leaves the intent queued and get then removes it, so the next call sees the
        // following start.
        TestSupport.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // opening

    @Test
    public void opensTheAddressWithTokenThenTitleInitParamAndErrorRetry() {
        // Listed params are filled from the stored login, giving M1001 and P2001 for USER_1.
        WebActivity a = open("{\"url\":\"" + PAGE + "\",\"param\":[\"merchantNo\",\"parentMerchantNo\"]}");
        WebView web = web(a);
        ShadowWebView w = shadowOf(web);
        assertEquals(PAGE + "?merchantNo=M1001&parentMerchantNo=P2001", w.getLastLoadedUrl());
        // The Bearer header is built from the login's access token.
        assertEquals("Bearer token-merchant-1", w.getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals(a, w.getJavascriptInterface("MTAppJsbridge"));

        // The title is read from the WebView first; once the page finishes, the header is expected
        // to copy whatever the WebView reports.
        String title = web.getTitle();
        w.getWebViewClient().onPageFinished(web, PAGE);
        assertEquals(title, ((TextView) a.findViewById(R.id.head_title)).getText().toString());
        assertTrue(TestSupport.loaded("javascript:initParam('android','P2001','M1001','http://127.0.0.1:18431/h5-app','"));

        View err = a.findViewById(R.id.h5_web_err);
        // Error code -2 with a name-resolution description stands for a failed load: the error
        // view appears, and clicking it reloads once and hides it.
        w.getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        assertEquals(View.VISIBLE, err.getVisibility());
        err.performClick();
        assertEquals(1, w.getReloadInvocations());
        assertEquals(View.GONE, err.getVisibility());
    }

    @Test
    public void onlyTheAppsOwnPagesGetTheTokenTheBridgeAndTheLocation() {
        String other = "https://pages.other.example/a";
        WebActivity a = open(address(other));
        ShadowWebView w = shadowOf(web(a));
        // For another host there is no Authorization header and no bridge, and mixed content stays
        // disallowed.
        assertNull(w.getLastAdditionalHttpHeaders().get("Authorization"));
        assertNull(w.getJavascriptInterface("MTAppJsbridge"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web(a).getSettings().getMixedContentMode());

        // Following a link onto the app's host adds the bridge and leaving the host removes it, so
        // the bridge follows the current page's host.
        w.getWebViewClient().shouldOverrideUrlLoading(web(a), PAGE);
        assertEquals(a, w.getJavascriptInterface("MTAppJsbridge"));
        w.getWebViewClient().shouldOverrideUrlLoading(web(a), other);
        assertNull(w.getJavascriptInterface("MTAppJsbridge"));

        List<Boolean> granted = new ArrayList<>();
        // Each callback records its allow flag in call order, so true then false means only the
        // app's origin is granted geolocation.
        w.getWebChromeClient().onGeolocationPermissionsShowPrompt("http://127.0.0.1:18431/", (origin, allow, retain) -> granted.add(allow));
        w.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://pages.other.example/", (origin, allow, retain) -> granted.add(allow));
        assertEquals(List.of(true, false), granted);
    }

    // navigation

    @Test
    public void navigationCallsOpenTheirRoutes() {
        WebActivity a = open(address(PAGE));
        // Each navigation call takes its own started intent through next, so a check never sees an
        // earlier start.
        a.naviActivity("/shop/MTShopNameVC");
        assertEquals(ShopNameActivity.class.getName(), next(a).getComponent().getClassName());

        String json = "{\"target\":\"/webact/MTWebviewVC\",\"url\":\"" + PAGE + "/2\"}";
        // naviWeb hands its whole JSON on unchanged as the next page's address.
        a.naviWeb(json);
        Intent web = next(a);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(json, web.getStringExtra("H5_ADDRESS"));

        // naviActivityV2 passes the JSON fields to the target as a params Bundle.
        a.naviActivityV2("{\"target\":\"/shop/MTShopNameVC\",\"flag\":\"1\"}");
        assertEquals("1", next(a).getBundleExtra("params").getString("flag"));

        a.startWithBrowser("http://127.0.0.1:18431/outside");
        Intent browser = next(a);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18431/outside", browser.getDataString());

        // This app's own package starts its launcher; an unknown package shows the open-failed
        // toast.
        a.openApp("com.mt.cp.mzg");
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        a.openApp("no.such.app");
        assertEquals("打开失败", toast());

        // param becomes the company code extra and collect becomes is_collect; the name is saved
        // to preferences, and collect is also saved as the needbankphone preference, while the
        // page stays open.
        a.naviActivityWithParam("{\"target\":\"/shop/MTShopNameVC\",\"param\":\"C01\",\"name\":\"一公司\",\"collect\":\"1\"}");
        Intent company = next(a);
        assertEquals("C01", company.getStringExtra("sp_ke_current_company_code"));
        assertEquals("1", company.getStringExtra("is_collect"));
        assertEquals("一公司", FileUtil.getPres(app(), "sp_ke_current_company_name"));
        assertEquals("1", FileUtil.getPres(app(), "sp_ke_current_company_needbankphone"));
        assertFalse(a.isFinishing());

        // closePage, like netSuccess below, returns to the launcher and finishes; goBack only
        // finishes.
        a.closePage("");
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        WebActivity b = open(address(PAGE));
        b.netSuccess("");
        assertEquals(MainActivity.class.getName(), next(b).getComponent().getClassName());
        assertTrue(b.isFinishing());

        WebActivity c = open(address(PAGE));
        c.goBack("");
        assertTrue(c.isFinishing());
    }

    // page tools

    @Test
    public void pageToolsAnswerThePage() {
        WebActivity a = open(address(PAGE));
        WebView web = web(a);
        // Only installed packages get install "1" in the answer; unknown ones are echoed back
        // unchanged.
        a.getAppList("[{\"package\":\"com.mt.cp.mzg\"},{\"package\":\"no.such.app\"}]");
        assertTrue(TestSupport.loaded("javascript:setAppList('[{\"package\":\"com.mt.cp.mzg\",\"install\":\"1\"},{\"package\":\"no.such.app\"}]')"));

        // A titled right button opens its target, with the nested address re-serialized as
        // H5_ADDRESS.
        a.loadRight("{\"title\":\"规则\",\"target\":\"/webact/MTWebviewVC\",\"address\":{\"url\":\"" + PAGE + "/rule\"}}");
        TextView right = a.findViewById(R.id.msg_right);
        assertEquals("规则", right.getText().toString());
        assertEquals(View.VISIBLE, right.getVisibility());
        a.findViewById(R.id.fl_right).performClick();
        assertEquals(address(PAGE + "/rule"), next(a).getStringExtra("H5_ADDRESS"));
        // An icon name is resolved to the drawable resource of that name.
        a.loadRight("{\"icon\":\"shop_icon\",\"target\":\"/shop/MTShopNameVC\"}");
        ImageView icon = a.findViewById(R.id.iv_right);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.shop_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
        a.findViewById(R.id.fl_right).performClick();
        assertEquals(ShopNameActivity.class.getName(), next(a).getComponent().getClassName());

        a.showBottomBtn("分享");
        TextView bottom = a.findViewById(R.id.h5_btn_bottom);
        assertEquals("分享", bottom.getText().toString());
        // The bottom button opens the share popup, and choosing friends with the messaging app not
        // installed ends in the toast.
        bottom.performClick();
        PopupWindow share = shadowOf(app()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.share_friends).performClick();
        assertEquals("您的设备没有安装微信！", toast());

        a.setClipboard("M1001");
        assertEquals("M1001", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("复制成功", toast());

        // shouldRefresh marks the page so that the next resume reloads it once.
        a.shouldRefresh();
        controller.pause().resume();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // naviNotify sets both the user's merchant type and the merchant's promotType from the
        // page's value, then broadcasts an invite event.
        a.naviNotify("{\"promotType\":\"2\"}");
        assertEquals("2", UserInstance.get().getUserInfo().getMerchantType());
        assertEquals("2", UserInstance.get().getMerchantInfo().getPromotType());
        assertEquals("broad_cast_invite", shadowOf(app()).getBroadcastIntents().get(0).getAction());

        // The guide is added to the window's decor view with a tag, which is how the test finds
        // it.
        a.showCustomService("show");
        assertNotNull(a.getWindow().getDecorView().findViewWithTag("service_guide"));
    }

    @Test
    public void productsOpenTheGoodsRouteAndTheChosenGoodsAnswerTheCost() {
        WebActivity a = open(address(PAGE));
        a.getProducts("");
        // Example: 12.5×2 + 3.30×1 + 0.1×3 = 25 + 3.3 + 0.3 = 28.60; the count in desc is the
        // number of goods lines (3), not the summed quantity (6).
        a.onActivityResult(WebActivity.CHOOSE_GOODS_REQUEST_CODE, WebActivity.CHOOSE_GOODS_RESULT_CODE, goods("12.5", 2, "3.30", 1, "0.1", 3));
        assertEquals("javascript:setProducts('{\"desc\":\"已选3件商品,总成本价¥28.60\",\"price\":\"28.60\"}')",
                TestSupport.lastLoaded("javascript:setProducts"));

        TestSupport.RecordingWebView.URLS.clear();
        // An empty list and a cancelled result both push nothing to the page.
        a.onActivityResult(WebActivity.CHOOSE_GOODS_REQUEST_CODE, WebActivity.CHOOSE_GOODS_RESULT_CODE, goods());
        a.onActivityResult(WebActivity.CHOOSE_GOODS_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertFalse(TestSupport.loaded("javascript:setProducts"));
    }

    // Arguments alternate price and quantity; prices go into the JSON as strings and quantities as
    // numbers.
    static Intent goods(Object... priceAndNum) {
        ArrayList<MyGood.GoodsInfo> list = new ArrayList<>();
        for (int i = 0; i < priceAndNum.length; i += 2) {
            list.add(JsonConverter.fromJson("{\"purchasePrice\":\"" + priceAndNum[i] + "\",\"goodsNum\":" + priceAndNum[i + 1] + "}",
                    MyGood.GoodsInfo.class));
        }
        return new Intent().putExtra("checkGoodsList", list);
    }

    @Test
    public void locationAnswersTheLocationAndIpOrAsksForThePermission() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.25);
        here.setLongitude(121.5);
        // Gives the GPS provider a fix, which the answer is expected to report as latitude 31.25
        // and longitude 121.5.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        WebActivity a = open(address(PAGE));
        // Without the permission the call first requests it with the activity's own request code.
        a.getLocationAndIp("");
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(WebActivity.REQUEST_ACCESS_FINE_LOCATION, request.requestCode);

        // A denial with no rationale to show leads through the alert to this app's settings page.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("使用收款功能,需要您先开启手机的定位权限", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("package:com.mt.cp.mzg", next(a).getDataString());

        // A grant resumes the pending request; the answer also carries an ip obtained over the
        // network, hence the wait and the prefix match.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        String answer = "javascript:setLocationAndIp('{\"latitude\":\"31.25\",\"longitude\":\"121.5\",\"ip\":";
        TestSupport.await(() -> TestSupport.loaded(answer));

        TestSupport.RecordingWebView.URLS.clear();
        // When a rationale applies, the denial's alert asks again; because the permission is
        // granted before the click, the repeated request goes straight through to the answer.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> TestSupport.loaded(answer));
    }

    // sharing and the poster

    static ByteArrayOutputStream gallery() {
        // Registers a stream for the first image row, so the bytes the app writes to the gallery
        // can be read back; this expects the app's insert to yield the /1 row.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(app().getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), out);
        return out;
    }

    @Test
    public void sharingWithoutWeChatEndsInTheToastOrTheShareSheet() {
        WebActivity a = open(address(PAGE));
        String share = "{\"source\":\"wechat_friend\",\"shareUrl\":\"" + PAGE + "/s\",\"title\":\"标题\",\"description\":\"说明\",\"shareImg\":\"\",\"pageName\":\"invite\"}";
        a.shareWechat(share);
        a.shareMicro("{\"baseUrl\":\"" + PAGE + "/m?\",\"inviteCode\":\"I1\"}");

        // The V2 panel shows the more option, and friends falls back to the system chooser,
        // carrying title, description and link on separate lines.
        a.marketingMasterShareV2(share);
        View panel = shadowOf(app()).getLatestPopupWindow().getContentView();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.share_more).getVisibility());
        panel.findViewById(R.id.share_friends).performClick();
        Intent sheet = next(a);
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        assertEquals("标题\n说明\n" + PAGE + "/s", ((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // A session poster share stops at the not-installed toast.
        a.opratePoster("{\"type\":\"session\",\"imageUrl\":\"x\",\"qrUrl\":\"y\"}");
        assertEquals("您的设备没有安装微信！", toast());

        a.shareAgent("{\"shareUrl\":\"" + PAGE + "/agent\"}");
        // shareAgent renders the share link as a QR code in the popup.
        PopupWindow qr = shadowOf(app()).getLatestPopupWindow();
        assertNotNull(((ImageView) qr.getContentView().findViewById(R.id.qr_image)).getDrawable());
        qr.getContentView().findViewById(R.id.qr_friends).performClick();
        assertEquals("您的设备没有安装微信！", toast());
        a.shareAgent("{\"shareUrl\":\"" + PAGE + "/agent\"}");
        // Saving the QR asks for storage first; once granted, the saved PNG decodes back to the
        // share link.
        shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.qr_save).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        ByteArrayOutputStream saved = gallery();
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("保存成功", toast());
        assertEquals(PAGE + "/agent", qrText(BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size())));
    }

    static String qrText(Bitmap image) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        // The pixels are copied row by row (stride w) into the luminance source ZXing reads; any
        // decode failure fails the test.
        image.getPixels(pixels, 0, w, 0, 0, w, h);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void savingAPosterDrawsTheBackgroundAndTheQrCodeIntoTheGallery() {
        // Storage is granted in advance, so the save runs without a prompt.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ByteArrayOutputStream saved = gallery();
        WebActivity a = open(address(PAGE));
        String qr = "http://127.0.0.1:18431/invite?i=M1001";
        // The background comes from an app drawable by an android.resource URI, so it loads
        // without the network.
        a.opratePoster("{\"type\":\"saveposter\",\"imageUrl\":\"android.resource://com.mt.cp.mzg/" + R.drawable.i_share_micro
                + "\",\"qrUrl\":\"" + qr + "\"}");
        TestSupport.await(() -> "保存成功".equals(toast()));
        // An empty imageUrl fails at once with the generation-failed toast and saves nothing, so
        // the gallery still holds only the first poster.
        a.opratePoster("{\"type\":\"saveposter\",\"imageUrl\":\"\",\"qrUrl\":\"" + qr + "\"}");
        assertEquals("生成图片失败", toast());
        Bitmap poster = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // The poster is drawn at the display's full width and height.
        assertEquals(a.getResources().getDisplayMetrics().widthPixels, poster.getWidth());
        assertEquals(a.getResources().getDisplayMetrics().heightPixels, poster.getHeight());
        // A pixel near the corner comes from the background drawable, which is expected to be
        // mostly green.
        int corner = poster.getPixel(4, 4);
        assertTrue(Color.green(corner) > 150 && Color.red(corner) < 80);
        assertEquals(qr, qrText(poster));

        // An image address that fails to load gives the retry toast once the download attempt has
        // ended.
        a.opratePoster("{\"type\":\"saveposter\",\"imageUrl\":\"http://127.0.0.1:18431/static/none.png\",\"qrUrl\":\"" + qr + "\"}");
        TestSupport.await(() -> "生成图片失败,请重试".equals(toast()));
    }

    @Test
    public void savingTheQrCodeImageWaitsForStorageAndThenOpensUnionPayOrTellsThePage() throws Exception {
        Bitmap image = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        // A data URI holding a base64 PNG, the form in which the page sends a ready-made image.
        String json = "{\"type\":\"saveQrCode\",\"image\":\"data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP) + "\"}";
        ByteArrayOutputStream saved = gallery();
        WebActivity a = open(address(PAGE));
        a.opratePoster(json);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // 1003 is the storage request code this save uses.
        assertEquals(1003, request.requestCode);
        a.onRequestPermissionsResult(1003, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial writes nothing to the gallery.
        assertEquals(0, saved.size());
        a.onRequestPermissionsResult(1003, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("收款码已保存到相册", toast());
        // The decoded bytes are written unchanged, so the saved file equals the original PNG.
        assertArrayEquals(png.toByteArray(), saved.toByteArray());
        // The page hears of the save only after a delay, hence the clock advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(TestSupport.loaded("javascript:saveImgSuccess()"));

        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // saveAndOpen saves in the same way and then tries the payment app; when it isn't
        // installed, the alert's OK opens its download page.
        a.opratePoster(json.replace("saveQrCode", "saveAndOpen"));
        assertEquals("收款码已保存到相册，正为您打开云闪付", toast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("您还未安装银联云闪付，请先去下载", message(dialog()));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(next(a).getDataString().startsWith("https://wallet.95516.com/"));
    }

    // the file chooser

    @Test
    public void fileChooserHandsThePickedImageOrThePhotoToThePage() {
        WebActivity a = open(address(PAGE));
        WebChromeClient chrome = shadowOf(web(a)).getWebChromeClient();
        List<Uri[]> answers = new ArrayList<>();
        ValueCallback<Uri[]> callback = answers::add;
        chrome.onShowFileChooser(web(a), callback, null);
        AlertDialog chooser = dialog();
        assertEquals("拍照", chooser.getListView().getAdapter().getItem(0).toString());
        // Item 1 is the gallery pick, started for a result; the picked URI reaches the page as a
        // one-element array.
        chooser.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/9");
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answers.get(0)[0]);

        chrome.onShowFileChooser(web(a), callback, null);
        // Item 0 is the camera, which needs CAMERA first; a WebView file chooser must always be
        // answered, so a denial answers null and shows a toast.
        dialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(answers.get(1));
        assertEquals("请开启相机权限", toast());

        chrome.onShowFileChooser(web(a), callback, null);
        dialog().getListView().performItemClick(null, 0, 0);
        // The earlier request is reused because it carries the same code and permission.
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        // The photo goes to a FileProvider URI of this app; the camera returns no data, so that
        // URI is what the page receives.
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.mt.cp.mzg.fileprovider", photo.getAuthority());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, answers.get(2)[0]);

        chrome.onShowFileChooser(web(a), callback, null);
        dialog().getListView().performItemClick(null, 0, 0);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // A cancelled camera answers the page with null.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(3));
    }

    // the rules: address building

    @Test
    public void addressParamsAreBase64WhenEncodedAndUserPagesGetTheCommunityParams() {
        // With paramEncode "1", everything after ? is the base64 of the plain name=value list,
        // here merchantNo and versionName.
        WebActivity a = open("{\"url\":\"" + PAGE + "\",\"param\":[\"merchantNo\",\"versionName\"],\"paramEncode\":\"1\"}");
        String url = shadowOf(web(a)).getLastLoadedUrl();
        assertTrue(url.startsWith(PAGE + "?"));
        assertEquals("merchantNo=M1001&versionName=3.7.8.1", new String(Base64.decode(url.substring(PAGE.length() + 1), Base64.DEFAULT)));

        WebActivity b = open(address(PAGE + "/app/user"));
        // This user page gets inviteCode (the login's phone number), parentMerchantNo and
        // merchantNo without any param list.
        assertEquals(PAGE + "/app/user?inviteCode=13800001001&parentMerchantNo=P2001&merchantNo=M1001", shadowOf(web(b)).getLastLoadedUrl());
    }
}
