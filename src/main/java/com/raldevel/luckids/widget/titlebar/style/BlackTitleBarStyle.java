package com.raldevel.luckids.widget.titlebar.style;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.raldevel.luckids.R;

/**
 * Opaque black bar with white text and a white divider; left and right share one selector.
 */
public class BlackTitleBarStyle extends AbstractTitleBarStyle {
    public BlackTitleBarStyle(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackground() {
        // Alpha byte 0xff makes the black fully opaque.
        return new ColorDrawable(0xff000000);
    }

    @Override
    public Drawable getBackIcon() {
        // Same back icon resource as WhiteTitleBarStyle; the background, divider and selectors
        // differ.
        return getDrawable2(R.drawable.title_back);
    }

    @Override
    public int getTitleTextColor() {
        return 0xffffffff;
    }

    @Override
    public int getLeftTextColor() {
        return 0xffffffff;
    }

    @Override
    public int getRightTextColor() {
        return 0xffffffff;
    }

    @Override
    public boolean isShadowVisible() {
        return false;
    }

    @Override
    public Drawable getDivider() {
        return new ColorDrawable(0xffffffff);
    }

    @Override
    public int getDividerHeight() {
        return 1;
    }

    @Override
    public Drawable getLeftSelector() {
        return getDrawable2(R.drawable.bar_selector_selectable_black);
    }

    @Override
    public Drawable getRightSelector() {
        return getDrawable2(R.drawable.bar_selector_selectable_black);
    }
}
