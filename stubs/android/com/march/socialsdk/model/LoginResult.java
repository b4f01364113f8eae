// Stand-in for SocialSdk (com.march.socialsdk, not served here): a sign-in's result: the target
// it came from (e.g. 34 = WeChat), the user's profile and the access token.
package com.march.socialsdk.model;

import com.march.socialsdk.model.token.AccessToken;
import com.march.socialsdk.model.user.SocialUser;

public class LoginResult {

    private int type;
    private SocialUser socialUser;
    private AccessToken accessToken;

    public LoginResult(int type, SocialUser socialUser, AccessToken accessToken) {
        this.type = type;
        this.socialUser = socialUser;
        this.accessToken = accessToken;
    }

    public int getType() {
        return type;
    }

    public SocialUser getSocialUser() {
        return socialUser;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
