/*
 * Receives the pull-to-refresh stages, pull movement, last refresh time, visibility changes and
 * height queries from XRefreshView, which drives them as the user pulls, releases and the refresh
 * ends.
 */
package com.raldevel.luckids.widget.refreshlayout.header;

/**
 * Callbacks from XRefreshView to its header view (a View that implements this).
 */
public interface RefreshHeader {

    /** Being pulled, not yet far enough to refresh. */
    void onPullDown();

    /** Pulled far enough: letting go now refreshes. */
    void onReleaseToRefresh();

    void onRefreshing();

    void onRefreshComplete(boolean isSuccessful);

    /**
     * The header moved.
     *
     * @param headerMovePercent offset divided by header height
     * @param offsetY           how far the header is pulled down, in pixels
     * @param deltaY            the change of offsetY for this move
     */
    void onPull(double headerMovePercent, int offsetY, int deltaY);

    void setRefreshTime(long lastRefreshTime);

    void hide();

    void show();

    int getHeaderHeight();
}
