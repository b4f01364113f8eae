/*
 * Scales design sizes to the current screen height taken from system display metrics; getInstance
 * lazily creates one shared instance.
 */
package com.raldevel.luckids.utils;

import android.content.res.Resources;

/**
 * 按设计稿高度(1334)与屏幕高度的比例换算尺寸
 */
public class DensityUtils {

    private static final float DESIGN_HEIGHT = 1334f;
    private static DensityUtils instance;

    public static DensityUtils getInstance() {
        if (instance == null) {
            instance = new DensityUtils();
        }
        return instance;
    }

    public int getRateHeight(int value) {
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        // E.g. 100 on a 1920-pixel screen: 192000 / 1334 is about 143.9, rounded to 144.
        return Math.round(value * screenHeight / DESIGN_HEIGHT);
    }
}
