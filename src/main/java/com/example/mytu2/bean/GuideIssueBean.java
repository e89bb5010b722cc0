/*
 * Holds five String values and can be passed between Android components as a Parcelable. The
 * Parcel constructor reads the values back in the order writeToParcel writes them: TGIID, IInfo,
 * ITime, TID, TName. That shared sequence must stay identical in both methods, or every value
 * after the first mismatch lands in the wrong field.
 */
package com.example.mytu2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideIssueBean implements Parcelable {

    private String TGIID;
    private String IInfo;
    private String ITime;
    private String TID;
    private String TName;


    public GuideIssueBean(String TGIID, String IInfo, String ITime, String TID, String TName) {
        this.TGIID = TGIID;
        this.IInfo = IInfo;
        this.ITime = ITime;
        this.TID = TID;
        this.TName = TName;

    }

    /**
     * Leaves all five fields null. Parcel.writeString accepts null, so such an instance can still
     * be parcelled.
     */
    public GuideIssueBean() {

    }



    /**
     * Reads by position with no field names. Inserting a new field anywhere but the end of both
     * this method and writeToParcel misaligns the values after it.
     */
    protected GuideIssueBean(Parcel in) {
        TGIID = in.readString();
        IInfo = in.readString();
        ITime = in.readString();
        TID = in.readString();
        TName = in.readString();

    }

    public static final Creator<GuideIssueBean> CREATOR = new Creator<GuideIssueBean>() {
        @Override
        public GuideIssueBean createFromParcel(Parcel in) {
            return new GuideIssueBean(in);
        }

        @Override
        public GuideIssueBean[] newArray(int size) {
            return new GuideIssueBean[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used, and describeContents returns 0 because only strings are written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TGIID);
        dest.writeString(IInfo);
        dest.writeString(ITime);
        dest.writeString(TID);
        dest.writeString(TName);

    }
}
