// Stand-in for SocialSdk (com.march.socialsdk, not served here): its log helper, writing to
// android.util.Log under the tag "SocialSdk" (or the tag given).
package com.march.socialsdk.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "SocialSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
