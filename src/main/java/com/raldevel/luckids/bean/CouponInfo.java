/*
 * Holds one coupon's threshold and reduction as exact BigDecimal amounts, and its validity window
 * as two strings. The dates are never parsed here, so their format is whatever the producer
 * supplied.
 */
package com.raldevel.luckids.bean;

import java.math.BigDecimal;

public class CouponInfo {
    private BigDecimal threshold;
    private BigDecimal reduction;
    private String validFrom;
    private String validUntil;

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

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }
}
