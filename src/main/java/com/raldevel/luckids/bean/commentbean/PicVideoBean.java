/*
 * A Parcelable pair of a URL and a video flag, so these can travel between Android components
 * inside a Parcel.
 */
package com.raldevel.luckids.bean.commentbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of the big picture viewer: an image, or a video shown by its displayUrl.
 */
public class PicVideoBean implements Parcelable {
    private String displayUrl;
    private boolean video;

    public PicVideoBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, the string and then the flag byte; changing
     * one order without the other corrupts the data.
     */
    protected PicVideoBean(Parcel in) {
        displayUrl = in.readString();
        // Any nonzero byte reads as true, matching the 1 or 0 written below.
        video = in.readByte() != 0;
    }

    /**
     * Android requires this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<PicVideoBean> CREATOR = new Creator<PicVideoBean>() {
        @Override
        public PicVideoBean createFromParcel(Parcel in) {
            return new PicVideoBean(in);
        }

        @Override
        public PicVideoBean[] newArray(int size) {
            return new PicVideoBean[size];
        }
    };

    public String getDisplayUrl() {
        return displayUrl;
    }

    public void setDisplayUrl(String displayUrl) {
        this.displayUrl = displayUrl;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayUrl);
        dest.writeByte((byte) (video ? 1 : 0));
    }
}
