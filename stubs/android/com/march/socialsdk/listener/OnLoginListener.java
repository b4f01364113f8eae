// Stand-in for SocialSdk (com.march.socialsdk, not served here): sign-in callbacks.
package com.march.socialsdk.listener;

import com.march.socialsdk.exception.SocialError;
import com.march.socialsdk.model.LoginResult;

public interface OnLoginListener {

    void onStart();

    void onSuccess(LoginResult loginResult);

    void onFailure(SocialError e);

    void onCancel();
}
