/*
 * Serializable record of what is shown about one group. It holds item and SKU identifiers, a title
 * and images, age and lesson text, the teaching place and its coordinates, and schedule strings.
 * It also holds current and original prices, member counts, three flags for the viewer's relation
 * to the group, and share text. Every member is a plain getter or setter with no checks and no
 * derived values. Counts and status are boxed Integers that can be null, while the three flags are
 * primitive booleans that default to false.
 */
package com.raldevel.luckids.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * location is "x,y" text.
 */
public class GroupDetailInfo implements Serializable {
    private String groupId;
    private String itemNo;
    private String skuNo;
    private String itemImage;
    private String itemTitle;
    private String age;
    private String lessonName;
    private String groupName;
    private String teachLocationAlias;
    private String teachLocation;
    /**
     * Kept as one string and never split here, so a reader must parse both parts itself and handle
     * a null or malformed value.
     */
    private String location;
    private String startTime;
    private String weekTime;
    /**
     * price and originalPrice are independent; nothing checks that price is at most originalPrice,
     * and discountTag is not computed from the two.
     */
    private BigDecimal price;
    private BigDecimal originalPrice;
    private String discountTag;
    private String ageRemark;
    private String statusDesc;
    private String remark;
    /**
     * Boxed Integer, so an absent status stays null, and unboxing that null into an int throws
     * NullPointerException.
     */
    private Integer status;
    /**
     * The setter stores the given list reference unchanged, so callers share one list, and it may
     * be null.
     */
    private List<String> images;
    /**
     * The two counts are never compared here; a groupCount of 3 against a groupMinCount of 5 sets
     * no flag in this class.
     */
    private Integer groupMinCount;
    private Integer groupCount;
    /**
     * sponsor, modified and bought are set separately, and nothing rules out any combination of
     * them.
     */
    private boolean sponsor;
    private boolean modified;
    private boolean bought;
    /**
     * Share title and picture are stored flat here, while OrderItemInfo nests the same pair in
     * ShareDetailBean.
     */
    private String shareTitle;
    private String sharePic;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getItemImage() {
        return itemImage;
    }

    public void setItemImage(String itemImage) {
        this.itemImage = itemImage;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getTeachLocationAlias() {
        return teachLocationAlias;
    }

    public void setTeachLocationAlias(String teachLocationAlias) {
        this.teachLocationAlias = teachLocationAlias;
    }

    public String getTeachLocation() {
        return teachLocation;
    }

    public void setTeachLocation(String teachLocation) {
        this.teachLocation = teachLocation;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getWeekTime() {
        return weekTime;
    }

    public void setWeekTime(String weekTime) {
        this.weekTime = weekTime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(BigDecimal originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getDiscountTag() {
        return discountTag;
    }

    public void setDiscountTag(String discountTag) {
        this.discountTag = discountTag;
    }

    public String getAgeRemark() {
        return ageRemark;
    }

    public void setAgeRemark(String ageRemark) {
        this.ageRemark = ageRemark;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public Integer getGroupMinCount() {
        return groupMinCount;
    }

    public void setGroupMinCount(Integer groupMinCount) {
        this.groupMinCount = groupMinCount;
    }

    public Integer getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

    public boolean isSponsor() {
        return sponsor;
    }

    public void setSponsor(boolean sponsor) {
        this.sponsor = sponsor;
    }

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isBought() {
        return bought;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }
}
