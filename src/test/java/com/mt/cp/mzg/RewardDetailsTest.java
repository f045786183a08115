/*
 * Drives the reward details activity under Robolectric after a stored login. It builds the
 * activity from an intent, reads the current item of its ViewPager, and takes each page's ListView
 * from the pager's FragmentPagerAdapter so rows can be rendered through the list adapter. The
 * open, page, list and row helpers serve both tests. list only works after setup() has created the
 * fragment views, and row joins an item's title and content with one space.
 */
package com.mt.cp.mzg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peltero.cp.R;
import com.peltero.cp.invite.ui.RewardDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reward details screen (route /invitation/RewardsDetailVC), its pages and how it picks one. */
@RunWith(RobolectricTestRunner.class)
public class RewardDetailsTest {

    @Before
    public void login() {
        TestSupport.login(TestSupport.USER_1);
    }

    @Test
    public void opensOnUnrewardedTabsSwitchAndEachPageListsItsRewards() {
        // An empty intent carries no index, so the pager is expected to start on page 0.
        RewardDetailsActivity activity = open(new Intent());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_content);
        assertEquals(0, pager.getCurrentItem());
        ListView unrewarded = list(pager, 0);
        ListView rewarded = list(pager, 1);
        // The list adapters fill only after network answers arrive off the main thread, so poll
        // until both pages hold two rows before reading any of them.
        TestSupport.await(() -> unrewarded.getAdapter().getCount() == 2 && rewarded.getAdapter().getCount() == 2);
        assertEquals("邀请商户李四 20.00", row(unrewarded, 0));
        assertEquals("邀请商户王五 15.00", row(unrewarded, 1));
        assertEquals("邀请商户赵六 20.00", row(rewarded, 0));
        assertEquals("推广奖励 8.80", row(rewarded, 1));
        // The two header tabs switch pages directly; clicking rewarded then unrewarded checks both
        // directions.
        activity.findViewById(R.id.ll_rewarded).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.ll_unreward).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void indexExtraOrParamsIndexOneOpensTheRewardedPage() {
        // Two ways to reach the same page: a plain int extra, or a params Bundle whose index is a
        // string, as a routed launch passes it.
        assertEquals(1, page(open(new Intent().putExtra("frag_reward_index", 1))));
        Bundle params = new Bundle();
        params.putString("target", "/invitation/RewardsDetailVC");
        params.putString("index", "1");
        assertEquals(1, page(open(new Intent().putExtra("params", params))));
        // Index "0" shows the string value is actually read, rather than any params Bundle forcing
        // page 1.
        params.putString("index", "0");
        assertEquals(0, page(open(new Intent().putExtra("params", params))));
    }

    private static RewardDetailsActivity open(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardDetailsActivity.class).putExtras(extras);
        return Robolectric.buildActivity(RewardDetailsActivity.class, intent).setup().get();
    }

    private static int page(RewardDetailsActivity activity) {
        return ((ViewPager) activity.findViewById(R.id.vp_content)).getCurrentItem();
    }

    private static ListView list(ViewPager pager, int page) {
        // getView() is non-null only for a fragment whose view has been created, so this relies on
        // getItem handing back the instance the pager already attached.
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.msg_list);
    }

    private static String row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // A null convertView makes the adapter inflate a fresh row, so each row is read
        // independently of on-screen recycling.
        android.view.View row = adapter.getView(position, null, list);
        return ((TextView) row.findViewById(R.id.msg_item_title)).getText() + " "
                + ((TextView) row.findViewById(R.id.msg_item_content)).getText();
    }
}
