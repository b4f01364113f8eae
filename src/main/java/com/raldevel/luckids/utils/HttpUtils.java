/*
 * Supplies the values that requests send as headers: the login token, the app version name and the
 * device IMEI. Each is read through the application context.
 */
package com.raldevel.luckids.utils;


/**
 * 请求头用到的参数
 */
public class HttpUtils {

    /**
     * 第三方登录后绑定手机号期间用缓存的token，否则用登录时保存的"TOKEN"
     */
    public static String getToken() {
        // A non-empty cached token takes priority over the stored one. An empty cached string
        // counts as absent, so the saved "TOKEN" value, or "" if there is none, is returned
        // instead.
        if (!StringUtils.isEmpty(ConstUtils.cacheToken)) {
            return ConstUtils.cacheToken;
        }
        return SharedUtil.getString(ContextUtil.getApplicationContext(), "TOKEN", "");
    }

    public static String getVersion() {
        return getVersionName();
    }

    public static String getVersionName() {
        // CS turns a null version name into an empty string, so the header value is never null.
        return StringUtils.CS(CommonUtils.getVersionName(ContextUtil.getApplicationContext()));
    }

    public static String getIMEI() {
        return CommonUtils.getIMEI(ContextUtil.getApplicationContext());
    }
}
