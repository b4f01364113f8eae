/*
 * Black title bar look: black background, white title and side texts, and no shadow. It has a
 * white divider, the title_back back icon, and the same black selector drawable for both side
 * areas. The background and divider getters create a new ColorDrawable on each call.
 */
package com.raldevel.luckids.widget.titlebar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.raldevel.luckids.R;

public class BlackTitleBarStyle extends AbstractTitleBarStyle {
    public BlackTitleBarStyle(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(Color.BLACK);
    }

    @Override
    public Drawable getBackIcon() {
        return getDrawableCompat(R.drawable.title_back);
    }

    @Override
    public int getTitleTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getLeftTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getRightTextColor() {
        return Color.WHITE;
    }

    @Override
    public boolean isShadowVisible() {
        return false;
    }

    @Override
    public Drawable getDivider() {
        return new ColorDrawable(Color.WHITE);
    }

    @Override
    public int getDividerHeight() {
        // The height is a plain 1 that is not passed through dpToPx, so the divider stays one
        // pixel high at any density.
        return 1;
    }

    @Override
    public Drawable getLeftSelector() {
        return getDrawableCompat(R.drawable.bar_selector_selectable_black);
    }

    @Override
    public Drawable getRightSelector() {
        return getDrawableCompat(R.drawable.bar_selector_selectable_black);
    }
}
