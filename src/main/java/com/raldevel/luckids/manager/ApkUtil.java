/*
 * Two independent static helpers: one checks that an APK path names a non-empty file and hands it
 * to the system installer through a view intent, the other reads one meta-data entry from the
 * app's own manifest as a string.
 */
package com.raldevel.luckids.manager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class ApkUtil {

    public static boolean installApk(Context context, String filePath) {
        File apkFile = new File(filePath);
        if (!(apkFile.exists() && apkFile.isFile() && apkFile.length() > 0)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + filePath), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public static String getMetaData(Context context, String metaKey) {
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Any value type comes back as text, e.g. integer meta-data 5 becomes "5".
            Object value = info.metaData == null ? null : info.metaData.get(metaKey);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the app's own package lookup fails; a missing key gives null too.
        return null;
    }
}
