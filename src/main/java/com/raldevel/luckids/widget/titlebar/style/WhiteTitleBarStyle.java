/*
 * Title bar in the app's primary color, read from R.color.colorPrimary, with white title and side
 * texts and no shadow. It has a one-pixel light grey divider, the title_back icon, and the white
 * selector variant on both side areas.
 */
package com.raldevel.luckids.widget.titlebar.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.raldevel.luckids.R;

public class WhiteTitleBarStyle extends AbstractTitleBarStyle {

    /**
     * A second reference to the same Context the base class already keeps. Only getBackground
     * reads it, for the color lookup.
     */
    private Context context;

    public WhiteTitleBarStyle(Context context) {

        super(context);
        this.context = context;
    }

    @Override
    public Drawable getBackground() {
        // ContextCompat resolves the color resource on every call, so each background drawable is
        // built fresh from the current resource value.
        return new ColorDrawable(ContextCompat.getColor(this.context, R.color.colorPrimary));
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
        // Opaque light grey in ARGB form, where the leading ff means full alpha.
        return new ColorDrawable(0xffECECEC);
    }

    @Override
    public int getDividerHeight() {
        return 1;
    }

    @Override
    public Drawable getLeftSelector() {
        return getDrawableCompat(R.drawable.bar_selector_selectable_white);
    }

    @Override
    public Drawable getRightSelector() {
        return getDrawableCompat(R.drawable.bar_selector_selectable_white);
    }
}
