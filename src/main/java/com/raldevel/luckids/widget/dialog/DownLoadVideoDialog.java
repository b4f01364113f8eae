/*
 * A dialog fragment that streams a video over HTTP into the app's external movies directory on a
 * background thread. The worker copies the body in 8 KB chunks and posts percent updates to the
 * view. On success or failure it posts a toast and dismisses. The volatile cancelled flag, set
 * when the view is destroyed, is shared between the UI thread and the worker: it stops the copy
 * loop, leads to the partial file being deleted and suppresses the final toast.
 */
package com.raldevel.luckids.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldevel.luckids.R;
import com.raldevel.luckids.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the video at the "url" argument into the app's movies folder, showing the progress.
 * Closing the dialog stops the download and drops the partial file.
 */
public class DownLoadVideoDialog extends DialogFragment {

    /**
     * Written on the main thread and read by the worker. volatile makes the write visible to the
     * copy loop without locking.
     */
    private volatile boolean cancelled;
    private ProgressBar progressBar;
    private TextView progressText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_download_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.download_video_progress);
        progressText = view.findViewById(R.id.download_video_percent);
        // A back press or an outside tap closes the dialog. That destroys the view, which cancels
        // the download.
        setCancelable(true);
        // A missing argument leaves url null. Uri.parse then throws inside the worker, and the
        // catch reports the download as failed.
        final String url = getArguments() == null ? null : getArguments().getString("url");
        // The directory and application context are read here, while the fragment is attached,
        // because requireContext would throw after the fragment detaches.
        final File dir = requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        final Context appContext = requireContext().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    String name = fileName(url);
                    file = new File(dir, name);
                    // execute blocks until the response headers arrive, which is why the work runs
                    // on its own thread.
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IllegalStateException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length. In that case no
                    // progress is posted and the bar stays at 0.
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int read;
                    try {
                        // cancelled is checked before each read, so after a close the copy stops
                        // at the next chunk.
                        while (!cancelled && (read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // done*100 is computed as a long before dividing, so large files
                                // do not overflow. For example, 3 MB done out of 12 MB gives 25.
                                showProgress((int) (done * 100 / total));
                            }
                        }
                    } finally {
                        // The streams are closed even when a read or write throws, before the
                        // catch below deletes the file.
                        out.close();
                        body.close();
                    }
                    if (cancelled) {
                        file.delete();
                        return;
                    }
                    // Reached only when the whole body was copied without a cancel.
                    finish(appContext, "视频已保存到" + file.getAbsolutePath());
                } catch (Exception e) {
                    // file is null only if fileName threw, as it does for a null url. Otherwise
                    // the partial file is removed.
                    if (file != null) {
                        file.delete();
                    }
                    finish(appContext, "视频下载失败");
                }
            }
        }).start();
    }

    /**
     * Uses the URL's last path segment, so .../clips/a.mp4 gives a.mp4. A URL with no path falls
     * back to the current time in ms plus ".mp4". A file with the same name is overwritten by
     * FileOutputStream.
     */
    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        return name == null || name.isEmpty() ? System.currentTimeMillis() + ".mp4" : name;
    }

    private void showProgress(final int percent) {
        // getView is null once the view is gone, so late progress from the worker is dropped.
        final View view = getView();
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
                progressText.setText(percent + "%");
            }
        });
    }

    private void finish(final Context appContext, final String message) {
        final View view = getView();
        if (view == null) {
            return;
        }
        view.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because the view can be destroyed between
                // posting and running.
                if (cancelled) {
                    return;
                }
                ToastUtil.showMessage(appContext, message);
                // Allows state loss because the worker can finish after the host activity has
                // saved its state.
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Set on every view teardown, whether the user closed the dialog or the host went away.
        cancelled = true;
        super.onDestroyView();
    }
}
