/*
 * Shared base for the title bar styles: it keeps the Context given at construction and converts dp
 * and sp values to pixels with the display density, rounding to the nearest pixel. Subclasses
 * supply the colors, drawables and divider settings. The text sizes (12, 18 and 14 sp) and the
 * zero content padding come from here unless a subclass overrides them.
 */
package com.raldevel.luckids.widget.titlebar.style;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.raldevel.luckids.widget.titlebar.TitleBarStyle;

public abstract class AbstractTitleBarStyle implements TitleBarStyle {
    private Context context;

    public AbstractTitleBarStyle(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    @SuppressWarnings("deprecation")
    protected Drawable getDrawableCompat(int drawableRes) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? getContext().getResources().getDrawable(drawableRes, null)
                : getContext().getResources().getDrawable(drawableRes);
    }

    protected int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 1dp
        // at density 1.5 gives 1.5 + 0.5 = 2.0, so 2 px.
        return (int) (dp * scale + 0.5F);
    }

    protected int spToPx(float spValue) {
        float scale = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5F);
    }

    @Override
    public int getContentPadding() {
        return dpToPx(0);
    }

    @Override
    public float getLeftTextSize() {
        return spToPx(12);
    }

    @Override
    public float getTitleTextSize() {
        return spToPx(18);
    }

    @Override
    public float getRightTextSize() {
        return spToPx(14);
    }
}
