/*
 * Reports fragment page views to MobclickAgent by combining lifecycle callbacks with
 * setUserVisibleHint, so a page in a pager is counted only while it is visible to the user.
 * visible mirrors the last hint, and pageStarted keeps onResume from starting a page twice.
 */
package com.raldevel.luckids.base;

import com.umeng.analytics.MobclickAgent;

/**
 * Description:  只是更加灵活  可以随时统计Fragment的页面
 */

public abstract class BaseUMFragment extends BaseFragment {

    private boolean visible;
    private boolean pageStarted;


    @Override
    public void onResume() {
        super.onResume();
        // Example: a true hint sets pageStarted, so the onResume that follows skips a second
        // onPageStart.
        if(visible&&!pageStarted){
            pageStarted=true;
            MobclickAgent.onPageStart(getPageName());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(visible){
            pageStarted=false;
            MobclickAgent.onPageEnd(getPageName());
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible=isVisibleToUser;
        if(isVisibleToUser){
            pageStarted=true;
            MobclickAgent.onPageStart(getPageName());
        }else {
            if(pageStarted){
                pageStarted=false;
                MobclickAgent.onPageEnd(getPageName());
            }
        }

    }

    protected abstract String getPageName();
}
