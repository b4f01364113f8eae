// Stand-in for SocialSdk (com.march.socialsdk, not served here): a WeChat sign-in and share service.
// Set-up only keeps the configuration and the JSON adapter; see manager.LoginManager and
// manager.ShareManager for what sign-in and share answer.
package com.march.socialsdk;

import com.march.socialsdk.adapter.IJsonAdapter;

public class SocialSdk {

    private static SocialSdkConfig config;
    private static IJsonAdapter jsonAdapter;

    public static void init(SocialSdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static void addJsonAdapter(IJsonAdapter adapter) {
        jsonAdapter = adapter;
    }
}
