package com.raldevel.luckids.widget.refreshlayout.utils;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.raldevel.luckids.widget.refreshlayout.adapter.WrapperAdapter;

/**
 * Utility functions for the refresh layout
 */
public class RefreshUtils {

    /**
     * Formats an int into a format string
     *
     * <pre>
     * If format = Page %d
     * i = 2
     * The result will be Page 2
     * </pre>

     *
     * @param format The format
     * @param i The int to replace the placeholder with
     * @return The formatted string
     */
    public static String formatString(String format, int i) {
        return String.format(format, i);
    }

    /**
     * Returns the screen size
     *
     * @param context Current context
     * @return A point with x = screen width, y = screen height
     */
    public static Point getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return new Point(manager.getDefaultDisplay().getWidth(),manager.getDefaultDisplay().getHeight());
    }

    /**
     * Remove a view from it's parent
     *
     * @param view The view to remove
     */
    public static void removeFromParent(View view) {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    /**
     * Determines whether the list has been scrolled past the static header
     *
     * @param list The list
     * @return Whether the list has been scrolled past the static header
     */
    public static boolean hasScrolledPastHeader(RecyclerView list) {
        // Only lists wrapped in WrapperAdapter count. Position 0 and NO_POSITION (no item fully
        // visible) both give false.
        return (list.getAdapter() instanceof WrapperAdapter) && getFirstVisiblePosition(list) > 0;
    }

    /**
     * Gets the first completely visible position of the list
     *
     * @param recyclerView The list
     * @return The first completely visible position of the list
     *
     * @throws RuntimeException if the used LayoutManager is not supported
     */
    public static int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)manager).findFirstCompletelyVisibleItemPosition();
        } else if (manager instanceof GridLayoutManager) {
            return ((LinearLayoutManager)manager).findFirstCompletelyVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) manager;
            // One slot per span, and each slot receives that span's first fully visible position.
            int[] into = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(into);
            return findMinPosition(into);
        } else {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }
    }

    private static int findMinPosition(int[] positions) {
        int minPosition = Integer.MAX_VALUE;
        for (int num : positions) {
            // NO_POSITION entries are skipped. If every span reports it, or there are no spans,
            // the result is NO_POSITION.
            minPosition = num == RecyclerView.NO_POSITION || num >= minPosition ? minPosition : num;
        }
        return minPosition == Integer.MAX_VALUE ? RecyclerView.NO_POSITION : minPosition;
    }

    /**
     * Calculates the scroll duration based on the distance that needs to be scrolled,
     * capped at 500; a distance of 0 gives 0.
     *
     * @param distance The distance to scroll
     * @param itemHeight The height of the list item
     */
    public static int computeScrollDuration(int distance, int itemHeight) {
        // A 200 base plus 200 per item height of distance. Examples: 50 over items of 100 gives
        // 300, and 300 gives 800 before the cap. Direction is ignored through abs. An itemHeight
        // of 0 makes the float infinite, and the int cast and cap turn that into 500.
        float scrollDuration = ((float) Math.abs(distance) / (float) itemHeight + 1) * 200;

        // A zero distance is checked here because the formula would still give it the 200 base.
        return distance == 0 ? 0 : Math.min((int) scrollDuration, 500);
    }
}
