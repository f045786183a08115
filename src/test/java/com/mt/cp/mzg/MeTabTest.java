/*
 * Runs the me tab inside MainActivity with the recording WebView shadow, checking which user data
 * the page receives, how bridge calls navigate, and the settings screen's rows, version check and
 * logout. startAs clears the recorded URLs, logs in, opens the me tab and keeps its WebView and
 * the presenter registered as the bridge. Server answers arrive asynchronously, so tests wait with
 * TestSupport.await instead of idling once. userInfo reads back the last setUserInfo call from the
 * recorded URLs.
 */
package com.mt.cp.mzg;

import static com.mt.cp.mzg.TestSupport.await;
import static com.mt.cp.mzg.TestSupport.lastLoaded;
import static com.mt.cp.mzg.TestSupport.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltero.cp.MainActivity;
import com.peltero.cp.R;
import com.peltero.cp.base.ApiUtil2;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.h5.WebActivity;
import com.peltero.cp.me.presenter.FragMe2Presenter;
import com.peltero.cp.me.ui.SettingActivity;
import com.peltero.cp.network.HttpUtil;
import com.peltero.cp.network.YListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The me tab (FragMe2 + FragMe2Presenter) inside the launcher, and the settings screen opened from its page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.RecordingWebView.class)
public class MeTabTest {
    private static final String PAGE = "http://127.0.0.1:18431/h5-app/me/home";

    private MainActivity main;
    private WebView web;
    private FragMe2Presenter page;

    private void startAs(String user) {
        // URLS is static and outlives a test, so it is cleared before every start.
        TestSupport.RecordingWebView.URLS.clear();
        TestSupport.login(user);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me).performClick();
        // Index 3 assumes the me fragment is the fourth one the activity's fragment manager holds.
        web = main.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.wv_me2);
        // The bridge registered on the WebView is the presenter, which the tests call directly.
        page = (FragMe2Presenter) shadowOf(web).getJavascriptInterface("MTAppJsbridge");
    }

    /** The object the page's setUserInfo got (its argument is a quoted JSON text). */
    private static JSONObject userInfo() throws Exception {
        String call = lastLoaded("javascript:setUserInfo(\"");
        // "javascript:setUserInfo(" is 23 characters, so substring(23) starts at the opening quote
        // and length - 1 drops the closing parenthesis; JSONTokener reads the quoted literal into
        // its inner text, which is parsed again as an object.
        return new JSONObject((String) new JSONTokener(call.substring(23, call.length() - 1)).nextValue());
    }

    @Test
    public void meTabPushesAuthPhonePhotoAndVipAndRefetchesOnBroadcast() throws Exception {
        startAs(TestSupport.USER_1);
        assertTrue(loaded(PAGE));
        // the constructor and onResume may both fetch: the saved state changes only once every answer is in
        await(() -> TestSupport.meFetchesAnswered() && UserInstance.get().getShopVip() != null);
        assertEquals("INV1001", UserInstance.get().getAuthUserInfo().getInviteCode());

        // Clearing first lets loaded see only the calls made by the next page finish.
        TestSupport.RecordingWebView.URLS.clear();
        shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
        assertTrue(loaded("javascript:initParam('android','P2001','M1001','http://127.0.0.1:18431/h5-app')"));
        assertEquals("{\"auth\":\"已实名\",\"phone\":\"138****1001\",\"headUrl\":\"http://127.0.0.1:18431/static/m1001.png\","
                + "\"supportVip\":\"1\",\"vipExpireTime\":\"2026-12-31\"}", userInfo().toString().replace("\\/", "/"));

        // The saved state is set to unverified so the broadcast first pushes the stored value, and
        // the refetch then restores the verified state.
        UserInstance.get().setAuthUserInfo("{\"auth\":false}");
        main.sendBroadcast(new Intent("broad_cast_me_refresh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loaded("javascript:setUserInfo(\"{\\\"auth\\\":\\\"未实名\\\""));
        await(() -> UserInstance.get().getAuthUserInfo().isAuth());
        assertEquals("已实名", userInfo().getString("auth"));

        // With no saved user the page still gets a setUserInfo call, with an empty phone.
        UserInstance.get().clear();
        main.sendBroadcast(new Intent("broad_cast_me_refresh"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", userInfo().getString("phone"));
    }

    @Test
    public void mePageOpensRoutesWebPagesAndTheBrowser() {
        startAs(TestSupport.USER_1);
        // These bridge calls run on the test thread and start their activities at once.
        page.naviActivity("/me/SettingVC");
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        String protocol = "{\"url\":\"http://127.0.0.1:18431/h5-app/user/protocol\",\"target\":\"/webact/MTWebviewVC\"}";
        page.naviWeb(protocol);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(protocol, web.getStringExtra("H5_ADDRESS"));

        page.startWithBrowser("http://127.0.0.1:18431/h5-app/help");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:18431/h5-app/help", browser.getDataString());

        // Leaving the app's own host removes the bridge from the WebView.
        shadowOf(this.web).getWebViewClient().shouldOverrideUrlLoading(this.web, "https://pages.other.example/a");
        assertNull(shadowOf(this.web).getJavascriptInterface("MTAppJsbridge"));
    }

    private SettingActivity openSettings() {
        page.naviActivity("/me/SettingVC");
        // Building from the started intent gives SettingActivity the extras the page sent.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // Idling runs the work the screen posts while starting.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static String openedPage(Activity from) {
        // Consumes the next started intent and requires it to be WebActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("H5_ADDRESS");
    }

    @Test
    public void settingsRowsOpenTheirPagesAndTheVersionCheckAnswersBothWays() {
        startAs(TestSupport.USER_1);
        SettingActivity settings = openSettings();
        assertEquals("3.7.8.1", ((TextView) settings.findViewById(R.id.me_version_code)).getText().toString());
        settings.findViewById(R.id.me_rl_pro).performClick();
        assertTrue(openedPage(settings).startsWith("{\"url\":\"http://127.0.0.1:18431/h5-app/user/protocol\""));
        settings.findViewById(R.id.me_rl_download).performClick();
        // The download page lists its parameters and asks for encoding; the update dialog must
        // open exactly this page.
        String download = "{\"url\":\"http://127.0.0.1:18431/h5-app/app/download\",\"param\":[\"merchantNo\",\"parentMerchantNo\"],\"paramEncode\":\"1\"}";
        assertEquals(download, openedPage(settings));

        settings.findViewById(R.id.me_version_parent).performClick();
        // The version check is a network call, so the dialog is awaited.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 9.9.9\n1. 优化收款体验\n2. 修复已知问题",
                ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(download, openedPage(settings));

        // Making the installed version equal to the offered one turns the answer into the
        // up-to-date toast.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "9.9.9";
        settings.findViewById(R.id.me_version_parent).performClick();
        await(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logoutEndsTheSessionOnTheServerAndClosesEveryScreen() {
        // USER_3 is used here because this test ends that user's session on the server.
        startAs(TestSupport.USER_3);
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.btn_confirm).performClick();
        await(settings::isFinishing);
        // Logout must finish the tab screen too, clear the saved user and send the logout
        // broadcast.
        assertTrue("the tab screen would resume without a user", main.isFinishing());
        assertNull(UserInstance.get().getUserInfo());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> "broad_cast_log_out".equals(i.getAction())));

        // Logging in again restores USER_3's saved token, so the request below reuses the ended
        // session.
        TestSupport.login(TestSupport.USER_3);
        final List<String> failed = new ArrayList<>();
        // The listener records either a success or the failure code, so exactly one entry is
        // expected.
        HttpUtil.send(ApiUtil2.getUserInfo(), new YListener() {
            @Override
            public void preExecute(String tag) {
            }

            @Override
            public void postExecute(String tag, String response) {
                failed.add("answered");
            }

            @Override
            public void postExecuteFail(String tag, Pair<String, String> rspInfo) {
                failed.add(rspInfo.first);
            }
        });
        await(() -> !failed.isEmpty());
        // Only a 401 failure proves the server dropped the token.
        assertEquals("[401]", failed.toString());
    }
}
