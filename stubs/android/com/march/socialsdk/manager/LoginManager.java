// Stand-in for SocialSdk (com.march.socialsdk, not served here): WeChat sign-in. WeChat is not
// there, so a sign-in fails with SocialError 102 (not installed) unless a test has set a result
// with setTestResult. The outcome reaches the listener on the main looper, after onStart.
package com.march.socialsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.march.socialsdk.exception.SocialError;
import com.march.socialsdk.listener.OnLoginListener;
import com.march.socialsdk.model.LoginResult;

public class LoginManager {

    private static LoginResult testResult;

    /**
     * For tests only: later sign-ins succeed with this result; null (the default) makes them fail
     * as not installed again.
     */
    public static void setTestResult(LoginResult result) {
        testResult = result;
    }

    public static void login(Activity activity, int loginTarget, final OnLoginListener listener) {
        listener.onStart();
        // Neither the activity nor loginTarget is read, so every target gets the same outcome.
        final LoginResult result = testResult;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailure(new SocialError(SocialError.CODE_NOT_INSTALL, "WeChat is not installed"));
                }
            }
        });
    }

    /**
     * The stand-in keeps no token, so there is nothing to clear.
     */
    public static void clearToken(Context context, int loginTarget) {
    }
}
