// Stand-in for SocialSdk (com.march.socialsdk, not served here): the sign-in's access token ids.
package com.march.socialsdk.model.token;

public class AccessToken {

    private String openid;
    private String unionid;

    public AccessToken(String openid, String unionid) {
        this.openid = openid;
        this.unionid = unionid;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
