/*
 * Summary of one group for list display: an id, group and project names, an image, a start time, a
 * member count, an age description and a distance already formatted as text. distanceStr is a
 * string, so no distance arithmetic happens here.
 */
package com.raldevel.luckids.bean;

public class GroupInfo {
    private String groupId;
    private String groupName;
    private String itemImage;
    private String startTime;
    /**
     * Boxed, so an unset count is null; unboxing it straight into an int throws
     * NullPointerException.
     */
    private Integer groupCount;
    private String ageDesc;
    private String projectName;
    private String distanceStr;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Integer getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

    public String getAgeDesc() {
        return ageDesc;
    }

    public void setAgeDesc(String ageDesc) {
        this.ageDesc = ageDesc;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public void setDistanceStr(String distanceStr) {
        this.distanceStr = distanceStr;
    }
}
