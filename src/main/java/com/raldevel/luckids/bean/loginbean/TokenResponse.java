/*
 * Wraps a single token String, held as set with no checks.
 */
package com.raldevel.luckids.bean.loginbean;

public class TokenResponse {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
