/*
 * Static helpers for starting activities, flagging input errors and showing toasts. The navigation
 * methods build an explicit Intent for the target class, copy an optional Bundle into its extras,
 * and either start it or start it for a result; each does nothing when the context or activity is
 * null. The error helpers take a message or a string resource id and set it on the widget only
 * when the text is not blank. The toast helpers create and show a plain Toast on every call, and
 * dip2px converts density-independent units to pixels.
 */
package com.raldevel.luckids.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

public class UIUtil {

    /**
     * 跳转
     *
     * @param context
     * @param tClass
     */
    public static void toNextActivity(Context context, Class<?> tClass) {
        // Passing a null bundle makes the three-argument overload skip putExtras.
        toNextActivity(context, tClass, null);
    }

    /**
     * 跳转
     *
     * @param context
     * @param tClass
     * @param bundle
     */
    public static void toNextActivity(Context context, Class<?> tClass, Bundle bundle) {
        if (context != null) {
            Intent intent = new Intent(context, tClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            context.startActivity(intent);
        }
    }

    /**
     * 跳转
     *
     * @param activity
     * @param tClass
     * @param requestCode
     */
    public static void toNextActivity(Activity activity, Class<?> tClass, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, tClass);
            // Only an Activity can receive the result, which is why these overloads take Activity
            // rather than Context; requestCode comes back in onActivityResult.
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 跳转
     *
     * @param activity
     * @param tClass
     * @param bundle
     * @param requestCode
     */
    public static void toNextActivity(Activity activity, Class<?> tClass, Bundle bundle, int requestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, tClass);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * EditText Error
     *
     * @param editText
     * @param msg
     */
    public static void showEditorError(EditText editText, String msg) {
        if (msg != null && !msg.trim().isEmpty()) {
            editText.setError(msg);
        }
    }

    /**
     * EditText Error
     *
     * @param editText
     * @param msgId
     */
    @SuppressLint("ResourceType")
    public static void showEditorError(EditText editText, int msgId) {
        // Negative ids are ignored; any other id is looked up and passed to the String overload,
        // so a blank resource string also leaves the error unchanged.
        if (msgId >= 0) {
            String msg = editText.getResources().getString(msgId);
            showEditorError(editText, msg);
        }
    }

    /**
     * CheckBox Error
     *
     * @param checkBox
     * @param msg
     */
    public static void showCheckboxError(CheckBox checkBox, String msg) {
        if (msg != null && !msg.trim().isEmpty()) {
            checkBox.setError(msg);
        }
    }

    /**
     * CheckBox Error
     *
     * @param checkBox
     * @param msgId
     */
    @SuppressLint("ResourceType")
    public static void showCheckboxError(CheckBox checkBox, int msgId) {
        // Same id rule as showEditorError: non-negative ids only, then the blank check of the
        // String overload.
        if (msgId >= 0) {
            String msg = checkBox.getResources().getString(msgId);
            showCheckboxError(checkBox, msg);
        }
    }

    /**
     * 短时间提示
     *
     * @param context
     * @param msg
     */
    public static void showShortStringToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间提示
     *
     * @param context
     * @param msg
     */
    public static void showLongStringToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * 短时间提示
     *
     * @param context
     * @param msg
     */
    public static void showShortIntToast(Context context, int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 长时间提示
     *
     * @param context
     * @param msg
     */
    public static void showLongIntToast(Context context, int msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static int dip2px(Context context, double dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 px, where a plain cast would give 27.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
