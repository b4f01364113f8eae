/*
 * Carries the user details for a third-party login request and lets Android pass them between
 * components as a Parcelable. Callers fill the twelve fields through setters. writeToParcel
 * flattens them into a Parcel, and CREATOR rebuilds an instance through the protected Parcel
 * constructor. The write and read sides must walk the fields in the same order, because a Parcel
 * holds values by position, not by name.
 */
package com.raldevel.luckids.bean.loginbean;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginThirdRequest implements Parcelable {
    private String birthday;
    private String unionId;
    private String nickName;
    private String openId;
    private String ip;
    /**
     * sex, channel and platform are ints, so any left unset are written and read as 0.
     */
    private int sex;
    private int channel;
    private String versionNo;
    private String avatar;
    private int platform;
    private String city;
    private String sysId;

    public LoginThirdRequest() {
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getChannel() {
        return channel;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getPlatform() {
        return platform;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSysId() {
        return sysId;
    }

    public void setSysId(String sysId) {
        this.sysId = sysId;
    }

    @Override
    public String toString() {
        // The text is labelled Response and leaves out city and sysId, so those two never show up
        // in this output.
        return
                "Response{" +
                        "birthday = '" + birthday + '\'' +
                        ",unionId = '" + unionId + '\'' +
                        ",nickName = '" + nickName + '\'' +
                        ",openId = '" + openId + '\'' +
                        ",ip = '" + ip + '\'' +
                        ",sex = '" + sex + '\'' +
                        ",channel = '" + channel + '\'' +
                        ",versionNo = '" + versionNo + '\'' +
                        ",avatar = '" + avatar + '\'' +
                        ",platform = '" + platform + '\'' +
                        "}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because every field is a String or an int, so no file descriptors travel in
        // the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor. Swapping two writes, say
        // sex and channel, would put each value in the other's field on the receiving side. Moving
        // a String past an int would misalign every later read.
        dest.writeString(this.birthday);
        dest.writeString(this.unionId);
        dest.writeString(this.nickName);
        dest.writeString(this.openId);
        dest.writeString(this.ip);
        dest.writeInt(this.sex);
        dest.writeInt(this.channel);
        dest.writeString(this.versionNo);
        dest.writeString(this.avatar);
        dest.writeInt(this.platform);
        dest.writeString(this.city);
        dest.writeString(this.sysId);
    }

    /**
     * Reached through CREATOR.createFromParcel, it reads the values back in exactly the sequence
     * writeToParcel wrote them.
     */
    protected LoginThirdRequest(Parcel in) {
        this.birthday = in.readString();
        this.unionId = in.readString();
        this.nickName = in.readString();
        this.openId = in.readString();
        this.ip = in.readString();
        this.sex = in.readInt();
        this.channel = in.readInt();
        this.versionNo = in.readString();
        this.avatar = in.readString();
        this.platform = in.readInt();
        this.city = in.readString();
        this.sysId = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final Parcelable.Creator<LoginThirdRequest> CREATOR = new Parcelable.Creator<LoginThirdRequest>() {
        @Override
        public LoginThirdRequest createFromParcel(Parcel source) {
            return new LoginThirdRequest(source);
        }

        @Override
        public LoginThirdRequest[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null until filled.
            return new LoginThirdRequest[size];
        }
    };
}
