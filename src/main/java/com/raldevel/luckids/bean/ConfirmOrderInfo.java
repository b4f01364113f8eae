/*
 * Carries the data for confirming an order: the kids taking part, the chosen item and SKU, a
 * contact name and phone, an optional coupon and a total price. Item and coupon details live in
 * two nested static classes, so the whole order is one tree of plain beans. Every member only
 * stores or returns a value, and no method computes or checks anything.
 */
package com.raldevel.luckids.bean;

import java.math.BigDecimal;
import java.util.List;

public class ConfirmOrderInfo {
    /**
     * The setter stores the caller's list reference, so a later change to that list shows through
     * the getter; the field may also be null.
     */
    private List<StudentInfo> kidList;
    private SkuAndItemBoBean skuAndItemBo;
    private String linkmanName;
    private String linkmanTel;
    private CouponBoBean couponBo;
    /**
     * BigDecimal keeps money exact in decimal. This total is stored as set and is never computed
     * from the item price, the number of kids or the coupon.
     */
    private BigDecimal totalPrice;

    public List<StudentInfo> getKidList() {
        return kidList;
    }

    public void setKidList(List<StudentInfo> kidList) {
        this.kidList = kidList;
    }

    public SkuAndItemBoBean getSkuAndItemBo() {
        return skuAndItemBo;
    }

    public void setSkuAndItemBo(SkuAndItemBoBean skuAndItemBo) {
        this.skuAndItemBo = skuAndItemBo;
    }

    public String getLinkmanName() {
        return linkmanName;
    }

    public void setLinkmanName(String linkmanName) {
        this.linkmanName = linkmanName;
    }

    public String getLinkmanTel() {
        return linkmanTel;
    }

    public void setLinkmanTel(String linkmanTel) {
        this.linkmanTel = linkmanTel;
    }

    public CouponBoBean getCouponBo() {
        return couponBo;
    }

    public void setCouponBo(CouponBoBean couponBo) {
        this.couponBo = couponBo;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * The chosen item and SKU: item and SKU numbers, a picture, a title, the age, lesson and group
     * names, and a unit price.
     */
    public static class SkuAndItemBoBean {
        private String itemNo;
        private String skuNo;
        private String itemPic;
        private String title;
        private String ageName;
        private String lessonName;
        private String groupName;
        /**
         * Unrelated to totalPrice in this code; for example, a price of 100 with two kids leaves
         * totalPrice at whatever was set, not 200.
         */
        private BigDecimal price;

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

        public String getItemPic() {
            return itemPic;
        }

        public void setItemPic(String itemPic) {
            this.itemPic = itemPic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAgeName() {
            return ageName;
        }

        public void setAgeName(String ageName) {
            this.ageName = ageName;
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

        public BigDecimal getPrice() {
            return price;
        }

        public void setPrice(BigDecimal price) {
            this.price = price;
        }
    }

    /**
     * The coupon attached to the order: an id, a threshold and a reduction. Nothing here checks
     * that an amount reaches the threshold before the reduction applies.
     */
    public static class CouponBoBean {
        private String id;
        private BigDecimal threshold;
        private BigDecimal reduction;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public BigDecimal getThreshold() {
            return threshold;
        }

        public void setThreshold(BigDecimal threshold) {
            this.threshold = threshold;
        }

        public BigDecimal getReduction() {
            return reduction;
        }

        public void setReduction(BigDecimal reduction) {
            this.reduction = reduction;
        }
    }
}
