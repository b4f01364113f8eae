/*
 * Carries only a mobile number String; its format is not checked here.
 */
package com.raldevel.luckids.bean.loginbean;

public class VerifyCodeRequest {
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
