/*
 * Describes one product for a detail view: media, age and price ranges, sharing data, and the
 * option lists and SKUs to choose among. The outer class and all five nested beans implement
 * Serializable, so the whole graph can be written as one value. The lists are declared only as
 * List, so the concrete lists put in must also be serializable, or writing fails with
 * NotSerializableException. No serialVersionUID is declared, so the runtime derives one from the
 * class shape, and adding or removing a field changes it.
 */
package com.raldevel.luckids.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * A SkuBoListBean matches the ageNature, lessonNature and groupNature ids it carries.
 */
public class ProductDetailInfo implements Serializable {
    /**
     * Product identifier as a String; compare with equals, since two equal ids can be different
     * objects.
     */
    private String itemNo;
    private String title;
    /**
     * Two separate String lists; nothing ties itemPics to itemImages or requires matching lengths
     * or order.
     */
    private List<String> itemPics;
    private List<String> itemImages;
    private String itemVideo;
    /**
     * Boxed Integers, so either bound may be null; unboxing a null into an int throws
     * NullPointerException. Nothing checks that ageMin is at most ageMax.
     */
    private Integer ageMin;
    private Integer ageMax;
    /**
     * BigDecimal keeps exact decimal amounts; compare with compareTo, because equals also compares
     * scale, so 1.0 and 1.00 are not equal. No rule here keeps priceMin at or below priceMax.
     */
    private BigDecimal priceMin;
    private BigDecimal priceMax;
    /**
     * Sharing title and picture, held apart from title and itemPics.
     */
    private String shareTitle;
    private String sharePic;
    /**
     * Options by lesson count, each with its own prices and discount tag.
     */
    private List<LessonSkuBean> lessonSku;
    /**
     * Three lists of id and name pairs, one per choice dimension; each may be null or empty.
     */
    private List<AgeNatureBean> ageNature;
    private List<LessonNatureBean> lessonNature;
    private List<GroupNatureBean> groupNature;
    /**
     * One entry per SKU, each with its own skuNo and three prices; the list may be null until set.
     */
    private List<SkuBoListBean> skuBoList;

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getItemPics() {
        return itemPics;
    }

    public void setItemPics(List<String> itemPics) {
        this.itemPics = itemPics;
    }

    public List<String> getItemImages() {
        return itemImages;
    }

    public void setItemImages(List<String> itemImages) {
        this.itemImages = itemImages;
    }

    public String getItemVideo() {
        return itemVideo;
    }

    public void setItemVideo(String itemVideo) {
        this.itemVideo = itemVideo;
    }

    public Integer getAgeMin() {
        return ageMin;
    }

    public void setAgeMin(Integer ageMin) {
        this.ageMin = ageMin;
    }

    public Integer getAgeMax() {
        return ageMax;
    }

    public void setAgeMax(Integer ageMax) {
        this.ageMax = ageMax;
    }

    public BigDecimal getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(BigDecimal priceMin) {
        this.priceMin = priceMin;
    }

    public BigDecimal getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(BigDecimal priceMax) {
        this.priceMax = priceMax;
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

    public List<LessonSkuBean> getLessonSku() {
        return lessonSku;
    }

    public void setLessonSku(List<LessonSkuBean> lessonSku) {
        this.lessonSku = lessonSku;
    }

    public List<AgeNatureBean> getAgeNature() {
        return ageNature;
    }

    public void setAgeNature(List<AgeNatureBean> ageNature) {
        this.ageNature = ageNature;
    }

    public List<LessonNatureBean> getLessonNature() {
        return lessonNature;
    }

    public void setLessonNature(List<LessonNatureBean> lessonNature) {
        this.lessonNature = lessonNature;
    }

    public List<GroupNatureBean> getGroupNature() {
        return groupNature;
    }

    public void setGroupNature(List<GroupNatureBean> groupNature) {
        this.groupNature = groupNature;
    }

    public List<SkuBoListBean> getSkuBoList() {
        return skuBoList;
    }

    public void setSkuBoList(List<SkuBoListBean> skuBoList) {
        this.skuBoList = skuBoList;
    }

    /**
     * A lesson-count option. lessonCount is a boxed Integer and may be null; the three amounts are
     * independent BigDecimals with no enforced order between them.
     */
    public static class LessonSkuBean implements Serializable {
        private Integer lessonCount;
        private BigDecimal price;
        private BigDecimal originalPrice;
        private BigDecimal cellPrice;
        /**
         * Plain String carried through as set; may be null.
         */
        private String discountTag;

        public Integer getLessonCount() {
            return lessonCount;
        }

        public void setLessonCount(Integer lessonCount) {
            this.lessonCount = lessonCount;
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

        public BigDecimal getCellPrice() {
            return cellPrice;
        }

        public void setCellPrice(BigDecimal cellPrice) {
            this.cellPrice = cellPrice;
        }

        public String getDiscountTag() {
            return discountTag;
        }

        public void setDiscountTag(String discountTag) {
            this.discountTag = discountTag;
        }
    }

    /**
     * Age choice as an id and name pair of Strings, either of which may be null.
     */
    public static class AgeNatureBean implements Serializable {
        private String ageId;
        private String ageName;

        public String getAgeId() {
            return ageId;
        }

        public void setAgeId(String ageId) {
            this.ageId = ageId;
        }

        public String getAgeName() {
            return ageName;
        }

        public void setAgeName(String ageName) {
            this.ageName = ageName;
        }
    }

    /**
     * Lesson choice as an id and name pair of Strings, with no validation in the setters.
     */
    public static class LessonNatureBean implements Serializable {
        private String lessonId;
        private String lessonName;

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }
    }

    /**
     * Group choice as an id and name pair of Strings, shaped like the age and lesson beans.
     */
    public static class GroupNatureBean implements Serializable {
        private String groupId;
        private String groupName;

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
    }

    /**
     * One SKU: its skuNo, one id from each choice list, and its own prices. The ids are Strings,
     * so matching one against a choice needs equals, and nothing here stops two SKUs from carrying
     * the same three ids.
     */
    public static class SkuBoListBean implements Serializable {
        private String skuNo;
        private String ageId;
        private String lessonId;
        private String groupId;
        /**
         * Same three amounts as in LessonSkuBean; any may be null, and equality checks should use
         * compareTo.
         */
        private BigDecimal price;
        private BigDecimal originalPrice;
        private BigDecimal cellPrice;

        public String getSkuNo() {
            return skuNo;
        }

        public void setSkuNo(String skuNo) {
            this.skuNo = skuNo;
        }

        public String getAgeId() {
            return ageId;
        }

        public void setAgeId(String ageId) {
            this.ageId = ageId;
        }

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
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

        public BigDecimal getCellPrice() {
            return cellPrice;
        }

        public void setCellPrice(BigDecimal cellPrice) {
            this.cellPrice = cellPrice;
        }
    }
}
