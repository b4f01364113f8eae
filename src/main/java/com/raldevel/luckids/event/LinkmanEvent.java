/*
 * Carries linkmanName and linkmanTel as two Strings, both fixed in the constructor with no
 * setters; either may be null.
 */
package com.raldevel.luckids.event;

public class LinkmanEvent {
    private String linkmanName;
    private String linkmanTel;

    public LinkmanEvent(String linkmanName, String linkmanTel) {
        this.linkmanName = linkmanName;
        this.linkmanTel = linkmanTel;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public String getLinkmanTel() {
        return linkmanTel;
    }
}
