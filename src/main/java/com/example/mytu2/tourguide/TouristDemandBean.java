/*
 * Holds one tourist's travel request as plain strings and lets Android pass it between components
 * as a Parcelable. Objects are built either from all seventeen values at once or empty and then
 * filled through setters. To parcel, writeToParcel writes every field in a fixed order, and the
 * protected Parcel constructor, called through CREATOR, reads them back in that same order. The
 * class keeps no other state and checks none of its values.
 */
package com.example.mytu2.tourguide;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is a String, even counts, dates and the fee, so callers must parse numbers or dates
 * themselves; any field may be null.
 */
public class TouristDemandBean implements Parcelable {
    private String TJID;
    private String    TID;   //发布人Unionid
    private String    TJInfo; //游客要求描述
    private String    TJCity;  //所在城市
    private String    TJLanguages; //可用语言
    private String    TJStartDate;  //开始日期
    private String    TJEndDate; //结束日期
    private String    TJDays; //旅游天数
    private String    TJPersons;// 同行人数
    private String    TJScenicAreas;// 旅游目的地
    private String    TJAddress;
    private String     TJTime; //酬金
    /**
     * Nothing here enforces these status codes, and setTJStatus accepts any string.
     */
    private String    TJStatus;//V :有效, D:删除  done完成
    private String    TJPubTime;
    private String    TJCarModel;
    private String    Nickname;
    private String TPIC;

    /**
     * All arguments are Strings taken by position in field order, so passing two of them in
     * swapped order still compiles and silently stores each value in the wrong field.
     */
    public TouristDemandBean(String TJID, String TID, String TJInfo, String TJCity, String TJLanguages, String TJStartDate, String TJEndDate, String TJDays, String TJPersons, String TJScenicAreas, String TJAddress, String TJTime, String TJStatus, String TJPubTime, String TJCarModel, String Nickname, String TPIC) {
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
        this.TJStatus = TJStatus;
        this.TJPubTime = TJPubTime;
        this.TJCarModel = TJCarModel;
        this.Nickname = Nickname;
        this.TPIC = TPIC;
    }

    /**
     * Leaves every field null until the setters fill it; a bean parceled in this state round-trips
     * as all nulls.
     */
    public TouristDemandBean(){}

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

    public String getTJStatus() {
        return TJStatus;
    }

    public void setTJStatus(String TJStatus) {
        this.TJStatus = TJStatus;
    }

    public String getTJPubTime() {
        return TJPubTime;
    }

    public void setTJPubTime(String TJPubTime) {
        this.TJPubTime = TJPubTime;
    }

    public String getTJCarModel() {
        return TJCarModel;
    }

    public void setTJCarModel(String TJCarModel) {
        this.TJCarModel = TJCarModel;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeString(TJStatus);
        dest.writeString(TJPubTime);
        dest.writeString(TJCarModel);
        dest.writeString(Nickname);
        dest.writeString(TPIC);
    }

    /**
     * Mirrors writeToParcel field by field; adding, removing or reordering a field means changing
     * both methods together.
     */
    protected TouristDemandBean(Parcel in) {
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
        TJStatus = in.readString();
        TJPubTime = in.readString();
        TJCarModel = in.readString();
        Nickname = in.readString();
        TPIC = in.readString();
    }

    /**
     * Android finds this creator through the public static final field named CREATOR, so the name
     * and modifiers must stay as they are for the bean to be unparceled.
     */
    public static final Creator<TouristDemandBean> CREATOR = new Creator<TouristDemandBean>() {
        @Override
        public TouristDemandBean createFromParcel(Parcel in) {
            // Hands the parcel, positioned at this bean's data, to the protected constructor,
            // which consumes exactly seventeen strings.
            return new TouristDemandBean(in);
        }

        @Override
        public TouristDemandBean[] newArray(int size) {
            // Returns an array of nulls; the framework fills its slots itself.
            return new TouristDemandBean[size];
        }
    };

}
