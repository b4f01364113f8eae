// Stand-in for Tencent Bugly upgrade (com.tencent.bugly.beta, talks only to Bugly's servers):
// told when Beta.checkUpgrade finds a newer version (ret 0).
package com.tencent.bugly.beta.upgrade;

import com.tencent.bugly.beta.UpgradeInfo;

public interface UpgradeListener {

    void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence);
}
