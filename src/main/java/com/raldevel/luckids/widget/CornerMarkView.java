/*
 * Builds the badge entirely in code: a red rounded background, white 10sp centred text and a 16dp
 * minimum size. It then hides itself until setNum receives a positive count.
 */
package com.raldevel.luckids.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Red count badge for a corner of an icon. It is hidden while the count is 0, and counts above 99
 * show as "99+".
 */
public class CornerMarkView extends TextView {

    public CornerMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xffff4d4f);
        // The radius is half the 16dp minimum height, so a one-digit badge is a circle and longer
        // text gives a pill shape.
        background.setCornerRadius(8 * density);
        setBackgroundDrawable(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // The dp sizes are converted to pixels with +0.5f so that the int cast rounds instead of
        // truncating. At density 3, for example, 16dp gives 48 px.
        setMinWidth((int) (16 * density + 0.5f));
        setMinHeight((int) (16 * density + 0.5f));
        int padding = (int) (4 * density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setIncludeFontPadding(false);
        // The badge starts hidden with empty text.
        setNum(0);
    }

    public void setNum(int num) {
        // Zero and negative counts hide the badge. For example, 5 shows "5" and 150 shows "99+".
        if (num <= 0) {
            setText("");
            setVisibility(GONE);
        } else {
            setText(num > 99 ? "99+" : String.valueOf(num));
            setVisibility(VISIBLE);
        }
    }
}
