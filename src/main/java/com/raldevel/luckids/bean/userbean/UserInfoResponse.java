/*
 * Holds six user profile values, three ints and three Strings, each read and written through a
 * matching getter and setter with no checks or other logic.
 */
package com.raldevel.luckids.bean.userbean;

/**
 * The fields have no initial values, so any that are never set read back as 0 for the ints and
 * null for the Strings.
 */
public class UserInfoResponse {
    private String avatar;
    private int bigVFocusNum;
    private int fqNo;
    private String nickName;
    private int starFocusNum;
    private String userNo;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getBigVFocusNum() {
        return bigVFocusNum;
    }

    public void setBigVFocusNum(int bigVFocusNum) {
        this.bigVFocusNum = bigVFocusNum;
    }

    public int getFqNo() {
        return fqNo;
    }

    public void setFqNo(int fqNo) {
        this.fqNo = fqNo;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getStarFocusNum() {
        return starFocusNum;
    }

    public void setStarFocusNum(int starFocusNum) {
        this.starFocusNum = starFocusNum;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }
}
