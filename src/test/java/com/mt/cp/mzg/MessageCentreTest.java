/*
 * Builds the message centre both as MainActivity's messages tab and alone through its route in a
 * plain BaseActivity host, checking its tabs, the page setSource selects, the bar setHideTitle
 * hides, and which lists the refresh broadcasts fetch again. Each page is a fragment holding a
 * ListView; list finds it through the pager's adapter, and rows builds every row from the list
 * adapter and joins its title and content. Messages load asynchronously, so tests wait on row
 * counts.
 */
package com.mt.cp.mzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.peltero.cp.MainActivity;
import com.peltero.cp.R;
import com.peltero.cp.base.BaseActivity;
import com.peltero.cp.message.ui.FragMsgNew;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The message centre's tabs and pages, setSource / setHideTitle, and the refresh broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

    /**
     * Every test needs a session before any fragment fetches its messages.
     */
    @Before
    public void login() {
        TestSupport.login(TestSupport.USER_1);
    }

    @Test
    public void messagesTabShowsTradeSystemAndPromotionPagesWithTheirMessages() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tbl_msg_top);
        assertEquals(3, tabs.getTabCount());
        assertEquals("交易", tabs.getTabAt(0).getText());
        assertEquals("系统", tabs.getTabAt(1).getText());
        assertEquals("推广", tabs.getTabAt(2).getText());
        assertEquals(0, tabs.getSelectedTabPosition());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_msg_frag);
        final List<ListView> lists = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lists.add(list(pager, i));
        }
        // The pages fill asynchronously; the expected counts are 2, 2 and 1.
        TestSupport.await(() -> rows(lists.get(0)).size() == 2 && rows(lists.get(1)).size() == 2
                && rows(lists.get(2)).size() == 1);
        assertTrue(rows(lists.get(0)).get(0).contains("您有一笔收款 88.00 元已到账"));
        assertTrue(rows(lists.get(1)).get(0).contains("系统维护通知"));
        assertTrue(rows(lists.get(2)).get(0).contains("您邀请的商户已开通，奖励 20.00 元"));
    }

    @Test
    public void setSourcePicksTheTabUnknownOrMissingPageStaysOnTheFirstAndHideTitleHidesTheBar() {
        // "OP" opens page 1 and "promote" page 2 despite the lower case, while "SYSTEM" falls back
        // to page 0.
        assertEquals(1, open("OP", false).getCurrentItem());
        assertEquals(2, open("promote", false).getCurrentItem());
        assertEquals(0, open("SYSTEM", false).getCurrentItem());
        assertEquals(View.VISIBLE, host.findViewById(R.id.msg_app_bar).getVisibility());
        assertEquals(1, open("OP", true).getCurrentItem());
        assertEquals(View.GONE, host.findViewById(R.id.msg_app_bar).getVisibility());
        android.content.pm.ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        // With the flag set there are two pages, so PROMOTE has no page and stays on the first.
        info.metaData.putBoolean("IS_MZG", true);
        ViewPager pager = open("PROMOTE", false);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void refreshBroadcastsFetchTheShownPageAgain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TabLayout) activity.findViewById(R.id.tbl_msg_top)).getTabAt(1).select();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_msg_frag);
        ListView trade = list(pager, 0);
        ListView system = list(pager, 1);
        // Both pages must have loaded before the adapters are cleared.
        TestSupport.await(() -> rows(trade).size() == 2 && rows(system).size() == 2);
        for (String action : new String[] {"broad_cast_msg", "broad_cast_me_refresh"}) {
            ((ArrayAdapter<?>) trade.getAdapter()).clear();
            ((ArrayAdapter<?>) system.getAdapter()).clear();
            // After each broadcast only the shown system page fills again, so the trade page stays
            // empty.
            activity.sendBroadcast(new Intent(action));
            TestSupport.await(() -> rows(system).size() == 2);
            assertEquals(0, rows(trade).size());
        }
    }

    /**
     * Set by open so tests can look up the bar's visibility in the latest host.
     */
    private BaseActivity host;

    /** FragMsgNew from its route, set up before its view is made, in a host activity. */
    private ViewPager open(String source, boolean hideTitle) {
        FragMsgNew frag = (FragMsgNew) ARouter.getInstance().build("/msg/MsgNew").navigation();
        frag.setSource(source);
        frag.setHideTitle(hideTitle);
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The container gets main_content's id so the add below has a view to put the fragment in.
        FrameLayout box = new FrameLayout(host);
        box.setId(R.id.main_content);
        host.setContentView(box);
        host.getSupportFragmentManager().beginTransaction().add(R.id.main_content, frag).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) host.findViewById(R.id.vp_msg_frag);
        TabLayout tabs = (TabLayout) host.findViewById(R.id.tbl_msg_top);
        // Tab selection and pager position must agree for every source.
        assertEquals(pager.getCurrentItem(), tabs.getSelectedTabPosition());
        return pager;
    }

    private static ListView list(ViewPager pager, int page) {
        Fragment fragment = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return (ListView) fragment.getView().findViewById(R.id.msg_list);
    }

    /** The texts of each row the list's adapter makes. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convert view makes the adapter build a fresh row every time.
            View row = adapter.getView(i, null, list);
            // Title and content are joined with a space, so a contains check matches text from
            // either.
            rows.add(((TextView) row.findViewById(R.id.msg_item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.msg_item_content)).getText());
        }
        return rows;
    }
}
