/*
 * Holds eight Strings for one entry keyed by IID and SID, set all at once by the constructor or
 * one by one through setters. The class is not Parcelable.
 */
package com.example.mytu2.bean;

public class PeopleSpotReviewBean {
    private String IID;
    private String SID;
    private String IInfo;
    private String ITime;
    private String TID;
    private String TName;
    /**
     * images is a single String; any splitting into several values is left to the code that reads
     * it.
     */
    private String images;
    private String TPIC;

    /**
     * All eight arguments are Strings assigned in field order, so the call site alone guards
     * against swapped positions.
     */
    public PeopleSpotReviewBean(String IID, String SID, String IInfo, String ITime, String TID, String TName, String images, String TPIC) {
        this.IID = IID;
        this.SID = SID;
        this.IInfo = IInfo;
        this.ITime = ITime;
        this.TID = TID;
        this.TName = TName;
        this.images = images;
        this.TPIC = TPIC;
    }

    /**
     * Leaves all fields null.
     */
    public PeopleSpotReviewBean() {

    }

    public String getIID() {
        return IID;
    }

    public void setIID(String IID) {
        this.IID = IID;
    }

    public String getSID() {
        return SID;
    }

    public void setSID(String SID) {
        this.SID = SID;
    }

    public String getIInfo() {
        return IInfo;
    }

    public void setIInfo(String IInfo) {
        this.IInfo = IInfo;
    }

    public String getITime() {
        return ITime;
    }

    public void setITime(String ITime) {
        this.ITime = ITime;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getTName() {
        return TName;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getTPIC() {
        return TPIC;
    }

    public void setTPIC(String TPIC) {
        this.TPIC = TPIC;
    }
}
