/*
 * Maps a server result code to a forced re-login.
 */
package com.raldevel.luckids.comments;

import android.content.Context;

import com.raldevel.luckids.login.UserSession;
import com.raldevel.luckids.ui.activity.LoginActivity;
import com.raldevel.luckids.utils.ContextUtil;
import com.raldevel.luckids.utils.ToastUtil;
import com.raldevel.luckids.utils.UIUtil;

public class LoginExpiryChecker {
    public static boolean checkLoginExpired(int code, Context context) {
        // Only 2001, 2002 and 2003 count as expired. For those it shows a toast on the application
        // context, ends the session, opens LoginActivity from the given context and returns true.
        // Any other code, e.g. 200, does nothing and returns false.
        if (code == 2001 || code == 2002 || code == 2003) {
            ToastUtil.showMessage(ContextUtil.getApplicationContext(), "登录已过期，请您重新登录");
            UserSession.getInstance().logout();
            UIUtil.toNextActivity(context, LoginActivity.class);
            return true;
        }
        return false;
    }
}
