/*
 * Shows invitation rewards in a ViewPager, with the unrewarded list at position 0 and the rewarded
 * list at position 1, and two header views acting as tabs. onCreate binds the layout and calls
 * initViews. initViews builds both fragments and the adapter, then may jump to page 1 based on
 * either of two intent extras. Tab clicks go through selectTab to move the pager. The page-change
 * listener restyles both tabs whenever a page is selected, whether by click or by swipe.
 */
package com.peltero.cp.invite.ui;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.cp.R;
import com.peltero.cp.base.BaseAbActivity;
import com.peltero.cp.base.RouterConfig;
import com.peltero.cp.base.bean.UserInstance;
import com.peltero.cp.databinding.ActivityRewardDetailsBinding;
import com.peltero.cp.invite.adapter.RewardPagerAdapter;
import com.peltero.cp.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = RouterConfig.INVITATION_REWARDS)
public class RewardDetailsActivity extends BaseAbActivity implements View.OnClickListener {

    private ActivityRewardDetailsBinding binding;

    private FragRewarded rewardedFragment;
    private FragUnreward unrewardFragment;

    private List<Fragment> fragments;

    /** viewpager的适配器，接管fragmentManager */
    private RewardPagerAdapter pagerAdapter;

    /**
     * When true, the next page selection clears this flag and calls onTabChecked once.
     */
    private boolean pendingTabCheck = false;

    /**
     * Moves the pager to checkedIndex (0 is unrewarded, 1 is rewarded) and sets the tab
     * backgrounds. It does nothing if that page is already current, so no page-change event fires.
     * Any index other than 0 is treated as 1.
     */
    private void selectTab(int checkedIndex) {

        if (binding.vpContent.getCurrentItem() == checkedIndex) {

        }
        else if (checkedIndex == 0) {
            binding.llRewarded.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.invite_reward_tab_bg)));
            binding.llUnreward.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_button_gradient));
            binding.vpContent.setCurrentItem(0);
        }
        else {
            binding.llUnreward.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.invite_reward_tab_bg)));
            binding.llRewarded.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_button_gradient));
            binding.vpContent.setCurrentItem(1);
        }
    }

    /**
     * view 初始化的内容， 将未奖励放在当前界面
     */
    private void initViews() {

        // Sets the starting highlight for page 0, the page the pager shows first. The listener
        // below is added after the adapter and only restyles on later selections.
        binding.llUnreward.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gradient_normal2));
        binding.llRewarded.setOnClickListener(this);
        binding.llUnreward.setOnClickListener(this);

        rewardedFragment = new FragRewarded();
        unrewardFragment = new FragUnreward();

        fragments = new ArrayList<>();
        // The order of these adds fixes the page positions that selectTab, onClick and the
        // listener all rely on: unrewarded is 0 and rewarded is 1.
        fragments.add(unrewardFragment);
        fragments.add(rewardedFragment);

        pagerAdapter = new RewardPagerAdapter(getSupportFragmentManager(), fragments);
        binding.vpContent.setAdapter(pagerAdapter);
        binding.vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Runs after every selection, including swipes that bypass selectTab. The selected
                // tab gets the normal gradient shape and the other tab the plain tab colour,
                // replacing whatever selectTab set.
                if (position == 1) {
                    binding.llUnreward.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.invite_reward_tab_bg)));
                    binding.llRewarded.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gradient_normal2));
                }
                else {
                    binding.llRewarded.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.invite_reward_tab_bg)));
                    binding.llUnreward.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_gradient_normal2));
                }

                if (pendingTabCheck) {
                    pendingTabCheck = false;
                    onTabChecked();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // An int extra of 1 opens the rewarded page. A value of 0, a missing extra or any other
        // value leaves page 0 showing.
        int index = getIntent().getIntExtra("frag_reward_index", 0);
        LogUtil.i("index " + index);

        if (index == 1) {
            selectTab(index);
        }

        checkIntentIndex();
    }

    private void checkIntentIndex() {

        // A second way to open page 1 is a "params" Bundle whose "index" string is "1". A missing
        // key defaults to "0", and a null bundle is ignored. If the int extra already moved the
        // pager to page 1, selectTab(1) here returns without change.
        if (getIntent().hasExtra("params")) {
            Bundle bundle = getIntent().getBundleExtra("params");
            if (null != bundle) {
                String cpIndex = bundle.getString("index", "0");
                if ("1".equalsIgnoreCase(cpIndex)) {
                    selectTab(1);
                }
            }
        }
    }

    public ActivityRewardDetailsBinding getBinding() {
        return binding;
    }

    public void onTabChecked() {
        if (binding.vpContent.getCurrentItem() == 0) {
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        // Only the two tab views register this listener, so any other id means the unrewarded tab.
        if (R.id.ll_rewarded == view.getId()) {
            selectTab(1);
        }
        else {
            selectTab(0);
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // binding must be assigned before initViews, which reads it throughout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reward_details);

        setHeadTitle(R.string.invite_reward_title);

        // Marks this route as true in the shared UserInstance.refreshMap before the views are
        // built.
        UserInstance.refreshMap.put(RouterConfig.INVITATION_REWARDS, true);

        initViews();
    }
}
