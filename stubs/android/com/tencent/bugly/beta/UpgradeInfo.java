// Stand-in for Tencent Bugly upgrade (com.tencent.bugly.beta, talks only to Bugly's servers): the
// newest version's details, read by Beta.checkUpgrade from the upgrade setting.
package com.tencent.bugly.beta;

public class UpgradeInfo {

    public String title;
    public String newFeature;
    public int versionCode;
    /** In bytes. */
    public long fileSize;
    public String apkUrl;
    /** 1 = suggested, 2 = forced, 3 = manual. */
    public int upgradeType;

    UpgradeInfo() {
    }
}
