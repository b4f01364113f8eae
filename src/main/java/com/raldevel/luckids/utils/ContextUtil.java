/*
 * Small wrappers around the application instance plus a check for whether a context belongs to a
 * destroyed activity.
 */
package com.raldevel.luckids.utils;

import android.app.Activity;
import android.content.Context;

import com.raldevel.luckids.MyApplication;

/**
 * 系统资源工具类
 */

public class ContextUtil {

  public static boolean isDestroyed(Context context) {
    // Starting at true means null or any non-Activity context is reported as destroyed, so callers
    // skip UI work for it.
    boolean result = true;
    if (context instanceof Activity) {
      Activity mActivity = (Activity) context;

      result = mActivity.isDestroyed();
    }
    return result;
  }

  public static Context getApplicationContext() {
    return MyApplication.getInstance().getApplicationContext();
  }

  public static MyApplication getApplication() {
    return MyApplication.getInstance();
  }

}
