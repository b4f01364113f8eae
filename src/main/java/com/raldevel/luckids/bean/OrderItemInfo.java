/*
 * Serializable row for one order. It holds trade and group numbers, order and group status codes
 * with ready-made display texts and a text color, the item picture and title, total and paid
 * amounts, lesson details, coupon name, payment channel, creation time, member photos, action
 * buttons, recommended items and share details. The display strings arrive ready to show, so the
 * class does no formatting or status mapping. Its nested values, MarketingProductInfo.ItemsBean
 * and ShareDetailBean, are both Serializable, as Java serialization requires of every
 * non-transient field's value.
 */
package com.raldevel.luckids.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * showStatusTextColor is "RED" or "GRAY"; buttonList holds TO_SHARE, VIEW_GROUP, TO_PAY, TO_REFUND, CANCEL_TRADE.
 */
public class OrderItemInfo implements Serializable {
    private String tradeNo;
    private String groupNo;
    /**
     * status and groupStatus are primitive ints, so an absent value reads as 0, while payChannel
     * is a boxed Integer and can be null.
     */
    private int status;
    private String itemImageUrl;
    private String itemTitle;
    /**
     * showStatusTextColor is plain text, and nothing here limits it to the two named colors, so a
     * reader must handle any other string.
     */
    private String showStatusText;
    private String showStatusTextColor;
    /**
     * The two amounts are stored separately and no difference is derived; a total of 100 with a
     * coupon of 20 shows 80 paid only if the producer set payAmount to 80.
     */
    private BigDecimal totalAmount;
    private BigDecimal payAmount;
    private String showPayText;
    private String ageName;
    private String lessonName;
    private String groupName;
    private String couponName;
    private Integer payChannel;
    private String createdAt;
    private int groupStatus;
    private String showGroupStatusText;
    private List<String> userPhotos;
    /**
     * Action names are kept as strings, with order and duplicates exactly as set.
     */
    private List<String> buttonList;
    /**
     * Reuses MarketingProductInfo.ItemsBean, whose Serializable marker lets recommended items
     * travel with the order.
     */
    private List<MarketingProductInfo.ItemsBean> bestItems;
    private ShareDetailBean shareDetail;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getItemImageUrl() {
        return itemImageUrl;
    }

    public void setItemImageUrl(String itemImageUrl) {
        this.itemImageUrl = itemImageUrl;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getShowStatusText() {
        return showStatusText;
    }

    public void setShowStatusText(String showStatusText) {
        this.showStatusText = showStatusText;
    }

    public String getShowStatusTextColor() {
        return showStatusTextColor;
    }

    public void setShowStatusTextColor(String showStatusTextColor) {
        this.showStatusTextColor = showStatusTextColor;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public String getShowPayText() {
        return showPayText;
    }

    public void setShowPayText(String showPayText) {
        this.showPayText = showPayText;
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

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public Integer getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(Integer payChannel) {
        this.payChannel = payChannel;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getShowGroupStatusText() {
        return showGroupStatusText;
    }

    public void setShowGroupStatusText(String showGroupStatusText) {
        this.showGroupStatusText = showGroupStatusText;
    }

    public List<String> getUserPhotos() {
        return userPhotos;
    }

    public void setUserPhotos(List<String> userPhotos) {
        this.userPhotos = userPhotos;
    }

    public List<String> getButtonList() {
        return buttonList;
    }

    public void setButtonList(List<String> buttonList) {
        this.buttonList = buttonList;
    }

    public List<MarketingProductInfo.ItemsBean> getBestItems() {
        return bestItems;
    }

    public void setBestItems(List<MarketingProductInfo.ItemsBean> bestItems) {
        this.bestItems = bestItems;
    }

    public ShareDetailBean getShareDetail() {
        return shareDetail;
    }

    public void setShareDetail(ShareDetailBean shareDetail) {
        this.shareDetail = shareDetail;
    }

    /**
     * Serializable for the same reason as its outer class; it holds only the share title and
     * picture.
     */
    public static class ShareDetailBean implements Serializable {
        private String shareTitle;
        private String sharePic;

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
}
