/*
 * Process-wide mutable static fields read and written directly from anywhere; they are not
 * persisted and reset when the process restarts.
 */
package com.raldevel.luckids.utils;

import com.raldevel.luckids.bean.LocationBean;

public class ConstUtils {

    /**
     * 当前定位或选择的地址
     */
    public static LocationBean mAddressXy;

    /**
     * 第三方登录后、绑定手机号前使用的token
     */
    public static String cacheToken;

    /**
     * 微信支付结果回传的标记
     */
    public static String WECHAT_EVENT_TAG;

    /**
     * 小程序类型 0正式版
     */
    public static int MINI_PROGROM_TYPE = 0;
}
