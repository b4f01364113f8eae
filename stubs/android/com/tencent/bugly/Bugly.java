// Stand-in for Tencent Bugly (com.tencent.bugly, talks only to Bugly's servers): set-up only
// remembers the context for the upgrade check (beta.Beta); there is no crash reporting.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.beta.Beta;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug) {
        // appId is unused, unlike in Bugly.
        Beta.init(context, isDebug);
    }
}
