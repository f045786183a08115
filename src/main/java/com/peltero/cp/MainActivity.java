/*
 * Builds the four tab fragments once through the router and adds them all to main_content in one
 * transaction. From then on, switching tabs only shows one fragment and hides the rest, so each
 * tab keeps its state. TAB_IDS and fragments share indexes: tab view i belongs to fragment i. The
 * dialog hooks prepare router postcards and navigate only when the user taps OK.
 */
package com.peltero.cp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.cp.base.BaseActivity;
import com.peltero.cp.base.WebAddressUtil;
import com.peltero.cp.base.bean.WebAddress;
import com.peltero.cp.utils.JsonConverter;

/**
 * The start: the tab screen with the shop, mall, message and me fragments taken from their routes,
 * switched with show / hide. It fills BaseActivity's dialog hooks, which the shop tab calls.
 */
@Route(path = BaseActivity.APP_MAIN)
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The order matters. Index i here must match the fragment built into fragments[i] in onCreate,
     * and selectTab(0) relies on index 0 being the shop tab.
     */
    private static final int[] TAB_IDS = {R.id.tab_shop, R.id.tab_mall, R.id.tab_msg, R.id.tab_me};
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WebAddress mall = new WebAddress();
        mall.setAbsoluteUrl(WebAddressUtil.getMallHome());
        fragments[0] = (Fragment) build(SHAOP_FRAG_2).navigation(this);
        // The mall tab is the generic web fragment. The mall home address travels as JSON under
        // H5_ADDRESS, the same key pageRoute uses.
        fragments[1] = (Fragment) build(WEB_FRAG).withString("H5_ADDRESS", JsonConverter.toJson(mall)).navigation(this);
        fragments[2] = (Fragment) build(MSG_NEW).navigation(this);
        fragments[3] = (Fragment) build(ME_FRAG_2).navigation(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            transaction.add(R.id.main_content, fragments[i]);
            findViewById(TAB_IDS[i]).setOnClickListener(this);
        }
        // commitNow runs the adds at once, so the show/hide transaction in the following selectTab
        // finds every fragment already added.
        transaction.commitNow();
        selectTab(0);
    }

    /**
     * Marks the tab view as selected and shows its fragment while hiding the other three, all in
     * one synchronous commit. An index outside 0..3 hides every fragment and selects no tab.
     */
    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == index);
            if (i == index) {
                transaction.show(fragments[i]);
            } else {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNow();
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Only tab views get this listener. A view id that matches no entry changes nothing.
            if (TAB_IDS[i] == view.getId()) {
                selectTab(i);
            }
        }
    }

    @Override
    public void showActivityDialog() {
        showAlertWithCancel("有新活动上线啦，快去看看吧", true, navigateOnOk(pageRoute(WebAddressUtil.getActivityHome())), null);
    }

    @Override
    public void showInviteDialog() {
        showAlertWithCancel("邀请好友开店，一起赚取奖励吧", true, navigateOnOk(pageRoute(WebAddressUtil.getInviteHome())), null);
    }

    @Override
    public void showShopViewDialog() {
        // Unlike the other hooks, this alert has no cancel button. OK returns to the shop tab
        // instead of opening a page.
        showAlert("您的店铺已更新，快去店铺看看吧", true, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                // Reports the tap to the analytics SDK before the app's own handling runs.
                VdsAgent.onClick(this, dialog, which);
                selectTab(0);
            }
        });
    }

    /**
     * true: the page wants the open-shop guide; false: the page's own dialog follows.
     */
    @Override
    public void h5ShowOpenShop(boolean isRefreData) {
        // With false, nothing is shown here.
        if (isRefreData) {
            showOpenShopGuide();
        }
    }

    @Override
    public void showOpenShopGuide() {
        showAlertWithCancel("开通店铺后即可收款，现在去开通吧", true, navigateOnOk(build(OPEN_SHOP)), null);
    }

    /**
     * Wraps a page address as JSON under H5_ADDRESS for the WEB_ACT_LOGIN route. The postcard is
     * only built here; it is not navigated.
     */
    private Postcard pageRoute(WebAddress address) {
        return build(WEB_ACT_LOGIN).withString("H5_ADDRESS", JsonConverter.toJson(address));
    }

    /**
     * Defers navigation until OK: the postcard is built when the dialog is shown but followed only
     * from the click.
     */
    private DialogInterface.OnClickListener navigateOnOk(final Postcard postcard) {
        return new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                navigation(postcard);
            }
        };
    }
}
