/*
 * Shows short centred toasts through one reused Toast built on the application context, changing
 * its text rather than creating a new toast on later calls.
 */
package com.raldevel.luckids.utils;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

import com.raldevel.luckids.MyApplication;

public class ToastUtils {

    private static Application sContext = MyApplication.getInstance();
    private static Toast toast;

    public static void showShort(CharSequence msg) {
        if (toast == null) {
            toast = Toast.makeText(sContext, msg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }
}
