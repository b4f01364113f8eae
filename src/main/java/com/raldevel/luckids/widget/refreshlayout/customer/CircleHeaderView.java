/*
 * Shows a pull-to-refresh header: a LoadingCircle plus a tip TextView, driven by the refresh
 * layout through the RefreshHeader callbacks. While the header is idle, onPull turns the pull
 * offset into the circle's arc. onRefreshing sets the refreshing flag and starts the spin, and
 * onRefreshComplete clears it. The flag keeps later pull events from redrawing the arc during a
 * refresh. Both onPull and onRefreshing pass getHeaderHeight()/0.75 as the full progress.
 */
package com.raldevel.luckids.widget.refreshlayout.customer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldevel.luckids.R;
import com.raldevel.luckids.widget.refreshlayout.header.RefreshHeader;

public class CircleHeaderView extends LinearLayout implements RefreshHeader {
    private LoadingCircle loadingCircle;
    private TextView tipText;
    private boolean refreshing;
    /**
     * Holds the measured height once it is nonzero; it is read again while the view is still
     * unmeasured and reports 0.
     */
    private int cachedHeight;

    public CircleHeaderView(Context context) {
        this(context, null);
    }

    public CircleHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        cachedHeight = 0;
        LayoutInflater.from(context).inflate(R.layout.layout_circle_header_view, this, true);
        loadingCircle = findViewById(R.id.loadCircle);
        tipText = findViewById(R.id.tvLoadTip);
    }


    @Override
    public void onPullDown() {
        tipText.setText("下拉刷新");
        ViewGroup.LayoutParams layoutParams = tipText.getLayoutParams();
        // Sets the TextView's width to the painted width of the prompt, so the label is exactly as
        // wide as its text.
        layoutParams.width = (int) tipText.getPaint().measureText("下拉刷新");
        tipText.setLayoutParams(layoutParams);
    }

    @Override
    public void onReleaseToRefresh() {
        tipText.setText("释放刷新");
    }

    @Override
    public void onRefreshing() {
        refreshing = true;
        tipText.setText("正在刷新");
        // Passing the same total as onPull makes the circle start from the largest arc, which
        // LoadingCircle caps.
        loadingCircle.startLoading((int) (getHeaderHeight()/0.75));
    }

    @Override
    public void onRefreshComplete(boolean isSuccessful) {
        refreshing = false;
        loadingCircle.stopLoading();
    }

    @Override
    public void onPull(double headerMovePercent, int offsetY, int deltaY) {
        if (!refreshing) {
            // For a header 100 px high the total is 133. A 100 px offset gives 100*360/133 = 270
            // degrees, and from about 120 px the arc hits its cap.
            loadingCircle.setProgress((int)(getHeaderHeight()/0.75), offsetY);
            // An offset of 0 resets the tip to its pull prompt.
            if (offsetY == 0) {
                tipText.setText("下拉刷新");
                ViewGroup.LayoutParams layoutParams = tipText.getLayoutParams();
                layoutParams.width = (int) tipText.getPaint().measureText("下拉刷新");
                tipText.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void setRefreshTime(long lastRefreshTime) {

    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public int getHeaderHeight() {
        // A zero cache means the height has not been measured yet, so getMeasuredHeight is tried
        // again.
        if (cachedHeight == 0) {
            cachedHeight = getMeasuredHeight();
        }
        return cachedHeight;
    }
}
