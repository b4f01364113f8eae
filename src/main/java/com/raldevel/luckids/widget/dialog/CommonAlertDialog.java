/*
 * Builds and shows a title-less alert from the dialog_common_alert layout. The Builder collects
 * texts and a confirm listener. show then binds each text, hiding any view whose text is empty,
 * and wires both buttons to dismiss. The divider follows the cancel button's visibility, so a
 * dialog with only a confirm button has no stray line. Each call to show creates a new Dialog from
 * the builder's current values.
 */
package com.raldevel.luckids.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldevel.luckids.R;

/**
 * Confirm / cancel alert. A title, content or cancel text that is empty leaves that part out.
 */
public class CommonAlertDialog {

    public static class Builder {
        private String title;
        private String content;
        /**
         * These are the default button labels. Setting a label to null or "" hides that button.
         */
        private String confirmText = "确定";
        private String cancelText = "取消";
        /**
         * May stay null, in which case confirm only dismisses the dialog.
         */
        private View.OnClickListener confirmListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** Same as {@link #setContent(String)}. */
        public Builder setMessage(String message) {
            return setContent(message);
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /** Called with the confirm button after the dialog is dismissed. */
        public Builder setConfirmListener(View.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        /** Same as {@link #setConfirmListener(View.OnClickListener)}. */
        public Builder setOnConfirmListener(View.OnClickListener listener) {
            return setConfirmListener(listener);
        }

        /**
         * Needs an activity that can still show windows. The dialog is already showing when it is
         * returned, so the caller can keep it to dismiss it later.
         */
        public Dialog show(Activity activity) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_common_alert);
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // title and content start as null, so they stay hidden unless they were set.
            bindText(dialog.findViewById(R.id.common_alert_title), title);
            bindText(dialog.findViewById(R.id.common_alert_content), content);
            bindText(dialog.findViewById(R.id.common_alert_confirm), confirmText);
            TextView cancel = dialog.findViewById(R.id.common_alert_cancel);
            bindText(cancel, cancelText);
            // This must run after bindText on the cancel view, so that its visibility has already
            // been decided.
            dialog.findViewById(R.id.common_alert_divider).setVisibility(cancel.getVisibility());

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.common_alert_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs before the listener, so the listener always sees a closed
                    // dialog.
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
            dialog.show();
            return dialog;
        }

        private static void bindText(TextView view, String text) {
            view.setText(text);
            // TextUtils.isEmpty treats null and "" alike, so either one hides the view.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
