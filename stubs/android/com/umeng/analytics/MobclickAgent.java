// Stand-in for Umeng analytics (com.umeng.analytics, talks only to Umeng's servers): sends
// nothing; it only keeps the pages now open (onPageStart adds the name, onPageEnd removes it) and
// how many activities are resumed, for tests to read.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    private static final List<String> openPages = new ArrayList<>();
    private static int resumedCount;

    public static synchronized void onResume(Context context) {
        resumedCount++;
    }

    public static synchronized void onPause(Context context) {
        resumedCount--;
    }

    public static synchronized void onPageStart(String pageName) {
        openPages.add(pageName);
    }

    public static synchronized void onPageEnd(String pageName) {
        openPages.remove(pageName);
    }

    public static synchronized List<String> getOpenPages() {
        return new ArrayList<>(openPages);
    }

    public static synchronized int getResumedCount() {
        return resumedCount;
    }
}
