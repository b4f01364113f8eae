/*
 * Adds MobclickAgent page tracking on top of BaseActivity: every resume starts and every pause
 * ends the page named by getPageName, after the superclass session calls.
 */
package com.raldevel.luckids.base;

import com.umeng.analytics.MobclickAgent;

/**
 * Description: 自定义友盟的统计
 */

public abstract class  BaseUMActivity extends BaseActivity {


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
    }

    protected abstract String getPageName();
}
