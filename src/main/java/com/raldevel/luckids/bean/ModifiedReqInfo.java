/*
 * Mutable request body of five string fields, each with a getter and setter and no validation.
 * Every field stays null until it is set, so a caller fills only the values it wants to send.
 */
package com.raldevel.luckids.bean;

public class ModifiedReqInfo {
    private String groupNo;
    private String addressName;
    /**
     * Held as an opaque string and not parsed here.
     */
    private String addressXy;
    private String teachLocation;
    /**
     * Stored as text; no date or time format is checked.
     */
    private String startTime;

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getAddressXy() {
        return addressXy;
    }

    public void setAddressXy(String addressXy) {
        this.addressXy = addressXy;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTeachLocation() {
        return teachLocation;
    }

    public void setTeachLocation(String teachLocation) {
        this.teachLocation = teachLocation;
    }
}
