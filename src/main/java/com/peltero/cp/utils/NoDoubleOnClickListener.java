/*
 * Wraps clicks so that subclasses handle at most one per second, counted separately for each
 * listener instance.
 */
package com.peltero.cp.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a click coming within 1000 ms of the last one it passed on.
 */
public abstract class NoDoubleOnClickListener implements View.OnClickListener {

    private static final long MIN_CLICK_DELAY_TIME = 1000;

    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime never jumps with the wall clock. Clicks at 5000, 5600 and 6000 ms pass,
        // drop and pass, because 6000 − 5000 meets the 1000 limit.
        if (lastClickTime < 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            noDobleOnClick(v);
        }
    }

    public abstract void noDobleOnClick(View v);
}
