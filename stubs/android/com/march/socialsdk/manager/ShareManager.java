// Stand-in for SocialSdk (com.march.socialsdk, not served here): WeChat share. WeChat is not
// there, so a share fails with SocialError 102 (not installed) unless a test has set a result
// with setTestResult; then the listener's onPrepareInBackground runs on a background thread and
// the outcome (onSuccess, or onCancel for false) follows on the main looper.
package com.march.socialsdk.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.march.socialsdk.exception.SocialError;
import com.march.socialsdk.listener.OnShareListener;
import com.march.socialsdk.model.ShareObj;

public class ShareManager {

    private static Boolean testResult;

    /**
     * For tests only: true makes later shares succeed, false makes them cancelled; null (the
     * default) makes them fail as not installed again.
     */
    public static void setTestResult(Boolean success) {
        testResult = success;
    }

    public static void share(Activity activity, final int shareTarget, final ShareObj obj, final OnShareListener listener) {
        listener.onStart(shareTarget, obj);
        final Boolean result = testResult;
        final Handler handler = new Handler(Looper.getMainLooper());
        if (result == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(new SocialError(SocialError.CODE_NOT_INSTALL, "WeChat is not installed"));
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The ShareObj returned here is dropped because nothing is shared. The library
                // goes on to share the object this returns.
                listener.onPrepareInBackground(shareTarget, obj);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            listener.onSuccess();
                        } else {
                            listener.onCancel();
                        }
                    }
                });
            }
        }).start();
    }
}
