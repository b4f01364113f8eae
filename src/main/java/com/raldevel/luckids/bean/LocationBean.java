/*
 * Holds one place choice: latitude, longitude, title, content and city, plus a selected flag. The
 * constructor leaves selected out, so it starts as false. getdPoint builds a new DPoint from the
 * current coordinates on every call, so a later setter change appears in the next point it
 * returns.
 */
package com.raldevel.luckids.bean;

import com.amap.api.location.DPoint;

public class LocationBean {
    private double latitude;
    private double longitude;
    private String title;
    private String content;
    private String city;
    private boolean selected;

    public LocationBean(double latitude, double longitude, String title, String content, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.title = title;
        this.content = content;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Passes latitude as the first argument and longitude as the second. The point is built from
     * copies of the two doubles, so changing it never alters this bean.
     */
    public DPoint getdPoint() {
        return new DPoint(latitude, longitude);
    }
}
