/*
 * Drives the H5 fragment under Robolectric inside a real MainActivity, checking which URL and
 * headers it loads, how its JavaScript bridge behaves, how it reacts to broadcasts and how its
 * file chooser answers the page. Each test logs a user in through start, then either taps a tab or
 * calls open, which builds the fragment from its router path with a JSON WebAddress and reads the
 * bridge back from the WebView's registered interfaces. Bridge calls go through page, so they run
 * off the main thread and the UI work they post is then drained. Tests that need extra routes
 * write them into the router's route table by reflection, and dropStandIns removes those entries
 * after every test.
 */
package com.mt.cp.mzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.peltero.cp.MainActivity;
import com.peltero.cp.R;
import com.peltero.cp.base.bean.WebAddress;
import com.peltero.cp.h5.FragmentH5;
import com.peltero.cp.h5.WebActivity;
import com.peltero.cp.me.ui.SettingActivity;
import com.peltero.cp.utils.JsonConverter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The H5 tab fragment: its address rules, the page's bridge, its broadcasts and the file chooser. */
@RunWith(RobolectricTestRunner.class)
public class FragmentH5Test {
    /**
     * The permissions the fragment requests before an OCR target, in request order; answer
     * compares them as ordered lists, so reordering them here or in the fragment fails that check.
     */
    private static final String[] PERMS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    /**
     * The framework's extra key for the requested permission names; answer builds the matching
     * results key by swapping NAMES for RESULTS.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * Kept so a test can drive the activity's lifecycle, as the shouldRefresh check does with
     * pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity host;
    /**
     * Set by open to the fragment's WebView; only the latest open's view is held.
     */
    private WebView web;

    /**
     * Login comes first so the session exists when setup runs the activity through create, start
     * and resume.
     */
    private MainActivity start() {
        TestSupport.login(TestSupport.USER_1);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return host = controller.get();
    }

    /** Takes the fragment from its route as MainActivity does and adds it to MainActivity's container. */
    private FragmentH5 open(String url, String absoluteUrl, String encode, String... params) {
        // Each open builds a fresh MainActivity, so web and host always refer to the latest call.
        start();
        WebAddress address = new WebAddress();
        address.setUrl(url);
        address.setAbsoluteUrl(absoluteUrl);
        address.setParamEncode(encode);
        // The names listed here are the session values the fragment appends to the query; with no
        // names the list is empty.
        address.setParam(Arrays.asList(params));
        // The address reaches the fragment as JSON in the H5_ADDRESS extra, the same form
        // WebActivity receives.
        FragmentH5 fragment = (FragmentH5) ARouter.getInstance().build("/webfrag/MTWebviewVC")
                .withString("H5_ADDRESS", JsonConverter.toJson(address)).navigation();
        // commitNow runs the fragment's view creation synchronously, so getView on the next line
        // is not null.
        host.getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragment).commitNow();
        web = fragment.getView().findViewById(R.id.h5_frag_wv);
        // The fragment registers itself as the bridge; this returns null when it registered none,
        // which the other-host test relies on.
        return (FragmentH5) shadowOf(web).getJavascriptInterface("MTAppJsbridge");
    }

    /** The page calls the bridge from the WebView's own thread. */
    private static void page(Runnable call) throws InterruptedException {
        // join makes the call finish before the looper is idled, so the UI work it posts is queued
        // and then run before the caller asserts.
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The OCR and certify screens live in modules not built here: a stand-in screen takes their path meanwhile. */
    @SuppressWarnings("unchecked")
    private static Map<String, RouteMeta> routes() throws Exception {
        // Warehouse.routes is a static field, hence get(null); writes to the returned map change
        // what ARouter resolves.
        Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
        routes.setAccessible(true);
        return (Map<String, RouteMeta>) routes.get(null);
    }

    private static void route(String path) throws Exception {
        // The destination is plain Activity and the group is the first path segment:
        // "/ocr/MTCertifyIdVC".split("/") gives "", "ocr", "MTCertifyIdVC", so index 1 is "ocr".
        routes().put(path, RouteMeta.build(RouteType.ACTIVITY, Activity.class, path, path.split("/")[1], -1, Integer.MIN_VALUE));
    }

    @After
    public void dropStandIns() throws Exception {
        // Runs after every test; removing keys that were never added leaves the map as it was.
        routes().keySet().removeAll(Arrays.asList("/ocr/MTCertifyIdVC", "/certify/MTCertifyExplainVC"));
    }

    /**
     * Each call takes one intent from the shadow's queue, so calls consume started activities in
     * order.
     */
    private String next() {
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Explicit intents give their class name, implicit ones such as the settings screen give
        // their action, and an empty queue gives null.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void mallTabLoadsTheMallHomeWithTheBearerHeaderAndAnErrorTapReloads() {
        start().findViewById(R.id.tab_mall).performClick();
        // Index 1 assumes the mall fragment is the second one the activity's fragment manager
        // holds.
        FragmentH5 mall = (FragmentH5) host.getSupportFragmentManager().getFragments().get(1);
        WebView wv = mall.getView().findViewById(R.id.h5_frag_wv);
        String home = "http://127.0.0.1:18431/mall/home";
        assertEquals(home, shadowOf(wv).getLastLoadedUrl());
        // The bearer value is built from USER_1's token.
        assertEquals("Bearer token-merchant-1", shadowOf(wv).getLastAdditionalHttpHeaders().get("Authorization"));
        // Finishing the page makes the fragment load a javascript:initParam call, which then
        // becomes the last loaded URL.
        shadowOf(wv).getWebViewClient().onPageFinished(wv, home);
        assertTrue(shadowOf(wv).getLastLoadedUrl().startsWith("javascript:initParam('android','P2001','M1001',"));

        View error = mall.getView().findViewById(R.id.h5_web_err);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP.
        shadowOf(wv).getWebViewClient().onReceivedError(wv, -2, "net::ERR_NAME_NOT_RESOLVED", home);
        assertEquals(View.VISIBLE, error.getVisibility());
        // One tap must reload exactly once and hide the error view again.
        error.performClick();
        assertEquals(1, shadowOf(wv).getReloadInvocations());
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void addressRules() {
        // Even with an empty parameter list, this absolute user/code address gets the invite code
        // and both merchant numbers appended, and the message bar is hidden.
        FragmentH5 user = open(null, "http://127.0.0.1:18431/app/user/code", null);
        assertEquals("http://127.0.0.1:18431/app/user/code?inviteCode=13800001001&parentMerchantNo=P2001&merchantNo=M1001",
                shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, user.getView().findViewById(R.id.msg_bar).getVisibility());

        // A relative url is put behind the h5-app base; encode "1" makes the whole query Base64,
        // so decoding must give the names in the order passed.
        open("/company/list", null, "1", "merchantNo", "parentMerchantNo");
        String[] url = shadowOf(web).getLastLoadedUrl().split("\\?");
        assertEquals("http://127.0.0.1:18431/h5-app/company/list", url[0]);
        assertEquals("merchantNo=M1001&parentMerchantNo=P2001", new String(Base64.decode(url[1], Base64.DEFAULT)));
    }

    @Test
    public void aPageOnAnotherHostGetsNeitherTheTokenNorTheBridgeUntilAnOwnPageLoads() {
        // A page on another host gets no bridge, no Authorization header and a WebView that never
        // allows mixed content.
        assertNull(open(null, "https://pages.other.example/a", null));
        assertNull(shadowOf(web).getLastAdditionalHttpHeaders().get("Authorization"));
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // Navigating to a page on the app's own host registers the bridge afterwards.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:18431/h5-app/invite/home");
        assertNotNull(shadowOf(web).getJavascriptInterface("MTAppJsbridge"));
    }

    @Test
    public void underMzgTheUrlStandsAloneAndCommunityShopGetsTheTokenCookies() {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is written into the package's application metadata before open, so the fragment
        // created afterwards sees it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("IS_MZG", true);
        String shop = "http://127.0.0.1:18431/community-shop/index";
        open(shop, null, null, "merchantNo");
        // With the flag set, the given absolute url is used as is and only the listed parameter is
        // appended.
        assertEquals(shop + "?merchantNo=M1001", shadowOf(web).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(shop);
        // The cookie check names all three values so a failure message shows the whole cookie
        // string.
        assertTrue(cookies, cookies.contains("merchantNo=M1001") && cookies.contains("yopToken=token-merchant-1")
                && cookies.contains("appKey=mzg-app-key"));
    }

    @Test
    public void loadRightShowsTitleOrIconAndItsTapOpensTheTarget() throws Exception {
        final FragmentH5 bridge = open("/invite/home", null, null);
        final String right = "{\"title\":\"规则\",\"target\":\"/webact/MTWebviewVC\",\"address\":{\"url\":\"/invite/rule\"}}";
        // loadRight runs through page because the bridge is called off the main thread and posts
        // its view changes.
        page(() -> bridge.loadRight(right));
        TextView title = bridge.getView().findViewById(R.id.msg_right);
        assertEquals("规则", title.getText().toString());
        assertEquals(View.VISIBLE, title.getVisibility());
        // Tapping the right button opens the target route with the nested address as H5_ADDRESS
        // JSON.
        bridge.getView().findViewById(R.id.fl_right).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("/invite/rule", JsonConverter.fromJson(opened.getStringExtra("H5_ADDRESS"), WebAddress.class).getUrl());

        // A second call with an icon and no title hides the text, shows the image and replaces the
        // tap target.
        page(() -> bridge.loadRight("{\"icon\":\"shop_icon\",\"target\":\"/me/SettingVC\"}"));
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, bridge.getView().findViewById(R.id.iv_right).getVisibility());
        bridge.getView().findViewById(R.id.fl_right).performClick();
        assertEquals(SettingActivity.class.getName(), next());
    }

    @Test
    public void bridgeNavigatesSharesRefreshesAndFinishes() throws Exception {
        final FragmentH5 bridge = open("/invite/home", null, null);
        page(() -> bridge.naviActivity("/me/SettingVC"));
        assertEquals(SettingActivity.class.getName(), next());
        final String webJson = "{\"target\":\"/webact/MTWebviewVC\",\"url\":\"/invite/rule\"}";
        page(() -> bridge.naviWeb(webJson));
        // naviWeb hands the page's JSON to WebActivity unchanged.
        assertEquals(webJson, shadowOf(host).getNextStartedActivity().getStringExtra("H5_ADDRESS"));
        // param and collect land in the started intent as sp_ke_current_company_code and
        // is_collect.
        page(() -> bridge.naviActivityWithParam("{\"target\":\"/me/SettingVC\",\"param\":\"C01\",\"collect\":\"1\"}"));
        Intent withParam = shadowOf(host).getNextStartedActivity();
        assertEquals("C01", withParam.getStringExtra("sp_ke_current_company_code"));
        assertEquals("1", withParam.getStringExtra("is_collect"));

        page(() -> bridge.marketingMasterShare("邀请你开店"));
        Intent share = shadowOf(host).getNextStartedActivity();
        // The share text is wrapped in a plain-text intent inside a chooser, so it is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals("邀请你开店", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // shouldRefresh only marks the page; the reload happens on the next resume, once.
        page(bridge::shouldRefresh);
        controller.pause().resume().postResume();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // goBack with "finish" finishes the whole host activity.
        page(() -> bridge.goBack("finish"));
        assertTrue(host.isFinishing());
    }

    /** The system's permission screen answers the fragment's request. */
    private void answer(int... grants) {
        // The fragment's request shows up as a started-for-result permission intent; the reply
        // carries grant codes, where 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        Intent ask = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList(PERMS), Arrays.asList(ask.getStringArrayExtra(NAMES)));
        shadowOf(host).receiveResult(ask, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, PERMS).putExtra(NAMES.replace("NAMES", "RESULTS"), grants));
    }

    @Test
    public void ocrTargetsWaitForThePermissionsAndARefusalOffersTheSettings() throws Exception {
        // The route must be registered before the bridge call so ARouter can resolve the OCR path.
        route("/ocr/MTCertifyIdVC");
        final FragmentH5 bridge = open("/invite/home", null, null);
        final String ocr = "{\"target\":\"/ocr/MTCertifyIdVC\",\"param\":\"C01\",\"name\":\"N\"}";
        page(() -> bridge.naviActivityWithParam(ocr));
        // Denying only the third permission is enough to show the refusal alert, whose positive
        // button opens the app details settings.
        answer(0, 0, -1);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请检查摄像头及写存储卡权限！", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next());

        page(() -> bridge.naviActivityWithParam(ocr));
        // The second time the permissions are granted on the application as well as in the reply,
        // and the route's destination, plain Activity, is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        answer(0, 0, 0);
        assertEquals(Activity.class.getName(), next());
    }

    @Test
    public void showAlertSettledOrOpenServiceWhoseButtonOpensTheCertifyGuide() throws Exception {
        route("/certify/MTCertifyExplainVC");
        final FragmentH5 bridge = open("/invite/home", null, null);
        // SETTLED shows the auditing message; UNOPENED shows the open-service message instead.
        page(() -> bridge.showAlert("SETTLED"));
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.cer_auditing_des),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        page(() -> bridge.showAlert("UNOPENED"));
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(host.getString(R.string.cer_need_open_service),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // In the open-service alert the negative button opens the certify explain route.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.class.getName(), next());
    }

    @Test
    public void inviteBroadcastLoadsThePageAfreshAndCompanyListBroadcastReloads() {
        open("/invite/home", null, null);
        String page = shadowOf(web).getLastLoadedUrl();
        // After onPageFinished the last loaded URL is the initParam call, so equality with page
        // below proves the invite broadcast loaded the page again.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        host.sendBroadcast(new Intent("broad_cast_invite"));
        shadowOf(Looper.getMainLooper()).idle();
        // The invite broadcast clears the cache before loading.
        assertTrue(shadowOf(web).wasClearCacheCalled());
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        host.sendBroadcast(new Intent("broad_cast_refresh_company_list"));
        shadowOf(Looper.getMainLooper()).idle();
        // The company-list broadcast reloads in place, once.
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void fileChooserPicksFromTheGalleryOrTheCameraAndACancelAnswersNull() {
        open("/invite/home", null, null);
        // Each chooser answer is appended here, so got.get(n) is the answer to the nth chooser; a
        // chooser that answered twice or never would shift the indexes.
        List<Uri[]> got = new ArrayList<>();
        ValueCallback<Uri[]> callback = got::add;
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // Item 1 of the chooser dialog picks from the gallery; the picked Uri comes back as the
        // array's only element.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri image = Uri.parse("content://media/external/images/media/7");
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
        assertEquals(image, got.get(0)[0]);

        // Camera permission is granted first, so item 0 opens the camera directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent capture = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(host).receiveResult(capture, Activity.RESULT_OK, null);
        // The camera result carries no data, so the answer is the EXTRA_OUTPUT Uri the fragment
        // put in the capture intent.
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), got.get(1)[0]);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // Cancelling the dialog answers null, so the page is not left waiting.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got.get(2));

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // A cancelled camera result also answers null.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(got.get(3));
    }
}
