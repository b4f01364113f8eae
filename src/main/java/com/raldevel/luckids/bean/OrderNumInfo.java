/*
 * Holds four order counts, one per status, each with a plain getter and setter. They are ints, so
 * a count that is never set reads as 0, not null.
 */
package com.raldevel.luckids.bean;

public class OrderNumInfo {
    /**
     * classIng : 1
     * waitClass : 2
     * waitPay : 6
     * waitShare : 0
     */

    private int classIng;//上课中的数量
    private int waitClass;//待上课的数量
    private int waitPay;//待付款的数量
    private int waitShare;//待分享的数量

    public int getClassIng() {
        return classIng;
    }

    public void setClassIng(int classIng) {
        this.classIng = classIng;
    }

    public int getWaitClass() {
        return waitClass;
    }

    public void setWaitClass(int waitClass) {
        this.waitClass = waitClass;
    }

    public int getWaitPay() {
        return waitPay;
    }

    public void setWaitPay(int waitPay) {
        this.waitPay = waitPay;
    }

    public int getWaitShare() {
        return waitShare;
    }

    public void setWaitShare(int waitShare) {
        this.waitShare = waitShare;
    }
}
