/*
 * Base click listener that forwards a click to onSingleClick at most once per 500 ms window.
 */
package com.raldevel.luckids.utils;

import android.view.View;

/**
 * 防止重复点击：距上次点击不足 MIN_CLICK_DELAY_TIME 的点击被忽略
 */
public abstract class OnSingleClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first click always passes, and only accepted clicks
        // reset the timer. For example, after a click at t=1000 ms, a click at 1300 is dropped and
        // a click at 1500 passes.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);
}
