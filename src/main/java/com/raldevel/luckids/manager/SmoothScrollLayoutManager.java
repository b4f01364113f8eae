/*
 * A linear RecyclerView layout manager whose smoothScrollToPosition runs a LinearSmoothScroller at
 * a slower speed scaled to screen density.
 */
package com.raldevel.luckids.manager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        //设置平滑滚动到指定位置
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Milliseconds per pixel are 150 over the density, e.g. 150 / 480 dpi ≈ 0.31 ms,
                // so covering 1000 pixels takes about 312 ms.
                return 150f / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    protected SmoothScrollLayoutManager() {
        super(null);
    }
}
