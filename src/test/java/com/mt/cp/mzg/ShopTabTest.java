/*
 * Tests the launcher's shop tab: a fragment whose WebView page talks to a presenter registered as
 * its MTAppJsbridge interface. Each test starts MainActivity after a stored login, takes the shop
 * fragment as the first fragment, and gets the presenter from the WebView's shadow, so it can call
 * bridge methods directly as the page would. Everything the app pushes to the page is observed
 * through the recording WebView shadow's URL list. The pay SDK is shadowed to log its calls while
 * still running the real SDK. The URL list and the pay log are static, so startLauncher clears
 * both before each test.
 */
package com.mt.cp.mzg;

import static com.mt.cp.mzg.TestSupport.await;
import static com.mt.cp.mzg.TestSupport.lastLoaded;
import static com.mt.cp.mzg.TestSupport.loaded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.peltero.cp.MainActivity;
import com.peltero.cp.R;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.h5.WebActivity;
import com.peltero.cp.shop.presenter.FragShopPresenter5;
import com.peltero.cp.shop.ui.FragShop4;
import com.peltero.cp.shop.ui.ShopNameActivity;
import com.peltero.mt.sdk.MtPay;
import com.peltero.mt.sdk.PayCallBack;
import com.peltero.mt.sdk.dto.PayRequest;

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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** The shop tab (FragShop4 + FragShopPresenter5) inside the launcher, its page calls played as the H5 page makes them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TestSupport.RecordingWebView.class, ShopTabTest.Pay.class},
        instrumentedPackages = "com.peltero.mt.sdk")
public class ShopTabTest {
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;
    // Share payload for the share tests; they stop at the permission prompt or the not-installed
    // toast, so only its shape matters.
    private static final String SHARE = "{\"merchantNo\":\"M1001\",\"commodityId\":\"G7\",\"commodityDes\":\"新鲜水果\","
            + "\"commodityImgUrls\":[\"http://127.0.0.1:18431/static/g7.png\"],"
            + "\"shippingInfos\":[{\"shippingType\":\"EXPRESS\",\"shippingName\":\"快递\"}]}";

    // Rebuilt for each test in startLauncher: the host activity, its shop fragment, that
    // fragment's WebView, and the presenter the WebView exposes to the page.
    private MainActivity host;
    private FragShop4 shop;
    private WebView web;
    private FragShopPresenter5 page;

    @Before
    public void startLauncher() {
        TestSupport.RecordingWebView.URLS.clear();
        Pay.calls.clear();
        TestSupport.login(TestSupport.USER_1);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher is expected to hold the shop fragment first; a different fragment order
        // breaks this cast.
        shop = (FragShop4) host.getSupportFragmentManager().getFragments().get(0);
        web = shop.getView().findViewById(R.id.wv_frag4);
        // Taking the presenter from the registered interface means the tests call exactly the
        // object the page would call.
        page = (FragShopPresenter5) shadowOf(web).getJavascriptInterface("MTAppJsbridge");
        // Waiting for the first order-info push makes each test begin after the tab's start-up
        // fetch has answered.
        await(() -> loaded("javascript:setOrderInfo"));
    }

    /** Waits for the launcher's alert, checks its message and clicks OK. */
    private static void okOnAlert(String message) {
        // The alert appears after a network answer or a posted delay, so poll for it rather than
        // checking once.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's follow-up, such as an activity start, is posted to the main looper, so idle
        // before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopTabPushesReceiptInfoAndAnswersItsBroadcasts() {
        assertTrue(loaded("http://127.0.0.1:18431/h5-app/shop/home"));
        // The start-up fetch pushes order totals and user settlement info to the page as JSON
        // string arguments.
        assertEquals("javascript:setOrderInfo('{\"receiptAmount\":\"1234.50\",\"orderNum\":\"12\",\"receiptNum\":\"10\"}')",
                lastLoaded("javascript:setOrderInfo"));
        String userInfo = "javascript:setUserInfo('{\"accessStatus\":\"COMPLETED\",\"settleBankCardNo\":\"6222020200001234\","
                + "\"settleBankName\":\"中国工商银行\"}')";
        assertEquals(userInfo, lastLoaded("javascript:setUserInfo('"));

        // Clearing before firing onPageFinished separates the pushes the finished page causes from
        // the start-up ones.
        TestSupport.RecordingWebView.URLS.clear();
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1:18431/h5-app/shop/home");
        // On the app's own host the finished page receives initParam with parent merchant,
        // merchant, base address and version, then initParams carrying the access token, then a
        // fresh user-info push.
        assertTrue(loaded("javascript:initParam('android','P2001','M1001','http://127.0.0.1:18431/h5-app','3.7.8.1')"));
        assertTrue(lastLoaded("javascript:initParams").contains("\"yopToken\":\"token-merchant-1\""));
        assertEquals(userInfo, lastLoaded("javascript:setUserInfo('"));
        TestSupport.RecordingWebView.URLS.clear();
        // A finished page on another host gets no initParams push.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://pages.other.example/a");
        assertFalse(loaded("javascript:initParams"));

        TestSupport.RecordingWebView.URLS.clear();
        // The refresh broadcast starts a new order-info fetch, whose answer arrives
        // asynchronously.
        host.sendBroadcast(new Intent("broad_cast_shop_refresh"));
        await(() -> loaded("javascript:setOrderInfo"));

        TestSupport.RecordingWebView.URLS.clear();
        // The VIP alert broadcast shows its alert at once, but the user-info push waits for a
        // delay: nothing is pushed before the clock moves, and after two seconds it has run.
        host.sendBroadcast(new Intent("broad_cast_shop_vip_alert"));
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertFalse(loaded("javascript:setUserInfo('"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(userInfo, lastLoaded("javascript:setUserInfo('"));
        // For USER_1 the alert names a new activity, and OK opens the activity page with
        // merchantNo and parentMerchantNo to be encoded (paramEncode 1).
        okOnAlert("有新活动上线啦，快去看看吧");
        assertEquals("{\"url\":\"http://127.0.0.1:18431/h5-app/activity/home\",\"param\":[\"merchantNo\",\"parentMerchantNo\"],"
                + "\"paramEncode\":\"1\"}", WebActivityTest.next(host).getStringExtra("H5_ADDRESS"));
    }

    @Test
    public void vipAlertWithoutANewActivityShowsTheShopViewAndNonPromotersAreInvited() {
        // Switching the login after start-up changes only the merchant used by the fetches that
        // later broadcasts trigger.
        TestSupport.login(TestSupport.USER_2);
        // Moving to the me tab first lets the test see that OK on the alert switches back to the
        // shop tab and unhides its fragment.
        host.findViewById(R.id.tab_me).performClick();
        host.sendBroadcast(new Intent("broad_cast_shop_vip_alert"));
        okOnAlert("您的店铺已更新，快去店铺看看吧");
        assertTrue(host.findViewById(R.id.tab_shop).isSelected());
        assertFalse(shop.isHidden());

        // Wait until every auth fetch the me tab started has answered, so that no late answer
        // overwrites the auth info set below.
        await(TestSupport::meFetchesAnswered);
        // With the fetched auth info the collect broadcast shows no invite alert; the latest
        // dialog is still the dismissed shop alert, hence isShowing is false.
        host.sendBroadcast(new Intent("broad_cast_collect_new"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Marking the merchant as not a promoter makes the same broadcast show the invite alert,
        // whose OK opens the invite page.
        UserInstance.get().setAuthUserInfo("{\"promoter\":false}");
        host.sendBroadcast(new Intent("broad_cast_collect_new"));
        okOnAlert("邀请好友开店，一起赚取奖励吧");
        assertTrue(WebActivityTest.next(host).getStringExtra("H5_ADDRESS").startsWith("{\"url\":\"http://127.0.0.1:18431/h5-app/invite/home\""));
    }

    @Test
    public void tabShownAgainRefetchesOnlyWhileTheShopIsNotCompleted() throws Exception {
        // Returning to the shop tab while the shop is completed, as fetched at start, must trigger
        // no fetch; the sleep and idle give any stray fetch time to answer, so the negative check
        // means something.
        host.findViewById(R.id.tab_me).performClick();
        TestSupport.RecordingWebView.URLS.clear();
        host.findViewById(R.id.tab_shop).performClick();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loaded("javascript:setOrderInfo"));

        // An AUDITING shop status makes the next return to the tab fetch again.
        UserInstance.get().setShopVip("{\"shopStatus\":\"AUDITING\"}");
        host.findViewById(R.id.tab_me).performClick();
        host.findViewById(R.id.tab_shop).performClick();
        await(() -> loaded("javascript:setOrderInfo"));
    }

    @Test
    public void h5DialogsShowAndTheirActionsNavigate() {
        // An empty argument falls back to the open-shop alert, and its OK starts no activity.
        page.showH5Dialog("");
        okOnAlert("开通店铺后即可收款，现在去开通吧");
        assertNull(shadowOf(host).getNextStartedActivity());
        int shown = ShadowDialog.getShownDialogs().size();

        // A webUrl payload opens a dialog that holds its own WebView; on the app's host that
        // WebView gets a presenter as MTAppJsbridge, and its closeDialog dismisses the dialog.
        page.showH5Dialog("{\"webUrl\":\"http://127.0.0.1:18431/h5-app/dialog\",\"outsideCancel\":\"1\"}");
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        Dialog webDialog = ShadowDialog.getLatestDialog();
        WebView dialogWeb = webDialog.findViewById(R.id.wv);
        assertEquals("http://127.0.0.1:18431/h5-app/dialog", shadowOf(dialogWeb).getLastLoadedUrl());
        ((FragShopPresenter5) shadowOf(dialogWeb).getJavascriptInterface("MTAppJsbridge")).closeDialog("{}");
        assertFalse(webDialog.isShowing());
        // On another host the dialog's WebView gets no bridge at all.
        page.showH5Dialog("{\"webUrl\":\"https://pages.other.example/dialog\"}");
        assertNull(shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.wv)).getJavascriptInterface("MTAppJsbridge"));
        ShadowDialog.getLatestDialog().dismiss();

        // An imgUrl payload shows an image; clicking it dismisses the dialog and follows the
        // action's route.
        page.showH5Dialog("{\"imgUrl\":\"http://127.0.0.1:18431/static/ad.png\",\"action\":{\"target\":\"/shop/MTShopNameVC\"}}");
        Dialog imgDialog = ShadowDialog.getLatestDialog();
        imgDialog.findViewById(R.id.iv_img).performClick();
        assertFalse(imgDialog.isShowing());
        assertEquals(ShopNameActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        // A title and content payload builds a confirm alert with the given button texts, and its
        // positive button opens the action's web route.
        page.showH5Dialog("{\"title\":\"开通店铺\",\"content\":\"先开通再收款\",\"ok\":\"去开通\",\"cancel\":\"稍后\","
                + "\"action\":{\"url\":\"http://127.0.0.1:18431/h5-app/vip/buy\",\"param\":[\"merchantNo\",\"parentMerchantNo\"],"
                + "\"target\":\"/webact/MTWebviewVC\"}}");
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("先开通再收款", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        assertEquals("稍后", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Building the started activity checks that the listed params are appended from the login:
        // M1001 and P2001.
        WebActivity vipBuy = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals("http://127.0.0.1:18431/h5-app/vip/buy?merchantNo=M1001&parentMerchantNo=P2001",
                shadowOf(WebActivityTest.web(vipBuy)).getLastLoadedUrl());
    }

    @Test
    public void payRequestReachesThePaySdkWhichAnswersUnpaid() {
        // The shadow logs the base address and the merchant number, then the real SDK's answer;
        // with nothing paid it reports payFail with its unpaid message, so the log holds exactly
        // three entries.
        page.gotoPaySdk("{\"merchantNo\":\"M1001\",\"amount\":\"9.90\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[http://127.0.0.1:18431/h5-app, M1001, payFail 未支付]", Pay.calls.toString());
    }

    @Test
    public void shareAsksForLocationThenLocatesAndMeetsNoWeChat() {
        // With the permission denied, sharing requests it instead of sharing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(FINE);
        page.gotoShareSdk(SHARE);
        assertEquals(FINE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);
        // A request made from a fragment carries the fragment's index in the upper bits of the
        // code, so only the low 16 bits are compared.
        assertEquals(FragShopPresenter5.REQUEST_ACCESS_FINE_LOCATION, shadowOf(host).getLastRequestedPermission().requestCode & 0xffff);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        page.gotoShareSdk(SHARE);
        // With the permission granted, the share goes on to locate and then reaches the
        // not-installed toast asynchronously.
        await(() -> "您的设备没有安装微信！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void permissionAnswerLeadsToSettingsAskingAgainOrTheNoWeChatToast() {
        String[] fine = {FINE};
        // -1 is PERMISSION_DENIED; with no rationale to show, the alert offers the app's settings
        // page.
        shop.onRequestPermissionsResult(FragShopPresenter5.REQUEST_ACCESS_FINE_LOCATION, fine, new int[]{-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("使用收款功能,需要您先开启手机的定位权限", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent names this package through a package: URI.
        assertEquals("package:com.mt.cp.mzg", settings.getDataString());

        // Once the system reports that a rationale should be shown, the alert for the same denial
        // asks for the permission again instead.
        shadowOf(host.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        shop.onRequestPermissionsResult(FragShopPresenter5.REQUEST_ACCESS_FINE_LOCATION, fine, new int[]{-1});
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FINE, shadowOf(host).getLastRequestedPermission().requestedPermissions[0]);

        // A grant (0) that answers a pending share resumes it, up to the not-installed toast.
        page.gotoShareSdk(SHARE);
        shop.onRequestPermissionsResult(FragShopPresenter5.REQUEST_ACCESS_FINE_LOCATION, fine, new int[]{0});
        await(() -> "您的设备没有安装微信！".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Records what reaches the pay SDK stand-in and what it answers, then lets it answer. */
    @Implements(MtPay.class)
    public static class Pay {
        /**
         * Static because Robolectric invokes the shadow's static startPay, not an instance the
         * test holds; startLauncher clears it.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void startPay(String webContext, Context context, PayRequest request, final PayCallBack callBack) {
            calls.add(webContext);
            calls.add(request.getMerchantNo());
            // With @Direct the reflector reaches MtPay's own startPay, so the call does not come
            // back into this shadow; the wrapper callback logs each answer before passing it on.
            reflector(RealPay.class).startPay(webContext, context, request, new PayCallBack() {
                @Override
                public void paySuccess() {
                    calls.add("paySuccess");
                    callBack.paySuccess();
                }

                @Override
                public void payFail(String message) {
                    calls.add("payFail " + message);
                    callBack.payFail(message);
                }
            });
        }
    }

    // Robolectric reflector interface through which the shadow calls MtPay's real static startPay;
    // shadowing this SDK class only works because its package is listed as instrumented in
    // @Config.
    @ForType(MtPay.class)
    interface RealPay {
        @Static
        @Direct
        void startPay(String webContext, Context context, PayRequest request, PayCallBack callBack);
    }
}
