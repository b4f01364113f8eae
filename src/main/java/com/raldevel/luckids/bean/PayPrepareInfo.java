/*
 * Holds the values returned for preparing a payment, from the trade number through the signature,
 * as a plain carrier with no logic. Every field is a String, time included, and no setter checks,
 * formats or signs anything, so values pass through exactly as set.
 */
package com.raldevel.luckids.bean;

public class PayPrepareInfo {
    private String tradeNo;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String nonceStr;
    private String time;
    private String packages;
    /**
     * Stored as given; nothing in this class computes it or verifies it against the other fields.
     */
    private String sign;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
