// Stand-in for SocialSdk (com.march.socialsdk, not served here): the signed-in user's profile.
package com.march.socialsdk.model.user;

public class SocialUser {

    private String userHeadUrl;
    private String userNickName;
    private String userCity;
    private int userGender;

    public SocialUser(String userHeadUrl, String userNickName, String userCity, int userGender) {
        this.userHeadUrl = userHeadUrl;
        this.userNickName = userNickName;
        this.userCity = userCity;
        this.userGender = userGender;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserCity() {
        return userCity;
    }

    public int getUserGender() {
        return userGender;
    }
}
