/*
 * Upgrade dialog driven by the Beta upgrade library. onCreate binds the views, fills the title,
 * release notes and downloaded and total sizes from Beta's upgrade info and strategy task, and
 * wires the start, cancel and skip controls. A registered DownloadListener updates the button
 * label, size text and progress bar as the download advances, and onDestroy unregisters it. An
 * "upgradeType" value of 2 hides every way to close or skip, and back is ignored for every type.
 */
package com.raldevel.luckids.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.raldevel.luckids.R;
import com.raldevel.luckids.bean.UpdateInfoBean;
import com.raldevel.luckids.utils.HtmlUtil;
import com.raldevel.luckids.utils.OnSingleClickListener;
import com.raldevel.luckids.utils.SharedUtil;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

import java.text.MessageFormat;

public class UpgradeActivity extends Activity {

    private View titleImage;
    private TextView titleText;
    private TextView contentText;
    private TextView cancelButton;
    private TextView startButton;
    private View closeView;
    private View radioButton;
    private View downloadTitle;
    private View numsLayout;
    private TextView percentText;
    private TextView sizeText;
    private ProgressBar progressBar;
    /**
     * Read from the intent's "upgradeType" extra, -1 when absent; only the value 2 changes the
     * layout.
     */
    private int upgradeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        sizeText = findView(R.id.tv_tv);
        titleText = findView(R.id.title);
        contentText = findView(R.id.content);
        cancelButton = findView(R.id.cancel);
        startButton = findView(R.id.start);
        closeView = findView(R.id.iv_close);
        titleImage = findView(R.id.iv_title);
        radioButton = findView(R.id.radio_button);
        downloadTitle = findView(R.id.download_title);
        numsLayout = findView(R.id.rl_nums);
        percentText = findView(R.id.tv_pencent);
        progressBar = findView(R.id.pb_bar);
        upgradeType = getIntent().getIntExtra("upgradeType", -1);

        // Labels the button from the task's current status at once, so a download already running,
        // paused or finished shows the matching action.
        updateActionButton(Beta.getStrategyTask());
        updateViewsByType();
        // Sizes are whole megabytes from integer division: 5,500,000 bytes / 1024 / 1024 gives
        // 5371 and then 5.
        sizeText.setText(HtmlUtil.fromHtml(
                getString(R.string.update_size, String.valueOf(Beta.getStrategyTask()
                        .getSavedLength() / 1024 / 1024), String.valueOf(Beta.getUpgradeInfo().fileSize / 1024 / 1024))));
        try {
            // Cast to float before dividing so the ratio is not truncated: 3,000,000 of 12,000,000
            // bytes gives 25.0, shown as "25%" with progress 25.
            float percentFloat = (float) Beta.getStrategyTask()
                    .getSavedLength() / Beta.getUpgradeInfo().fileSize * 100;
            percentText.setText(MessageFormat.format("{0}%", (int) percentFloat));
            progressBar.setProgress((int) percentFloat);
        } catch (Exception e) {
            e.printStackTrace();
        }

        titleText.setText(Beta.getUpgradeInfo().title);
        contentText.setText(Beta.getUpgradeInfo().newFeature);

        // Lets long release notes scroll inside the text view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Each start tap switches to the progress layout, calls Beta.startDownload, and labels the
        // button from the returned task's status.
        startButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDownloadingViews();
                DownloadTask task = Beta.startDownload();
                updateActionButton(task);
            }
        });
        // Cancel and close share one listener: the download is cancelled and the screen closes.
        OnSingleClickListener cancelListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Beta.cancelDownload();
                finish();
            }
        };
        cancelButton.setOnClickListener(cancelListener);
        closeView.setOnClickListener(cancelListener);

        // Progress and completion repeat the size and percent formula used in onCreate, while a
        // failure only updates the label. Beta keeps this listener until onDestroy unregisters it.
        Beta.registerDownloadListener(new DownloadListener() {
            @Override
            public void onReceive(DownloadTask task) {
                updateActionButton(task);
                sizeText.setText(HtmlUtil.fromHtml(
                        getString(R.string.update_size, String.valueOf(task.getSavedLength() / 1024 / 1024),
                                String.valueOf(Beta.getUpgradeInfo().fileSize / 1024 / 1024))));

                try {
                    float percentFloat = (float) task.getSavedLength() / Beta.getUpgradeInfo().fileSize * 100;
                    percentText.setText(MessageFormat.format("{0}%", (int) percentFloat));
                    progressBar.setProgress((int) percentFloat);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCompleted(DownloadTask task) {
                updateActionButton(task);
                sizeText.setText(HtmlUtil.fromHtml(
                        getString(R.string.update_size, String.valueOf(task.getSavedLength() / 1024 / 1024),
                                String.valueOf(Beta.getUpgradeInfo().fileSize / 1024 / 1024))));
                try {
                    float percentFloat = (float) task.getSavedLength() / Beta.getUpgradeInfo().fileSize * 100;
                    percentText.setText(MessageFormat.format("{0}%", (int) percentFloat));
                    progressBar.setProgress((int) percentFloat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(DownloadTask task, int code, String extMsg) {
                updateActionButton(task);
            }
        });
        // The same radio_button view, used here as a CheckBox. Checking it stores an
        // UpdateInfoBean with the offered versionCode and the jump-over flag through SharedUtil;
        // unchecking removes the stored bean.
        CheckBox checkBox = findView(R.id.radio_button);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UpdateInfoBean updateInfoBean = new UpdateInfoBean();
                    updateInfoBean.setNewAppVerseonCode(Beta.getUpgradeInfo().versionCode);
                    updateInfoBean.setJumpOver(true);
                    SharedUtil.putObject(UpgradeActivity.this, updateInfoBean);
                } else {
                    SharedUtil.removeObject(UpgradeActivity.this, UpdateInfoBean.class);
                }
            }
        });
    }

    /**
     * With back ignored, only the cancel or close controls, where shown, can leave the screen.
     */
    @Override
    public void onBackPressed() {
        //disable back
    }

    /**
     * Also re-applied at the end of showDownloadingViews, which makes cancel visible; for type 2
     * this hides it again.
     */
    private void updateViewsByType() {
        // this upgrade type may not be skipped or closed
        if (upgradeType == 2) {
            closeView.setVisibility(View.GONE);
            radioButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the intro (title image, title, notes) with the download header, the size and
     * percent row and the progress bar.
     */
    private void showDownloadingViews() {
        titleImage.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        downloadTitle.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.GONE);
        numsLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        radioButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.GONE);
        updateViewsByType();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the saved file path is set but the file no longer exists when the screen returns, the
        // button goes back to the start-download label.
        if (Beta.getStrategyTask().getSaveFile() != null && !Beta.getStrategyTask().getSaveFile().exists())
            startButton.setText(getString(R.string.update_immediately));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that Beta stops calling into this activity's
        // views.
        Beta.unregisterDownloadListener();
        super.onDestroy();
    }

    public void updateActionButton(DownloadTask task) {
        // INIT, FAILED and DELETED share one label. A status not listed here leaves the previous text
        // in place.
        switch (task.getStatus()) {
            case DownloadTask.INIT:
            case DownloadTask.FAILED:
            case DownloadTask.DELETED:
                startButton.setText(getString(R.string.update_immediately));
                break;
            case DownloadTask.COMPLETE:
                startButton.setText("安装");
                break;
            case DownloadTask.DOWNLOADING:
                startButton.setText("暂停");
                break;
            case DownloadTask.PAUSED:
                startButton.setText("继续下载");
                break;
        }
    }

    /**
     * The return type is inferred from the assignment target, so a mismatched view type surfaces
     * as a ClassCastException at the caller.
     */
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
}
