/*
 * Mutable order-creation request holding string and int fields, each with a plain getter and
 * setter and no logic. Strings that are never set stay null, while the four int fields
 * joinJurisdiction, orderChannel, payChannel and type default to 0, so an unset int cannot be told
 * apart from an explicit 0.
 */
package com.raldevel.luckids.bean;

public class OrderReqInfo {
    private String addressName;
    private String addressXy;
    /**
     * Stays null when no coupon number is set.
     */
    private String couponNo;
    private String createKey;
    private String groupNo;
    private String insuredType;
    private String itemNo;//项目编号
    /**
     * Int with no range check; it reads 0 until set.
     */
    private int joinJurisdiction;
    private String kidsNo;//小孩序号
    private String leisure;
    private String linkmanName;//联系人
    private String linkmanTel;//联系人电话
    /**
     * Plain int code; any value is accepted.
     */
    private int orderChannel;//渠道
    private int payChannel;//支付渠道
    private String remarks;//留言

    /**
     * These skuNo accessors come before the field declaration, which makes no difference in Java.
     */
    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    /**
     * Declared after its accessors; in Java the placement of a field within the class body has no
     * effect.
     */
    private String skuNo;
    /**
     * Held as text; no date format is enforced.
     */
    private String startTime;//课程开始日期
    private String teachLocation;//课程地点
    private int type;//订单类型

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

    public String getCouponNo() {
        return couponNo;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public String getCreateKey() {
        return createKey;
    }

    public void setCreateKey(String createKey) {
        this.createKey = createKey;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getInsuredType() {
        return insuredType;
    }

    public void setInsuredType(String insuredType) {
        this.insuredType = insuredType;
    }

    public String getItemNo() {
        return itemNo;
    }

    public void setItemNo(String itemNo) {
        this.itemNo = itemNo;
    }

    public int getJoinJurisdiction() {
        return joinJurisdiction;
    }

    /**
     * Stores any int without checking it.
     */
    public void setJoinJurisdiction(int joinJurisdiction) {
        this.joinJurisdiction = joinJurisdiction;
    }

    public String getKidsNo() {
        return kidsNo;
    }

    public void setKidsNo(String kidsNo) {
        this.kidsNo = kidsNo;
    }

    public String getLeisure() {
        return leisure;
    }

    public void setLeisure(String leisure) {
        this.leisure = leisure;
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

    public int getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(int orderChannel) {
        this.orderChannel = orderChannel;
    }

    public int getPayChannel() {
        return payChannel;
    }

    /**
     * Accepts any int; no check ties it to a known channel.
     */
    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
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

    public int getType() {
        return type;
    }

    /**
     * Stores any int; no value is rejected.
     */
    public void setType(int type) {
        this.type = type;
    }
}
