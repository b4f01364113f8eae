package com.raldevel.luckids.widget.titlebar.style;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.raldevel.luckids.R;

/**
 * Background and divider are both fully transparent, and the text stays white.
 */
public class TransparentTitleBarStyle extends AbstractTitleBarStyle {
    public TransparentTitleBarStyle(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackground() {
        // Alpha 0 makes the background fully transparent whatever the colour bytes are.
        return new ColorDrawable(0x00000000);
    }

    @Override
    public Drawable getBackIcon() {
        // This back icon differs from the one used by the white and black styles.
        return getDrawable2(R.drawable.icon_arrow_back);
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
        return new ColorDrawable(0x00000000);
    }

    @Override
    public int getDividerHeight() {
        // Zero height, so the transparent divider takes no space.
        return 0;
    }

    @Override
    public Drawable getLeftSelector() {
        return getDrawable2(R.drawable.bar_selector_selectable_transparent);
    }

    @Override
    public Drawable getRightSelector() {
        return getDrawable2(R.drawable.bar_selector_selectable_transparent);
    }
}
