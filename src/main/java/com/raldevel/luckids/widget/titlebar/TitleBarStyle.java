/*
 * Supplies every colour, text size, drawable and dimension that TitleBar reads once in its
 * constructor; text sizes are applied as pixel values and getDividerHeight becomes the divider's
 * layout height in pixels.
 */
package com.raldevel.luckids.widget.titlebar;

import android.graphics.drawable.Drawable;

/**
 * Look of a {@link TitleBar}: colours, sizes (in pixels) and drawables of its parts.
 */
public interface TitleBarStyle {

    Drawable getBackground();

    Drawable getBackIcon();

    int getTitleTextColor();

    int getLeftTextColor();

    int getRightTextColor();

    float getTitleTextSize();

    float getLeftTextSize();

    float getRightTextSize();

    /** Whether the bar casts an elevation shadow. */
    boolean isShadowVisible();

    /** The line along the bottom edge. */
    Drawable getDivider();

    int getDividerHeight();

    Drawable getLeftSelector();

    Drawable getRightSelector();

    /** Horizontal padding of the whole bar. */
    int getContentPadding();
}
