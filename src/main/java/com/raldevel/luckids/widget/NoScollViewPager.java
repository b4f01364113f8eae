/*
 * A pager driven only by code. Both touch hooks return false, so the pager never intercepts a
 * swipe or handles one itself.
 */
package com.raldevel.luckids.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes; pages change only through setCurrentItem.
 */
public class NoScollViewPager extends ViewPager {

    public NoScollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touches go straight to the pages.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because false also means a touch reaching the pager itself is not consumed, no drag or
        // fling ever starts.
        return false;
    }
}
