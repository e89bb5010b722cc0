/*
 * Holds eight String fields for one review entry; seven are set by the full constructor, and
 * rrviewplace is reachable only through its setter. The class is not Parcelable, so instances are
 * passed directly or rebuilt by the caller.
 */
package com.example.mytu2.bean;

public class PeopleReviewBean {
    private String RelatedD;
    private String TID;
    private String ReviewType;
    private String ReviewInfo;
    private String ReviewLevel;
    private String Nickname;
    private String TPIC;
    /**
     * No constructor assigns this field, so it is null until setRrviewplace is called.
     */
    private String rrviewplace;
    /**
     * Leaves every field null.
     */
    public PeopleReviewBean() {

    }

    /**
     * Parameter order follows the field order minus rrviewplace; capitalized fields are assigned
     * without this because the parameter names start lowercase, while TID and TPIC match their
     * fields and need this.
     */
    public PeopleReviewBean(String relatedD, String TID, String reviewType, String reviewInfo, String reviewLevel, String nickname, String TPIC) {
        RelatedD = relatedD;
        this.TID = TID;
        ReviewType = reviewType;
        ReviewInfo = reviewInfo;
        ReviewLevel = reviewLevel;
        Nickname = nickname;
        this.TPIC = TPIC;
    }

    public String getRelatedD() {
        return RelatedD;
    }

    public void setRelatedD(String relatedD) {
        RelatedD = relatedD;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getReviewType() {
        return ReviewType;
    }

    public void setReviewType(String reviewType) {
        ReviewType = reviewType;
    }

    public String getReviewInfo() {
        return ReviewInfo;
    }

    public void setReviewInfo(String reviewInfo) {
        ReviewInfo = reviewInfo;
    }

    public String getReviewLevel() {
        return ReviewLevel;
    }

    public void setReviewLevel(String reviewLevel) {
        ReviewLevel = reviewLevel;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getTPIC() {
        return TPIC;
    }

    public void setTPIC(String TPIC) {
        this.TPIC = TPIC;
    }

    /**
     * The getter and setter names keep the field's spelling, so any reflection- or name-based
     * mapping must use rrviewplace as written.
     */
    public String getRrviewplace() {
        return rrviewplace;
    }

    public void setRrviewplace(String rrviewplace) {
        this.rrviewplace = rrviewplace;
    }
}
