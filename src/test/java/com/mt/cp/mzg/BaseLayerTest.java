/*
 * Robolectric tests of the shared screen layer, page address building, the floating consultant
 * button, HTTP callbacks, presenter error toasts and the stored user. Several tests call a local
 * test server and poll with TestSupport.await until asynchronous work is done. Application
 * metadata is changed through metaData, and each test gets a fresh application, so such changes
 * stay within one test.
 */
package com.mt.cp.mzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.peltero.cp.MainActivity;
import com.peltero.cp.R;
import com.peltero.cp.base.ApiUtil;
import com.peltero.cp.base.CustomerServiceAnimUtil;
import com.peltero.cp.base.RouterConfig;
import com.peltero.cp.base.WebAddressUtil;
import com.peltero.cp.base.bean.ApiMethod;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.base.bean.WebAddress;
import com.peltero.cp.h5.WebActivity;
import com.peltero.cp.me.ui.SettingActivity;
import com.peltero.cp.network.HttpUtil;
import com.peltero.cp.network.YListener;
import com.peltero.cp.shop.ui.ShopNameActivity;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** BaseActivity's services, page addresses, the consultant button, and the network, presenter and user-store rules. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {
    /**
     * USER_1 with its access token swapped. The test server answers this user with 401, as the
     * second send in the HTTP test shows.
     */
    private static final String ENDED = TestSupport.USER_1.replace("token-merchant-1", "token-ended");

    @Test
    public void refusedCameraShowsTheSettingsPromptAndAllowedRunsOnCamera() {
        TestSupport.login(TestSupport.USER_1);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent()
                .putExtra("H5_ADDRESS", "{\"url\":\"http://127.0.0.1:18431/h5-app/ocr\"}")).setup().get();
        // Navigating to the OCR target is what asks for the permissions, under request code 0x88.
        web.naviActivityWithParam("{\"target\":\"/ocr/MTCertifyIdVC\",\"close\":\"1\"}");
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(web).getLastRequestedPermission();
        assertEquals(0x88, request.requestCode);

        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED, so one refused permission among
        // three is enough to bring up the prompt.
        web.onRequestPermissionsResult(0x88, request.requestedPermissions, new int[]{0, -1, 0});
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请检查摄像头及写存储卡权限！", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button leads to the application details settings screen, and the web screen
        // stays open.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", shadowOf(web).getNextStartedActivity().getAction());
        assertFalse(web.isFinishing());

        // new int[3] is all zeros, meaning three grants, and on this path the screen finishes.
        web.onRequestPermissionsResult(0x88, request.requestedPermissions, new int[3]);
        assertTrue(web.isFinishing());
    }

    @Test
    public void navigationOpensTheRoutedScreenWithItsLoadingToastAndExitSlide() {
        TestSupport.login(TestSupport.USER_1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.navigation(RouterConfig.SHOP_NAME);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopNameActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(R.anim.slide_right_in, shadowOf(main).getPendingTransitionEnterAnimationResourceId());

        ShopNameActivity shop = Robolectric.buildActivity(ShopNameActivity.class, intent).setup().get();
        final Dialog loading = ShadowDialog.getLatestDialog();
        // The class is compared exactly: the loading dialog is a plain AppCompatDialog, not an
        // AlertDialog.
        assertEquals(AppCompatDialog.class, loading.getClass());
        final TextView name = shop.findViewById(R.id.shop_name_et);
        // Waits until the name field has text and the loading dialog has been dismissed.
        TestSupport.await(() -> name.length() > 0 && !loading.isShowing());

        shop.showToast("请输入店铺名称");
        Toast toast = ShadowToast.getLatestToast();
        shop.showToast("设置成功");
        // showToast reuses one Toast object, so the second call replaces the first message's text.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        shop.findViewById(R.id.head_back).performClick();
        assertTrue(shop.isFinishing());
        assertEquals(R.anim.slide_right_out, shadowOf(shop).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void pageAddressesComeFromThePageConfigTheUserAndTheManifestParent() {
        // Only the user's parent number changes, to P9, which shows which parts of each address
        // come from the user.
        TestSupport.login(TestSupport.USER_1.replace("P2001", "P9"));
        String head = "http://127.0.0.1:18431/h5-app";
        String vipBuy = WebAddressUtil.getVipBuy("C7").getUrl();
        assertTrue(vipBuy, vipBuy.startsWith(head + "/vip/buy?"));
        // The vip-buy query string is Base64 of the parameters in this order: parent, then
        // merchant, then coupon record id.
        assertEquals("parentMerchantNo=P9&merchantNo=M1001&couponRecordId=C7",
                new String(Base64.decode(vipBuy.substring(vipBuy.indexOf('?') + 1), Base64.DEFAULT)));
        WebAddress member = WebAddressUtil.getMemberCenter();
        assertEquals(head + "/member/center", member.getUrl());
        assertEquals(Arrays.asList("merchantNo", "parentMerchantNo"), member.getParam());
        assertEquals("1", member.getParamEncode());
        // The banner keeps P2001 even though the user now carries P9, so its parent number is not
        // read from the user.
        assertEquals(head + "/banner?parentMerchantNo=P2001", WebAddressUtil.getBannerUrl());
    }

    @Test
    public void consultantButtonOpensTheRouteCollapsesAfter3sAndExpandsOnTap() {
        TestSupport.login(TestSupport.USER_1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        // Exactly one view tagged service_guide is added directly to the decor view when
        // MainActivity starts.
        assertEquals(1, buttons(decor));
        View button = decor.findViewWithTag("service_guide").findViewById(R.id.customer_service_guide);

        button.performClick();
        assertEquals("service_open", button.getTag());
        // Moving the main looper clock forward three seconds runs the delayed collapse, which sets
        // the closed tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("service_close", button.getTag());
        button.performClick();
        assertEquals("service_open", button.getTag());

        CustomerServiceAnimUtil.removeWindow(main);
        assertEquals(0, buttons(decor));
        // With IS_MZG set in the metadata, creatWindow adds no button.
        metaData().putBoolean("IS_MZG", true);
        CustomerServiceAnimUtil.creatWindow(main);
        assertEquals(0, buttons(decor));
    }

    @Test
    public void httpUtilHandsBackTheDataOrTheServerCodeOrTheNetworkFailure() throws Exception {
        TestSupport.login(TestSupport.USER_1);
        List<String> calls = send();
        // preExecute receives the API method as its tag. The result carries no off-main prefix, so
        // it arrived on the main thread.
        assertEquals("pre " + ApiMethod.QUERY_SHOP_INFO, calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith("ok " + ApiMethod.QUERY_SHOP_INFO + " {\"shopName\""));

        TestSupport.login(ENDED);
        assertEquals("fail " + ApiMethod.QUERY_SHOP_INFO + " 401 登录已失效，请重新登录", send().get(1));

        TestSupport.login(TestSupport.USER_1);
        int closed;
        // Port 0 picks a free port. Closing the socket leaves nothing listening there, so a
        // connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The next request fails, so HttpUtil must read ROOT_URL at the time it sends.
        metaData().putString("ROOT_URL", "http://127.0.0.1:" + closed);
        assertEquals("fail " + ApiMethod.QUERY_SHOP_INFO + " -1 网络异常，请稍后重试", send().get(1));
    }

    @Test
    public void presenterSendShowsAFailureAsAToast() {
        TestSupport.login(ENDED);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The version row starts a request through the presenter. With the ended token, its 401
        // message comes back as a toast.
        settings.findViewById(R.id.me_version_parent).performClick();
        TestSupport.await(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savedUserSurvivesARestart() throws Exception {
        UserInstance.get().setUserInfo(TestSupport.USER_1);
        UserInstance.get().setShopVip("{\"orderNum\":12}");
        // A restart: the loaded preference files are forgotten and a new UserInstance reads them from disk.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        // callConstructor builds a second UserInstance beside the one get returns, so nothing
        // cached in memory carries over.
        UserInstance restarted = ReflectionHelpers.callConstructor(UserInstance.class);
        assertEquals("M1001", restarted.getUserInfo().getMerchantNo());
        assertEquals("token-merchant-1", restarted.getUserInfo().getAccessToken());
        assertEquals("{\"orderNum\":12}", restarted.getShopVip());
        UserInstance.get().clear();
        assertNull(UserInstance.get().getUserInfo());
    }

    private static List<String> send() {
        final List<String> calls = new ArrayList<>();
        HttpUtil.send(ApiUtil.queryShopInfo(), new YListener() {
            @Override
            public void preExecute(String tag) {
                calls.add("pre " + tag);
            }

            @Override
            public void postExecute(String tag, String response) {
                calls.add(onMain() + "ok " + tag + " " + response);
            }

            @Override
            public void postExecuteFail(String tag, Pair<String, String> rspInfo) {
                calls.add(onMain() + "fail " + tag + " " + rspInfo.first + " " + rspInfo.second);
            }
        });
        // preExecute has run before HttpUtil.send returns, but the result has not. await then
        // waits for the second entry.
        assertEquals(1, calls.size());
        TestSupport.await(() -> calls.size() == 2);
        return calls;
    }

    private static String onMain() {
        // An empty prefix keeps the expected strings short, and any callback on another thread
        // shows up in the failure message.
        return Looper.myLooper() == Looper.getMainLooper() ? "" : "off the main thread: ";
    }

    private static int buttons(ViewGroup decor) {
        int n = 0;
        for (int i = 0; i < decor.getChildCount(); i++) {
            // Only direct children of the decor view are counted, so the button has to sit at that
            // level.
            n += "service_guide".equals(decor.getChildAt(i).getTag()) ? 1 : 0;
        }
        return n;
    }

    private static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        // This is Robolectric's mutable package info, and later metadata reads in the same test
        // see changes made here.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
