/*
 * Plain holder for one banner's image, type and value strings, each with a getter and a setter and
 * no checks.
 */
package com.raldevel.luckids.bean;

public class BannerInfo {
    private String image;
    private String type;
    private String value;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
