// Stand-in for SocialSdk (com.march.socialsdk, not served here): share callbacks.
// onPrepareInBackground runs on a background thread and returns the object to share.
package com.march.socialsdk.listener;

import com.march.socialsdk.exception.SocialError;
import com.march.socialsdk.model.ShareObj;

public interface OnShareListener {

    void onStart(int shareTarget, ShareObj obj);

    ShareObj onPrepareInBackground(int shareTarget, ShareObj obj);

    void onSuccess();

    void onFailure(SocialError e);

    void onCancel();
}
