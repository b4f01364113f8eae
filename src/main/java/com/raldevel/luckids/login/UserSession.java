/*
 * Keeps process-wide login state backed by SharedUtil preferences. saveLoginInfo writes the user
 * number, token and full login response and caches the number in memory. logout clears all three,
 * and loadUserNo restores the cached number from storage. checkLogin reads storage directly
 * instead of the cached field, and when no user number is stored it opens LoginActivity with the
 * given tag.
 */
package com.raldevel.luckids.login;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldevel.luckids.MyApplication;
import com.raldevel.luckids.bean.loginbean.LoginResopnse;
import com.raldevel.luckids.ui.activity.LoginActivity;
import com.raldevel.luckids.utils.ContextUtil;
import com.raldevel.luckids.utils.SharedUtil;
import com.raldevel.luckids.utils.StringUtils;
import com.raldevel.luckids.utils.UIUtil;

/**
 * Description: 用户登录管理类
 */
public class UserSession {
    private Application application;
    private String userNo;
    private static UserSession instance;

    private int loginState = 0;

    private UserSession() {
        application = MyApplication.getInstance();
    }


    /**
     * Double-checked locking creates the one instance on the first call; the constructor reads
     * MyApplication.getInstance(), so the application must already exist.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }

        return instance;
    }

    private void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void loadUserNo() {
        String userNo = SharedUtil.getString(application, "user_no", "");
        // An empty stored value leaves the in-memory userNo as it was, neither restoring nor
        // clearing it.
        if (!TextUtils.isEmpty(userNo)) {
            setUserNo(userNo);
        }
    }

    public void saveLoginInfo(LoginResopnse loginResopnse) {
        SharedUtil.putString(application, "user_no", loginResopnse.getUserNo());
        SharedUtil.putString(application, "TOKEN", loginResopnse.getXtoken());
        SharedUtil.putObject(application, loginResopnse);
        setUserNo(loginResopnse.getUserNo());
    }

    public void logout() {
        userNo = null;
        // Writes empty strings instead of removing the keys; checkLogin treats an empty value as
        // logged out.
        SharedUtil.putString(application, "user_no", "");
        SharedUtil.putString(application, "TOKEN", "");
        SharedUtil.removeObject(application, LoginResopnse.class);
    }

    //动作+真正跳转到的地方

    public boolean checkLogin(Context context, String tag) {
        String userNo = SharedUtil.getString(ContextUtil.getApplicationContext(), "user_no", "");
        // An empty stored number counts as logged out, whether left by logout or by the default ""
        // on first run.
        boolean isShowLogin = StringUtils.isEmpty(userNo);
        if (isShowLogin) {//如果需要登陆
            Bundle bundle = new Bundle();
            bundle.putString("actionn_tag", tag);//那么就把动作传给登陆
            UIUtil.toNextActivity(context, LoginActivity.class, bundle);
        }
        // true means LoginActivity was opened for the caller's action; false means a user number
        // is stored.
        return isShowLogin;
    }
}
