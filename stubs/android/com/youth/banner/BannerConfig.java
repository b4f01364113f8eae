// Stand-in for youth Banner 1.4 (com.youth.banner, not served here): the style and gravity codes
// a Banner takes.
package com.youth.banner;

/**
 * The library's LEFT and title styles are absent.
 */
public class BannerConfig {
    /** Indicator styles (setBannerStyle). */
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    /** Indicator gravities (setIndicatorGravity). */
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    /** Default auto-play delay in milliseconds. */
    public static final int TIME = 2000;
}
