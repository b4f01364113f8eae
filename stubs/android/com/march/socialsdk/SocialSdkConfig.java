// Stand-in for SocialSdk (com.march.socialsdk, not served here): the set-up values (the
// application context and the WeChat app id and secret). The stand-in reaches no WeChat, so they
// are not kept.
package com.march.socialsdk;

import android.content.Context;

public class SocialSdkConfig {

    public SocialSdkConfig(Context context) {
    }

    public SocialSdkConfig wechat(String appId, String secretKey) {
        return this;
    }
}
