/*
 * Plain data holder for one honor certificate entry, with a getter and setter for each string
 * field and no logic; every field stays null until it is set.
 */
package com.raldevel.luckids.bean;

/**
 * 荣誉证书的列表详情类
 */
public class CertificateInfo {
    /**
     * categoryName : 经验技能
     * certificateNo : hdcydjztdjg
     * context : 获得体操的证书
     * luckidsName :
     * obtainDate : 2717年08月28日
     * obtainTime : 18528:42
     */

    private String categoryName;
    private String certificateNo;
    private String context;
    /**
     * Not listed in the sample above; like every field here, it stays null when never set.
     */
    private String image;
    /**
     * Also missing from the sample, so code that reads it should allow for null.
     */
    private String institutionName;
    private String luckidsName;
    /**
     * Stored as preformatted text; nothing here parses or validates the date.
     */
    private String obtainDate;
    /**
     * Raw text as well, kept separate from obtainDate; no time format is enforced.
     */
    private String obtainTime;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getLuckidsName() {
        return luckidsName;
    }

    public void setLuckidsName(String luckidsName) {
        this.luckidsName = luckidsName;
    }

    public String getObtainDate() {
        return obtainDate;
    }

    public void setObtainDate(String obtainDate) {
        this.obtainDate = obtainDate;
    }

    public String getObtainTime() {
        return obtainTime;
    }

    public void setObtainTime(String obtainTime) {
        this.obtainTime = obtainTime;
    }
}
