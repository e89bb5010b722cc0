/*
 * Holds twenty-two String values describing one record, which Android can pass between components
 * as a Parcelable. An instance is filled either all at once through the full constructor or field
 * by field through the no-argument constructor and the setters. writeToParcel flattens the fields
 * into a Parcel in one fixed order. CREATOR rebuilds a copy through the protected Parcel
 * constructor, which reads them back in that same order. Because the Parcel carries no field
 * names, that shared order is the only thing tying each written value to its field.
 */
package com.example.mytu2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GuideReserveBean implements Parcelable {
    /**
     * Every field is a String with no validation or default; a field that is never set stays null,
     * and Parcel.writeString and readString carry null through unchanged.
     */
    private String TJID;
    private String TID;
    private String TJInfo;
    private String TJCity;
    private String TJLanguages;
    private String TJStartDate;
    private String TJEndDate;
    private String TJDays;
    private String TJPersons;
    private String TJScenicAreas;
    private String TJAddress;
    private String TJTime;
    private String TJCarModel;
    private String TTID;
    private String TName;
    private String TGID;
    private String TGName;
    private String status;
    private String TTStatus;
    private String TMobilePhone;
    private String TGMobilePhone;
    private String Time;

    /**
     * Arguments are assigned in field-declaration order, and all twenty-two are Strings, so
     * swapping two at a call site compiles silently and stores the values in the wrong fields.
     */
    public GuideReserveBean(String TJID, String TID, String TJInfo, String TJCity, String TJLanguages, String TJStartDate, String TJEndDate, String TJDays, String TJPersons, String TJScenicAreas, String TJAddress, String TJTime, String TJCarModel, String TTID, String TName, String TGID, String TGName, String status, String TTStatus, String TMobilePhone, String TGMobilePhone, String time) {
        this.TJID = TJID;
        this.TID = TID;
        this.TJInfo = TJInfo;
        this.TJCity = TJCity;
        this.TJLanguages = TJLanguages;
        this.TJStartDate = TJStartDate;
        this.TJEndDate = TJEndDate;
        this.TJDays = TJDays;
        this.TJPersons = TJPersons;
        this.TJScenicAreas = TJScenicAreas;
        this.TJAddress = TJAddress;
        this.TJTime = TJTime;
        this.TJCarModel = TJCarModel;
        this.TTID = TTID;
        this.TName = TName;
        this.TGID = TGID;
        this.TGName = TGName;
        this.status = status;
        this.TTStatus = TTStatus;
        this.TMobilePhone = TMobilePhone;
        this.TGMobilePhone = TGMobilePhone;
        // The last parameter is lowercase time, while the field is Time, so the assignment needs
        // this only for clarity, not to avoid shadowing.
        this.Time = time;
    }

    /**
     * Leaves every field null, for callers that fill the object through setters.
     */
    public GuideReserveBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, TJID first and Time last;
     * adding or moving a field requires the same change at the same position in both methods.
     */
    protected GuideReserveBean(Parcel in) {
        TJID = in.readString();
        TID = in.readString();
        TJInfo = in.readString();
        TJCity = in.readString();
        TJLanguages = in.readString();
        TJStartDate = in.readString();
        TJEndDate = in.readString();
        TJDays = in.readString();
        TJPersons = in.readString();
        TJScenicAreas = in.readString();
        TJAddress = in.readString();
        TJTime = in.readString();
        TJCarModel = in.readString();
        TTID = in.readString();
        TName = in.readString();
        TGID = in.readString();
        TGName = in.readString();
        status = in.readString();
        TTStatus = in.readString();
        TMobilePhone = in.readString();
        TGMobilePhone = in.readString();
        Time = in.readString();
    }

    /**
     * Android finds this public static field by its name when it unparcels the object, so it must
     * keep this name and type; createFromParcel delegates to the protected Parcel constructor.
     */
    public static final Creator<GuideReserveBean> CREATOR = new Creator<GuideReserveBean>() {
        @Override
        public GuideReserveBean createFromParcel(Parcel in) {
            return new GuideReserveBean(in);
        }

        @Override
        public GuideReserveBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new GuideReserveBean[size];
        }
    };

    public String getTJID() {
        return TJID;
    }

    public void setTJID(String TJID) {
        this.TJID = TJID;
    }

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getTJInfo() {
        return TJInfo;
    }

    public void setTJInfo(String TJInfo) {
        this.TJInfo = TJInfo;
    }

    public String getTJCity() {
        return TJCity;
    }

    public void setTJCity(String TJCity) {
        this.TJCity = TJCity;
    }

    public String getTJLanguages() {
        return TJLanguages;
    }

    public void setTJLanguages(String TJLanguages) {
        this.TJLanguages = TJLanguages;
    }

    public String getTJStartDate() {
        return TJStartDate;
    }

    public void setTJStartDate(String TJStartDate) {
        this.TJStartDate = TJStartDate;
    }

    public String getTJEndDate() {
        return TJEndDate;
    }

    public void setTJEndDate(String TJEndDate) {
        this.TJEndDate = TJEndDate;
    }

    public String getTJDays() {
        return TJDays;
    }

    public void setTJDays(String TJDays) {
        this.TJDays = TJDays;
    }

    public String getTJPersons() {
        return TJPersons;
    }

    public void setTJPersons(String TJPersons) {
        this.TJPersons = TJPersons;
    }

    public String getTJScenicAreas() {
        return TJScenicAreas;
    }

    public void setTJScenicAreas(String TJScenicAreas) {
        this.TJScenicAreas = TJScenicAreas;
    }

    public String getTJAddress() {
        return TJAddress;
    }

    public void setTJAddress(String TJAddress) {
        this.TJAddress = TJAddress;
    }

    public String getTJTime() {
        return TJTime;
    }

    public void setTJTime(String TJTime) {
        this.TJTime = TJTime;
    }

    public String getTJCarModel() {
        return TJCarModel;
    }

    public void setTJCarModel(String TJCarModel) {
        this.TJCarModel = TJCarModel;
    }

    public String getTTID() {
        return TTID;
    }

    public void setTTID(String TTID) {
        this.TTID = TTID;
    }

    public String getTName() {
        return TName;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    public String getTGID() {
        return TGID;
    }

    public void setTGID(String TGID) {
        this.TGID = TGID;
    }

    public String getTGName() {
        return TGName;
    }

    public void setTGName(String TGName) {
        this.TGName = TGName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTTStatus() {
        return TTStatus;
    }

    public void setTTStatus(String TTStatus) {
        this.TTStatus = TTStatus;
    }

    public String getTMobilePhone() {
        return TMobilePhone;
    }

    public void setTMobilePhone(String TMobilePhone) {
        this.TMobilePhone = TMobilePhone;
    }

    public String getTGMobilePhone() {
        return TGMobilePhone;
    }

    public void setTGMobilePhone(String TGMobilePhone) {
        this.TGMobilePhone = TGMobilePhone;
    }

    public String getTime() {
        return Time;
    }

    /**
     * Assigns directly to the field Time, because the parameter name differs only in case.
     */
    public void setTime(String time) {
        Time = time;
    }

    @Override
    public int describeContents() {
        // Zero signals that none of the written values are file descriptors, which holds since
        // only Strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: if TJCity and TJLanguages were swapped
        // in this method alone, a rebuilt object would hold the city value in TJLanguages.
        dest.writeString(TJID);
        dest.writeString(TID);
        dest.writeString(TJInfo);
        dest.writeString(TJCity);
        dest.writeString(TJLanguages);
        dest.writeString(TJStartDate);
        dest.writeString(TJEndDate);
        dest.writeString(TJDays);
        dest.writeString(TJPersons);
        dest.writeString(TJScenicAreas);
        dest.writeString(TJAddress);
        dest.writeString(TJTime);
        dest.writeString(TJCarModel);
        dest.writeString(TTID);
        dest.writeString(TName);
        dest.writeString(TGID);
        dest.writeString(TGName);
        dest.writeString(status);
        dest.writeString(TTStatus);
        dest.writeString(TMobilePhone);
        dest.writeString(TGMobilePhone);
        dest.writeString(Time);
    }
}
