/*
 * Pairs a mobile number with its validation code in one object. The setters store the values as
 * given, and toString prints both, each wrapped in single quotes.
 */
package com.raldevel.luckids.bean.loginbean;

public class MobileChangeRequest {
    private String mobile;
    private String validateCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public String getValidateCode() {
        return validateCode;
    }

    @Override
    public String toString() {
        return "MobileChangeRequest{" +
                "mobile = '" + mobile + '\'' +
                ",validateCode = '" + validateCode + '\'' +
                "}";
    }
}
