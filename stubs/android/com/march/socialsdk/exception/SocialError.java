// Stand-in for SocialSdk (com.march.socialsdk, not served here): the error a sign-in or share
// reports through its listener's onFailure.
package com.march.socialsdk.exception;

public class SocialError extends Exception {

    /** The platform app (WeChat) is not installed. */
    public static final int CODE_NOT_INSTALL = 102;

    private int errorCode;

    public SocialError(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "SocialError{errorCode=" + errorCode + ", msg=" + getMessage() + "}";
    }
}
