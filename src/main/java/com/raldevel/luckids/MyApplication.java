/*
 * Application entry point that stores itself as a process-wide singleton and configures services
 * in onCreate. It registers the app with the WeChat API, sets up SocialSdk with a Gson JSON
 * adapter, installs an upgrade listener, starts Bugly and loads the saved user number. The
 * listener reads a skipped-version record through SharedUtil and then either drops the offer or
 * opens UpgradeActivity in a new task. Beta.upgradeListener is assigned before Bugly.init runs.
 */
package com.raldevel.luckids;

import android.app.Application;
import android.content.Intent;

import com.march.socialsdk.SocialSdk;
import com.march.socialsdk.SocialSdkConfig;
import com.raldevel.luckids.bean.UpdateInfoBean;
import com.raldevel.luckids.json.GsonJsonAdapter;
import com.raldevel.luckids.login.UserSession;
import com.raldevel.luckids.ui.activity.UpgradeActivity;
import com.raldevel.luckids.utils.SharedUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;
import com.tencent.bugly.beta.upgrade.UpgradeListener;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance returns null before the application object is
     * created.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).registerApp("YOUR_WECHAT_APP_ID");
        SocialSdk.init(new SocialSdkConfig(this).wechat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_SECRET"));
        SocialSdk.addJsonAdapter(new GsonJsonAdapter());
        Beta.upgradeListener = new UpgradeListener() {
            @Override
            public void onUpgrade(int ret, UpgradeInfo strategy, boolean isManual, boolean isSilence) {
                if (strategy == null) {
                    return;
                }
                // A version the user chose to skip is not offered again, unless the upgrade is forced.
                UpdateInfoBean skipped = SharedUtil.getObject(MyApplication.this, UpdateInfoBean.class);
                // For example, with upgradeType 1, a saved record marked jump-over and a
                // versionCode of 12 equal to the saved code 12, nothing opens; with upgradeType 2
                // the same record is ignored and UpgradeActivity starts.
                if (strategy.upgradeType != 2 && skipped != null && skipped.isJumpOver()
                        && skipped.getNewAppVerseonCode() == strategy.versionCode) {
                    return;
                }
                Intent intent = new Intent(MyApplication.this, UpgradeActivity.class);
                intent.putExtra("upgradeType", strategy.upgradeType);
                // Required because startActivity is called on the Application context, which has
                // no activity task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        };
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
        UserSession.getInstance().loadUserNo();
    }
}
