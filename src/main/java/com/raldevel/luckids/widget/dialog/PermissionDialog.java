/*
 * Shows a non-cancelable alert that names the permanently denied permissions. Its positive button
 * opens this app's details page in system settings. The permission library turns the manifest
 * names into readable labels, which are joined with the 、 separator.
 */
package com.raldevel.luckids.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;

import java.util.List;

/**
 * Tells the user which permissions are denied for good and offers the app's system settings page,
 * where they can be turned back on.
 */
public class PermissionDialog {

    private final Context context;
    /**
     * Replaced on each show, so isShowing reflects only the most recent dialog.
     */
    private AlertDialog dialog;

    public PermissionDialog(Context context) {
        this.context = context;
    }

    /**
     * Returns false before the first show and after the latest dialog has closed.
     */
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** @param permissions the always-denied permissions (manifest names) */
    public void show(List<String> permissions) {
        String names = TextUtils.join("、", Permission.transformText(context, permissions));
        // setCancelable(false) means back presses and outside taps do nothing; only the two
        // buttons close the dialog.
        dialog = new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage("应用需要" + names + "权限才能继续，该权限已被禁止，请在设置中开启。")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The "package" URI built from this app's package name targets its own
                        // details screen.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        // The button closes the dialog as usual, and the settings screen opens on
                        // top of the app.
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
