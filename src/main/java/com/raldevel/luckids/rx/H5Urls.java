/*
 * Web page addresses formed when the class loads, by appending hash-routed paths to
 * RetrofitManager.baseUrl after its static block has run; ORDER_URL and PRIVACY_URL alias orderUrl
 * and privacyUrl.
 */
package com.raldevel.luckids.rx;

public class H5Urls {

    public static final String orderUrl = RetrofitManager.baseUrl + "/fans-h5/#/orderService";
    public static final String orderPageUrl = RetrofitManager.baseUrl + "/fans-h5/#/orderService?pageType=1";
    public static final String privacyUrl = RetrofitManager.baseUrl + "/fans-h5/#/privacyService";
    public static final String safetyUrl = RetrofitManager.baseUrl + "/fans-h5/#/safetyService";
    public static final String ORDER_URL = orderUrl;
    public static final String PRIVACY_URL = privacyUrl;
}
