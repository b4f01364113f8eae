// Stand-in for SocialSdk (com.march.socialsdk, not served here): the set-up values, holding the
// application context and the WeChat app id and secret.
package com.march.socialsdk;

import android.content.Context;

public class SocialSdkConfig {

    private Context context;
    private String wxAppId;
    private String wxSecretKey;

    public SocialSdkConfig(Context context) {
        this.context = context;
    }

    public SocialSdkConfig wechat(String appId, String secretKey) {
        this.wxAppId = appId;
        this.wxSecretKey = secretKey;
        return this;
    }
}
