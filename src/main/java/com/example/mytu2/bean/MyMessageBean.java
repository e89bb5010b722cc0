/*
 * Holds four Strings (TGMID, MInfo, MTime, Status) and implements Parcelable. writeToParcel and
 * the Parcel constructor move the fields in the same fixed order, and CREATOR connects the two
 * when Android rebuilds the object.
 */
package com.example.mytu2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MyMessageBean implements Parcelable {
    private String TGMID;
    private String MInfo;
    private String MTime;
    private String Status;

    /**
     * The parameter status is lowercase while the field is Status, so the plain assignment targets
     * the field without this.
     */
    public MyMessageBean(String TGMID, String MInfo,String MTime, String status) {
        this.TGMID = TGMID;
        this.MInfo = MInfo;
        this.MTime = MTime;
        Status = status;
    }

    public MyMessageBean() {
    }

    /**
     * Reads TGMID, MInfo, MTime and Status in that order, matching writeToParcel; changing one
     * order without the other shifts every value that follows.
     */
    protected MyMessageBean(Parcel in) {
        TGMID = in.readString();
        MInfo = in.readString();
        MTime = in.readString();
        Status = in.readString();
    }

    /**
     * Must remain a public static field named CREATOR for Android to unparcel this type.
     */
    public static final Creator<MyMessageBean> CREATOR = new Creator<MyMessageBean>() {
        @Override
        public MyMessageBean createFromParcel(Parcel in) {
            return new MyMessageBean(in);
        }

        @Override
        public MyMessageBean[] newArray(int size) {
            return new MyMessageBean[size];
        }
    };

    public String getTGMID() {
        return TGMID;
    }

    public void setTGMID(String TGMID) {
        this.TGMID = TGMID;
    }

    public String getMInfo() {
        return MInfo;
    }

    public void setMInfo(String MInfo) {
        this.MInfo = MInfo;
    }

    public String getMTime() {
        return MTime;
    }

    public void setMTime(String MTime) {
        this.MTime = MTime;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract with the Parcel constructor above.
        dest.writeString(TGMID);
        dest.writeString(MInfo);
        dest.writeString(MTime);
        dest.writeString(Status);
    }
}
