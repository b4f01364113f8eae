// Stand-in for Tencent Bugly upgrade (com.tencent.bugly.beta, talks only to Bugly's servers): the
// new version's apk download. download() reads the apk URL (file: or http(s):) into the save file
// on a background thread, from the start each time, and reports each chunk (onReceive), the end
// (onCompleted) or an error (onFailed, code -1) to its listener on the main looper. stop() pauses
// it, delete() drops it.
package com.tencent.bugly.beta.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask {

    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;
    public static final int FAILED = 4;
    public static final int DELETED = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String downloadUrl;
    private final File saveFile;
    private final DownloadListener listener;
    private volatile int status = INIT;
    private volatile long savedLength;
    /** Raised by each download, stop and delete, so an older download thread knows to quit. */
    private volatile int run;

    public DownloadTask(String downloadUrl, File saveFile, DownloadListener listener) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.listener = listener;
    }

    public int getStatus() {
        return status;
    }

    public long getSavedLength() {
        return savedLength;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public void download() {
        final int myRun = ++run;
        status = DOWNLOADING;
        savedLength = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URLConnection connection = new URL(downloadUrl).openConnection();
                    InputStream in = connection.getInputStream();
                    saveFile.getParentFile().mkdirs();
                    OutputStream out = new FileOutputStream(saveFile);
                    try {
                        byte[] buffer = new byte[64 * 1024];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            if (myRun != run) {
                                return;
                            }
                            out.write(buffer, 0, read);
                            savedLength += read;
                            post(myRun, new Runnable() {
                                @Override
                                public void run() {
                                    listener.onReceive(DownloadTask.this);
                                }
                            });
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (myRun != run) {
                        return;
                    }
                    status = COMPLETE;
                    post(myRun, new Runnable() {
                        @Override
                        public void run() {
                            listener.onCompleted(DownloadTask.this);
                        }
                    });
                } catch (final IOException e) {
                    if (myRun != run) {
                        return;
                    }
                    status = FAILED;
                    post(myRun, new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(DownloadTask.this, -1, e.toString());
                        }
                    });
                }
            }
        }).start();
    }

    /** Pauses a running download; download() starts it again from the beginning. */
    public void stop() {
        run++;
        if (status == DOWNLOADING) {
            status = PAUSED;
        }
    }

    public void delete(boolean deleteFile) {
        run++;
        if (deleteFile) {
            saveFile.delete();
            savedLength = 0;
        }
        status = DELETED;
    }

    /** Delivers on the main looper unless the download has been stopped or restarted since. */
    private void post(final int myRun, final Runnable report) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (myRun == run) {
                    report.run();
                }
            }
        });
    }
}
