/*
 * Carries the mobile, code and ip fields of LoginPhoneRequest plus channel, openId, unionId,
 * platform, sysId and versionNo, all set by the caller.
 */
package com.raldevel.luckids.bean.loginbean;

public class MobileBindRequest {
    private String mobile;
    private String code;
    private String ip;
    /**
     * channel and platform are primitive ints, so an unset one reads as 0 rather than absent,
     * unlike the String fields, which stay null.
     */
    private int channel;
    /**
     * Two separate ids; nothing here requires either to be present or ties one to the other.
     */
    private String openId;
    private String unionId;
    private int platform;
    private String sysId;
    /**
     * A String, so any version format passes through unchecked.
     */
    private String versionNo;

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

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
