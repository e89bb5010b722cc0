/*
 * Holds six Strings for one entry, including Stars, stored as text, so any numeric use requires
 * parsing by the caller. The class is not Parcelable.
 */
package com.example.mytu2.bean;

public class ServerEvaluateBean {
    private String TGIID;
    private String IInfo;
    private String ITime;
    private String TID;
    private String TName;
    private String Stars;

    /**
     * Arguments are assigned in field order; the lowercase stars parameter fills the Stars field.
     */
    public ServerEvaluateBean(String TGIID, String IInfo, String ITime, String TID, String TName, String stars) {
        this.TGIID = TGIID;
        this.IInfo = IInfo;
        this.ITime = ITime;
        this.TID = TID;
        this.TName = TName;
        Stars = stars;
    }

    /**
     * Leaves all six fields null.
     */
    public ServerEvaluateBean() {
    }

    public String getTGIID() {
        return TGIID;
    }

    public void setTGIID(String TGIID) {
        this.TGIID = TGIID;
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

    public String getStars() {
        return Stars;
    }

    public void setStars(String stars) {
        Stars = stars;
    }
}
