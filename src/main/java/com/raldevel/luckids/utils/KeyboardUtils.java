/*
 * Shows and hides the soft keyboard for a view or an activity, and clears input-method references
 * to a context that is going away. Each method first gets the InputMethodManager from a context
 * and returns quietly when that service is missing.
 */
package com.raldevel.luckids.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public class KeyboardUtils {

    public static void showSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The view is made focusable and given focus before the keyboard is requested, because the
        // input method serves the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With nothing focused, a new detached view is used. Its window token is null, so no
            // window is named in the hide request.
            view = new View(activity);
        }
        hideSoftInput(view);
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 修复输入法持有activity导致的内存泄漏
     */
    public static void fixSoftInputLeaks(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // These hidden framework fields can hold the last served views. The reflection reads each
        // one, and any field missing on the running platform throws and is skipped by the empty
        // catch below.
        String[] fields = {"mLastSrvView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object obj = field.get(imm);
                // Only views created from this exact context are set to null, so references
                // belonging to other windows stay in place.
                if (obj instanceof View && ((View) obj).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
