/*
 * Robolectric tests that open WebMallActActivity through the mall route and call its page bridge
 * methods (gotoShare, gotoShareSdk, gotoPaySdk, naviWeb) directly, as the H5 page would. They
 * check the results through shadows: the loaded URL, the cookies, the started intents, the
 * permission requests, the toasts and the reload count. setUp clears the shared URL recording and
 * logs in TestSupport.USER_1 before each test, so every test starts from the same session. The
 * LooperToast shadow makes a toast made off a Looper thread fail, as on a device.
 */
package com.mt.cp.mzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.peltero.cp.R;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.h5.WebMallActActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The mall screen: a WebActivity without title bar, with cookies, goods share, mini-program share, pay, reload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {WebActivityTest.MainThreadWebView.class, WebMallTest.LooperToast.class})
public class WebMallTest {
    static final String SHOP = WebActivityTest.PAGE + "/community-shop/home";

    /** Like a real Toast: made on a thread without a Looper it throws. */
    @Implements(Toast.class)
    public static class LooperToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // A background thread without Looper.prepare() gets null here, so a toast made there
            // throws, and the toast the share test waits for never shows up.
            if (Looper.myLooper() == null) {
                throw new RuntimeException("Can't toast on a thread that has not called Looper.prepare()");
            }
            // Hands over to ShadowToast so the toast is recorded and
            // ShadowToast.getTextOfLatestToast can read it.
            return ShadowToast.makeText(context, text, duration);
        }
    }

    @Before
    public void setUp() {
        // URLS is static and outlives each test, so without this clear the loads of an earlier
        // test would still be in it.
        TestSupport.RecordingWebView.URLS.clear();
        TestSupport.login(TestSupport.USER_1);
    }

    static WebMallActActivity open(String url) {
        // This route is the same target that naviWeb uses below, where the test expects it to open
        // WebMallActActivity again.
        return WebActivityTest.open("/webact/MTMallWebviewVC", WebMallActActivity.class, WebActivityTest.address(url));
    }

    @Test
    public void mallHasNoTitleBarAndShopPagesGetTheTokenCookies() {
        // Set before open, because the test expects this merchant name to turn up as the
        // merchantName cookie of the shop page.
        UserInstance.get().setShopVip("{\"merchantName\":\"一号商户\"}");
        WebMallActActivity a = open(SHOP);
        assertEquals(View.GONE, a.findViewById(R.id.title_bar).getVisibility());
        // The shop URL is expected to load unchanged, with no query added.
        assertEquals(SHOP, shadowOf(WebActivityTest.web(a)).getLastLoadedUrl());
        String cookies = CookieManager.getInstance().getCookie(SHOP);
        for (String cookie : new String[]{"merchantNo=M1001", "parentMerchantNo=P2001", "appKey=mzg-app-key",
                "merchantName=一号商户", "yopToken=token-merchant-1"}) {
            // The whole cookie string is the failure message, so a missing pair shows everything
            // that was set.
            assertTrue(cookies, cookies.contains(cookie));
        }
    }

    @Test
    public void sharesWithoutWeChatGoToTheShareSheetOrTheToast() {
        WebMallActActivity a = open(WebActivityTest.PAGE);
        a.gotoShare("{\"title\":\"好物\",\"desc\":\"说明\",\"url\":\"" + SHOP + "?g=1\",\"imgUrl\":\"\"}");
        Intent sheet = WebActivityTest.next(a);
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        // The chooser text is the title, the description and the URL joined by newlines, for
        // example "好物\n说明\n" + SHOP + "?g=1".
        assertEquals("好物\n说明\n" + SHOP + "?g=1", ((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        a.gotoShareSdk("{\"merchantNo\":\"M1001\",\"commodityId\":\"G1\",\"commodityImgUrls\":[\"" + SHOP + "/g.png\"],"
                + "\"shippingInfos\":[{\"shippingType\":\"1\",\"shippingName\":\"快递\"}]}");
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(10112, request.requestCode);
        // Robolectric records the permission request but does not answer it, so the test grants it
        // by passing request code 10112 back itself.
        a.onRequestPermissionsResult(10112, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Waits because the "WeChat not installed" toast comes asynchronously after the permission
        // is granted.
        TestSupport.await(() -> "您的设备没有安装微信！".equals(ShadowToast.getTextOfLatestToast()));

        a.gotoPaySdk("{\"merchantNo\":\"M1001\",\"orderNo\":\"O1\"}");
        // No test here sets MtPay to paid, so the stub posts payFail to the main looper; idling
        // runs it, and the test only needs it to pass without throwing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void naviWebWithReloadReloadsThePageOnResume() {
        WebMallActActivity a = open(SHOP);
        a.naviWeb("{\"target\":\"/webact/MTMallWebviewVC\",\"url\":\"" + SHOP + "/goods\",\"reload\":true}");
        Intent next = WebActivityTest.next(a);
        assertEquals(WebMallActActivity.class.getName(), next.getComponent().getClassName());
        // Two pause/resume cycles with one expected reload pin down that the reload flag from
        // naviWeb is used up by the first resume.
        WebActivityTest.controller.pause().resume();
        WebActivityTest.controller.pause().resume();
        assertEquals(1, shadowOf(WebActivityTest.web(a)).getReloadInvocations());
    }
}
