/*
 * See-through title bar look: transparent background and divider, white title and side texts, and
 * no shadow. It uses icon_arrow_back as the back icon, unlike the black and white styles, and puts
 * the transparent selector variant on both side areas.
 */
package com.raldevel.luckids.widget.titlebar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.raldevel.luckids.R;

public class TransparentTitleBarStyle extends AbstractTitleBarStyle {
    public TransparentTitleBarStyle(Context context) {
        super(context);
    }

    @Override
    public Drawable getBackground() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public Drawable getBackIcon() {
        return getDrawableCompat(R.drawable.icon_arrow_back);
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
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    public int getDividerHeight() {
        // A zero height, paired with the transparent divider drawable, leaves no visible line
        // under the bar.
        return 0;
    }

    @Override
    public Drawable getLeftSelector() {
        return getDrawableCompat(R.drawable.bar_selector_selectable_transparent);
    }

    @Override
    public Drawable getRightSelector() {
        return getDrawableCompat(R.drawable.bar_selector_selectable_transparent);
    }
}
