/*
 * Carries a mobile number, a code and an ip as Strings for a login request; nothing here checks
 * their format.
 */
package com.raldevel.luckids.bean.loginbean;

public class LoginPhoneRequest {
    private String mobile;
    private String code;
    private String ip;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
