// Stand-in for SocialSdk (com.march.socialsdk, not served here): a WeChat sign-in and share service.
// Set-up has nothing to keep; see manager.LoginManager and manager.ShareManager for what sign-in
// and share answer.
package com.march.socialsdk;

import com.march.socialsdk.adapter.IJsonAdapter;

public class SocialSdk {

    public static void init(SocialSdkConfig sdkConfig) {
    }

    public static void addJsonAdapter(IJsonAdapter adapter) {
    }
}
