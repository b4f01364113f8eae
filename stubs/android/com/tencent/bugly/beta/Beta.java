// Stand-in for Tencent Bugly upgrade (com.tencent.bugly.beta, talks only to Bugly's servers):
// checkUpgrade reads the newest version from a setting instead of Bugly's servers: the Java
// system property "luckids.upgrade" names a properties file (UTF-8) with versionCode, title,
// newFeature, fileSize (bytes), apkUrl (file: or http:) and upgradeType. When its versionCode is
// above the app's (the package's versionCode for the context given to init), the upgrade listener
// is told at once (ret 0); otherwise, or with no setting, nothing happens. startDownload then
// downloads the apk into the app's cache dir (see download.DownloadTask), pauses a running
// download, or installs a finished one.
package com.tencent.bugly.beta;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

public class Beta {

    public static final String UPGRADE_PROPERTY = "luckids.upgrade";

    public static UpgradeListener upgradeListener;

    private static Context context;
    private static UpgradeInfo upgradeInfo;
    private static DownloadTask strategyTask;
    private static DownloadListener downloadListener;

    /** Passes the download's reports on to whichever listener is registered when they arrive. */
    private static final DownloadListener forwarder = new DownloadListener() {
        @Override
        public void onReceive(DownloadTask task) {
            if (downloadListener != null) {
                downloadListener.onReceive(task);
            }
        }

        @Override
        public void onCompleted(DownloadTask task) {
            if (downloadListener != null) {
                downloadListener.onCompleted(task);
            }
        }

        @Override
        public void onFailed(DownloadTask task, int code, String extMsg) {
            if (downloadListener != null) {
                downloadListener.onFailed(task, code, extMsg);
            }
        }
    };

    /**
     * isDebug is ignored here, while Bugly uses it to turn on its debug logging.
     */
    public static void init(Context appContext, boolean isDebug) {
        context = appContext.getApplicationContext();
    }

    /**
     * No upgrade dialog is ever shown here; Bugly shows its own dialog when upgradeListener is not
     * set.
     */
    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        String path = System.getProperty(UPGRADE_PROPERTY);
        if (context == null || path == null || path.isEmpty()) {
            return;
        }
        UpgradeInfo info;
        int appVersionCode;
        try {
            info = readUpgradeInfo(path);
            appVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (IOException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }
        if (info.versionCode <= appVersionCode) {
            return;
        }
        // A repeated check for the same version keeps its download.
        if (strategyTask == null || upgradeInfo.versionCode != info.versionCode) {
            File saveFile = new File(new File(context.getCacheDir(), "upgrade"), "upgrade_" + info.versionCode + ".apk");
            strategyTask = new DownloadTask(info.apkUrl, saveFile, forwarder);
        }
        upgradeInfo = info;
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(0, info, isManual, isSilence);
        }
    }

    /** The newer version found by the last check, or null. */
    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /** That version's download, or null. */
    public static DownloadTask getStrategyTask() {
        return strategyTask;
    }

    public static DownloadTask startDownload() {
        if (strategyTask == null) {
            return null;
        }
        switch (strategyTask.getStatus()) {
            case DownloadTask.COMPLETE:
                Intent install = new Intent(Intent.ACTION_VIEW);
                install.setDataAndType(Uri.fromFile(strategyTask.getSaveFile()), "application/vnd.android.package-archive");
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(install);
                break;
            case DownloadTask.DOWNLOADING:
                strategyTask.stop();
                break;
            default:
                strategyTask.download();
                break;
        }
        return strategyTask;
    }

    /** Stops the download and deletes its file, unless it has finished. */
    public static void cancelDownload() {
        if (strategyTask != null && strategyTask.getStatus() != DownloadTask.COMPLETE) {
            strategyTask.delete(true);
        }
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }

    private static UpgradeInfo readUpgradeInfo(String path) throws IOException {
        Properties properties = new Properties();
        Reader reader = new InputStreamReader(new FileInputStream(path), "UTF-8");
        try {
            properties.load(reader);
        } finally {
            reader.close();
        }
        UpgradeInfo info = new UpgradeInfo();
        info.versionCode = Integer.parseInt(properties.getProperty("versionCode", "0").trim());
        info.title = properties.getProperty("title", "");
        info.newFeature = properties.getProperty("newFeature", "");
        info.fileSize = Long.parseLong(properties.getProperty("fileSize", "0").trim());
        info.apkUrl = properties.getProperty("apkUrl", "");
        info.upgradeType = Integer.parseInt(properties.getProperty("upgradeType", "1").trim());
        return info;
    }
}
