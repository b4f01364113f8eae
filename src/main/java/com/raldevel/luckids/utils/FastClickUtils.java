/*
 * Debounces clicks app-wide through one static timestamp shared by every caller.
 */
package com.raldevel.luckids.utils;

public class FastClickUtils {

    private static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one returns true without updating the time:
        // clicks at 1000, 1300 and 1600 ms give false, true, false.
        if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
