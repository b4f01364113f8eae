/*
 * Converts dp to px with the system density, rounding half up: 10 dp at 2.75 gives 28.
 */
package com.raldevel.luckids.utils;

import android.content.res.Resources;

public class DensityUtil {

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
