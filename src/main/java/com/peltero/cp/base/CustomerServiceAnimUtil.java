/*
 * Adds a floating button to an activity's decor view and slides it between an open position and a
 * shifted closed one; nothing happens when ApiUtil.isMzg() returns true. creatWindow removes any
 * earlier copy, inflates the layout, tags its root so removeWindow can find it, and schedules a
 * close. The image view's tag holds the state: "service_open" makes a tap navigate to
 * SHOP_CUSTOMER_SERVICE, and any other tag makes a tap run startOpenAnim. Each open schedules the
 * next close, so the button slides back three seconds after every expansion.
 */
package com.peltero.cp.base;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peltero.cp.utils.DeviceUtils;
import com.peltero.cp.utils.LogUtil;

/**
 * 专属顾问动画管理辅助工具
 */

public class CustomerServiceAnimUtil {
    /**
     * 生成浮动view并添加到界面
     */
    public static void creatWindow(final Activity context) {
        if (!ApiUtil.isMzg()) {

            // Removing first keeps one floating view per decor view when creatWindow runs again.
            removeWindow(context);
            LogUtil.i("CustomerServiceAnimUtil creatWindow");
            LayoutInflater inflate = LayoutInflater.from(context);
            final View view = inflate.inflate(R.layout.customer_service, null);
            final ImageView imageView = view.findViewById(R.id.customer_service_guide);
            imageView.setTag("service_open");
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    LogUtil.i("CustomerServiceAnimUtil getTag() = " + imageView.getTag());
                    String openTag = "" + imageView.getTag();
                    if ("service_open".equalsIgnoreCase(openTag)) {
                        // Navigation goes through ARouter's global instance with no activity
                        // context passed.
                        ARouter.getInstance().build(BaseActivity.SHOP_CUSTOMER_SERVICE)
                                .withTransition(R.anim.slide_right_in, R.anim.slide_left_out).navigation();
                    } else {
                        startOpenAnim(context, imageView);
                    }
                }
            });
            // removeWindow looks for this marker on the root view; the image view keeps its own
            // open/close tag.
            view.setTag("service_guide");
            ((FrameLayout) context.getWindow().getDecorView()).addView(view);

            startCloseAnim(context, imageView);
        }
    }

    /**
     * 移除浮动view
     */
    public static void removeWindow(final Activity context) {
        if (!ApiUtil.isMzg()) {
            LogUtil.i("CustomerServiceAnimUtil removeWindow");
            LogUtil.i("CustomerServiceAnimUtil getChildCount = "
                    + ((FrameLayout) context.getWindow().getDecorView()).getChildCount());
            // Walks the decor view's children by descending index and removes those whose tag
            // equals "service_guide", ignoring case.
            for (int i = ((FrameLayout) context.getWindow().getDecorView()).getChildCount(); i > 0; i--) {
                View view = ((FrameLayout) context.getWindow().getDecorView()).getChildAt(i);
                if (view != null && "service_guide".equalsIgnoreCase("" + view.getTag())) {
                    ((FrameLayout) context.getWindow().getDecorView()).removeView(view);
                }
            }
        }
    }

    /**
     * 收起动画
     */
    public static void startCloseAnim(final Activity context, final View view) {
        LogUtil.i("CustomerServiceAnimUtil startCloseAnim");
        LogUtil.i("CustomerServiceAnimUtil view.getWidth() = " + view.getLayoutParams().width);
        // Slides the view right by dip2Px(122) minus dip2Px(40) pixels; the translationY animator
        // goes from 0 to 0, so the vertical position does not change.
        ObjectAnimator easeAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, DeviceUtils.dip2Px(context, 122) - DeviceUtils.dip2Px(context, 40));
        ObjectAnimator easeAnimator2 = ObjectAnimator.ofFloat(view, "translationY", 0, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(easeAnimator, easeAnimator2);
        animatorSet.setDuration(500);
        // Movement starts after 3000 ms and lasts 500 ms. The Handler changes the tag at the same
        // 3000 ms mark, so from then on a tap, even in the middle of the slide, opens the button
        // instead of navigating.
        animatorSet.setStartDelay(3000);
        animatorSet.start();

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                LogUtil.i("CustomerServiceAnimUtil timer run");
                view.setTag("service_close");
            }
        }, 3000);
        LogUtil.i("CustomerServiceAnimUtil startCloseAnim end");
    }

    /**
     * 展开动画
     */
    public static void startOpenAnim(final Activity context, final View view) {
        LogUtil.i("CustomerServiceAnimUtil startOpenAnim");
        // Runs the reverse slide at once with no delay, and the tag is set to open straight away,
        // so a tap during the slide already navigates.
        ObjectAnimator easeAnimator = ObjectAnimator.ofFloat(view, "translationX",
                DeviceUtils.dip2Px(context, 122) - DeviceUtils.dip2Px(context, 40), 0);
        ObjectAnimator easeAnimator2 = ObjectAnimator.ofFloat(view, "translationY", 0, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(easeAnimator, easeAnimator2);
        animatorSet.setDuration(500);
        animatorSet.start();
        view.setTag("service_open");
        LogUtil.i("CustomerServiceAnimUtil startOpenAnim end");
        // Chaining the close makes the expanded button slide back after the same 3000 ms delay.
        startCloseAnim(context, view);
    }

}
