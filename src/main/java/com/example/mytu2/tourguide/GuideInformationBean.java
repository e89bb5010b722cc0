/*
 * Carries one guide's profile as 21 string fields and passes it between Android components as a
 * Parcelable. GuiderPersonnalBasicDetailsActivity reads it from the "GuideInformationBean" extra.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and
 * CREATOR hands that constructor to the framework. Numeric-looking values such as age, price,
 * level and stars stay strings, so callers compare or parse them themselves. FilterFragment4's
 * query selects 21 columns in this same order, ending with IssueNum and TPIC.
 */
package com.example.mytu2.tourguide;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 导游信息
 */

public class GuideInformationBean implements Parcelable {
    /**
     * Nothing in this class checks values, so any field may be null, for example after the empty
     * constructor.
     */
    private String TID;
    private String TGName;
    private String TGSex;
    private String TGAge;
    private String TGServiceYears;
    private String TGCarModel;
    private String TGCarPrice;
    /**
     * GuiderPersonnalBasicDetailsActivity calls equals on this value to map "0", "1" and "2" to a
     * label, so it must be non-null there.
     */
    private String TGLevel;
    private String TGAreaCode;
    private String TGLanguages;
    private String TGExperience;
    private String TGSpeciality;
    private String TGStars;
    private String TGNation;
    /**
     * FilterFragment4 searches this text for the chosen city with indexOf, so city "X" matches any
     * value containing "X". It must be non-null whenever a city filter applies.
     */
    private String TGServiceCitys;
    /**
     * The details activity passes this to Glide as the photo source; when the load fails, the logo
     * is shown.
     */
    private String TGPic;
    private String TGPrice;
    private String IsCheckStatus;
    private String TGIDNum;
    private String IssueNum;
    /**
     * The last field in every constructor and parcel sequence. The query's last column is named
     * TPIC.
     */
    private String TGPic1;


    /**
     * Parameters follow field order, and all are strings, so a swapped argument still compiles.
     * isCheckStatus and issueNum fill IsCheckStatus and IssueNum.
     */
    public GuideInformationBean(String TID, String TGName, String TGSex, String TGAge, String TGServiceYears, String TGCarModel, String TGCarPrice, String TGLevel, String TGAreaCode, String TGLanguages, String TGExperience, String TGSpeciality, String TGStars, String TGNation, String TGServiceCitys, String TGPic, String TGPrice, String isCheckStatus, String TGIDNum, String issueNum, String TGPic1) {
        this.TID = TID;
        this.TGName = TGName;
        this.TGSex = TGSex;
        this.TGAge = TGAge;
        this.TGServiceYears = TGServiceYears;
        this.TGCarModel = TGCarModel;
        this.TGCarPrice = TGCarPrice;
        this.TGLevel = TGLevel;
        this.TGAreaCode = TGAreaCode;
        this.TGLanguages = TGLanguages;
        this.TGExperience = TGExperience;
        this.TGSpeciality = TGSpeciality;
        this.TGStars = TGStars;
        this.TGNation = TGNation;
        this.TGServiceCitys = TGServiceCitys;
        this.TGPic = TGPic;
        this.TGPrice = TGPrice;
        this.IsCheckStatus = isCheckStatus;
        this.TGIDNum = TGIDNum;
        this.IssueNum = issueNum;
        this.TGPic1 = TGPic1;
    }

    /**
     * Leaves every field null; values arrive later through the setters.
     */
    public GuideInformationBean() {
    }

    /**
     * A Parcel stores values by position, not by name, so this sequence must match writeToParcel
     * one to one. A new field has to go in at the same spot in both. A null written with
     * writeString reads back as null.
     */
    protected GuideInformationBean(Parcel in) {
        TID = in.readString();
        TGName = in.readString();
        TGSex = in.readString();
        TGAge = in.readString();
        TGServiceYears = in.readString();
        TGCarModel = in.readString();
        TGCarPrice = in.readString();
        TGLevel = in.readString();
        TGAreaCode = in.readString();
        TGLanguages = in.readString();
        TGExperience = in.readString();
        TGSpeciality = in.readString();
        TGStars = in.readString();
        TGNation = in.readString();
        TGServiceCitys = in.readString();
        TGPic = in.readString();
        TGPrice = in.readString();
        IsCheckStatus = in.readString();
        TGIDNum = in.readString();
        IssueNum = in.readString();
        TGPic1 = in.readString();
    }

    /**
     * The framework looks up this public static field to rebuild beans from a Parcel, for example
     * in getParcelableExtra. newArray supplies typed arrays.
     */
    public static final Creator<GuideInformationBean> CREATOR = new Creator<GuideInformationBean>() {
        @Override
        public GuideInformationBean createFromParcel(Parcel in) {
            return new GuideInformationBean(in);
        }

        @Override
        public GuideInformationBean[] newArray(int size) {
            return new GuideInformationBean[size];
        }
    };

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getTGName() {
        return TGName;
    }

    public void setTGName(String TGName) {
        this.TGName = TGName;
    }

    public String getTGSex() {
        return TGSex;
    }

    public void setTGSex(String TGSex) {
        this.TGSex = TGSex;
    }

    public String getTGAge() {
        return TGAge;
    }

    public void setTGAge(String TGAge) {
        this.TGAge = TGAge;
    }

    public String getTGServiceYears() {
        return TGServiceYears;
    }

    public void setTGServiceYears(String TGServiceYears) {
        this.TGServiceYears = TGServiceYears;
    }

    public String getTGCarModel() {
        return TGCarModel;
    }

    public void setTGCarModel(String TGCarModel) {
        this.TGCarModel = TGCarModel;
    }

    public String getTGCarPrice() {
        return TGCarPrice;
    }

    public void setTGCarPrice(String TGCarPrice) {
        this.TGCarPrice = TGCarPrice;
    }

    public String getTGLevel() {
        return TGLevel;
    }

    public void setTGLevel(String TGLevel) {
        this.TGLevel = TGLevel;
    }

    public String getTGAreaCode() {
        return TGAreaCode;
    }

    public void setTGAreaCode(String TGAreaCode) {
        this.TGAreaCode = TGAreaCode;
    }

    public String getTGLanguages() {
        return TGLanguages;
    }

    public void setTGLanguages(String TGLanguages) {
        this.TGLanguages = TGLanguages;
    }

    public String getTGExperience() {
        return TGExperience;
    }

    public void setTGExperience(String TGExperience) {
        this.TGExperience = TGExperience;
    }

    public String getTGSpeciality() {
        return TGSpeciality;
    }

    public void setTGSpeciality(String TGSpeciality) {
        this.TGSpeciality = TGSpeciality;
    }

    public String getTGStars() {
        return TGStars;
    }

    public void setTGStars(String TGStars) {
        this.TGStars = TGStars;
    }

    public String getTGNation() {
        return TGNation;
    }

    public void setTGNation(String TGNation) {
        this.TGNation = TGNation;
    }

    /**
     * Returns the raw text that the city filter searches. It is not split into separate cities
     * here.
     */
    public String getTGServiceCitys() {
        return TGServiceCitys;
    }

    public void setTGServiceCitys(String TGServiceCitys) {
        this.TGServiceCitys = TGServiceCitys;
    }

    public String getTGPic() {
        return TGPic;
    }

    public void setTGPic(String TGPic) {
        this.TGPic = TGPic;
    }

    public String getTGPrice() {
        return TGPrice;
    }

    public void setTGPrice(String TGPrice) {
        this.TGPrice = TGPrice;
    }

    public String getIsCheckStatus() {
        return IsCheckStatus;
    }

    /**
     * The parameter differs from the field in case, so the plain assignment reaches the field
     * without this.
     */
    public void setIsCheckStatus(String isCheckStatus) {
        IsCheckStatus = isCheckStatus;
    }

    public String getTGIDNum() {
        return TGIDNum;
    }

    public void setTGIDNum(String TGIDNum) {
        this.TGIDNum = TGIDNum;
    }


    public String getIssueNum() {
        return IssueNum;
    }

    public void setIssueNum(String issueNum) {
        IssueNum = issueNum;
    }


    public String getTGPic1() {
        return TGPic1;
    }

    public void setTGPic1(String TGPic1) {
        this.TGPic1 = TGPic1;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 21 fields in declaration order. flags is not used, because every value is a plain
     * string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TID);
        dest.writeString(TGName);
        dest.writeString(TGSex);
        dest.writeString(TGAge);
        dest.writeString(TGServiceYears);
        dest.writeString(TGCarModel);
        dest.writeString(TGCarPrice);
        dest.writeString(TGLevel);
        dest.writeString(TGAreaCode);
        dest.writeString(TGLanguages);
        dest.writeString(TGExperience);
        dest.writeString(TGSpeciality);
        dest.writeString(TGStars);
        dest.writeString(TGNation);
        dest.writeString(TGServiceCitys);
        dest.writeString(TGPic);
        dest.writeString(TGPrice);
        dest.writeString(IsCheckStatus);
        dest.writeString(TGIDNum);
        dest.writeString(IssueNum);
        dest.writeString(TGPic1);
    }

}
