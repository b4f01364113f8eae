/*
 * Shows a modal loading indicator with an optional message, in a dialog styled by LoadDialog.
 * Callers set the message, call show, and later call dismiss; isShowing guards the dismiss.
 */
package com.raldevel.luckids.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldevel.luckids.R;

public class LoadingDialog {

    private Dialog dialog;
    private Context context;
    private LinearLayout rootLayout;
    private TextView messageView;

    public LoadingDialog(Context context) {
        this.context = context;
        dialog = new Dialog(context, R.style.LoadDialog);

        View loadView = View.inflate(context, R.layout.dialog_loading, null);
        rootLayout = loadView.findViewById(R.id.loadingRoot);
        messageView = loadView.findViewById(R.id.loadingMsg);

        dialog = new Dialog(context, R.style.LoadDialog);
        // Outside taps do not close it, but the back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(loadView);

        // Fixes the content to a 100dp square; FrameLayout params match the frame the dialog
        // places its content view in.
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(dp2px(100), dp2px(100)));
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }


    public LoadingDialog setMessage(String msg) {
        // Null or empty input falls back to the default loading text; returns this so calls can be
        // chained.
        messageView.setText(TextUtils.isEmpty(msg) ? "正在加载" : msg);
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Rounds to the nearest pixel: 33dp at density 1.5 gives 49.5 + 0.5 = 50px.
     */
    public int dp2px(int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
