/*
 * Result of a login as five Strings: user number, xtoken, mobile, nick and photo, with no logic
 * beyond getters and setters.
 */
package com.raldevel.luckids.bean.loginbean;

public class LoginResopnse {
    private String userNo;
    /**
     * Held exactly as set; this class neither persists it nor checks whether it is empty.
     */
    private String xtoken;
    private String mobile;
    private String nick;
    private String photo;

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getXtoken() {
        return xtoken;
    }

    public void setXtoken(String xtoken) {
        this.xtoken = xtoken;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
