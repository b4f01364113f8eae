// Stand-in for Tencent Bugly upgrade (com.tencent.bugly.beta, talks only to Bugly's servers):
// told of the new version's download progress, on the main looper.
package com.tencent.bugly.beta.download;

public interface DownloadListener {

    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String extMsg);
}
