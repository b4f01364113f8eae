/*
 * Tracks opened activities in one static stack shared by the whole process, most recent last;
 * callers add each activity and remove it through finishActivity.
 */
package com.raldevel.luckids.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 管理所有打开的activity
 */
public class AppManager {

    private static final Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // No duplicate check: adding one activity twice leaves two entries, and remove clears only
        // the first.
        activityStack.add(activity);
    }

    /**
     * 栈顶的activity，没有时返回null
     */
    public Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Skips finish when the activity is already finishing, so calling this from a
            // finishing activity does not finish it twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void finishActivity(Class<?> cls) {
        // Matches by exact class, so subclasses are not finished; matches are collected first
        // because removing from the stack while iterating it would throw
        // ConcurrentModificationException.
        List<Activity> targets = new ArrayList<>();
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                targets.add(activity);
            }
        }
        for (Activity activity : targets) {
            finishActivity(activity);
        }
    }
}
