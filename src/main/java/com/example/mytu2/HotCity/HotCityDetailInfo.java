/*
 * Holds one area row as ten public String fields, AreaCode through ExplainNum. The constructor
 * takes them in the column order that the fragments' detail queries select. getHotCityDetail
 * returns lists of these, handler stores them for the right-hand list, and a picked one is posted
 * whole on EventBus.
 */
package com.example.mytu2.HotCity;

import java.io.Serializable;

/**
 * Serializable lets instances be written with standard Java serialization; every field is a
 * String, so nothing extra is needed for that.
 */
public class HotCityDetailInfo implements Serializable {
    public String AreaCode;
    public String AreaName;
    public String isHot;
    public String AreaLanguage;
    public String ANation;
    public String ParentAreaCode;
    public String isLeve;
    public String ACPic;
    /**
     * SANum and ExplainNum stay Strings, matching the queries, which compare SANum with the text
     * '0'.
     */
    public String SANum;
    public String ExplainNum;

    @Override
    public String toString() {
        // Prints every field as name='value' under a HotCityInfo label. The foreign tab's logging
        // of a detail list relies on this through String.valueOf.
        return "HotCityInfo{" +
                "AreaCode='" + AreaCode + '\'' +
                ", AreaName='" + AreaName + '\'' +
                ", isHot='" + isHot + '\'' +
                ", AreaLanguage='" + AreaLanguage + '\'' +
                ", ANation='" + ANation + '\'' +
                ", ParentAreaCode='" + ParentAreaCode + '\'' +
                ", isLeve='" + isLeve + '\'' +
                ", ACPic='" + ACPic + '\'' +
                ", SANum='" + SANum + '\'' +
                ", ExplainNum='" + ExplainNum + '\'' +
                '}';
    }

    /**
     * Copies each argument without checks, so any field may be null.
     */
    public HotCityDetailInfo(String areaCode, String areaName, String isHot, String areaLanguage, String ANation, String parentAreaCode, String isLeve, String ACPic, String SANum, String explainNum) {
        AreaCode = areaCode;
        AreaName = areaName;
        this.isHot = isHot;
        AreaLanguage = areaLanguage;
        this.ANation = ANation;
        ParentAreaCode = parentAreaCode;
        this.isLeve = isLeve;
        this.ACPic = ACPic;
        this.SANum = SANum;
        ExplainNum = explainNum;
    }

    public String getAreaLanguage() {
        return AreaLanguage;
    }

    public void setAreaLanguage(String areaLanguage) {
        AreaLanguage = areaLanguage;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setANation(String ANation) {
        this.ANation = ANation;
    }

    public void setParentAreaCode(String parentAreaCode) {
        ParentAreaCode = parentAreaCode;
    }

    public void setIsLeve(String isLeve) {
        this.isLeve = isLeve;
    }

    public void setACPic(String ACPic) {
        this.ACPic = ACPic;
    }

    public void setSANum(String SANum) {
        this.SANum = SANum;
    }

    public void setExplainNum(String explainNum) {
        ExplainNum = explainNum;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public String getAreaName() {
        return AreaName;
    }

    public String getIsHot() {
        return isHot;
    }

    public String getANation() {
        return ANation;
    }

    public String getParentAreaCode() {
        return ParentAreaCode;
    }

    public String getIsLeve() {
        return isLeve;
    }

    public String getACPic() {
        return ACPic;
    }

    public String getSANum() {
        return SANum;
    }

    public String getExplainNum() {
        return ExplainNum;
    }
}
