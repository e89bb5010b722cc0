/*
 * Holds eight String values that are either set together by the full constructor or filled one by
 * one through setters. No value is parsed, checked or derived from another, so RPTime and the rest
 * come back exactly as they were stored.
 */
package com.example.mytu2.bean;

public class CityRaidersBean {

    private String RCode;
    private String RTitle;
    private String RContent;
    private String RPic;
    private String RPTime;
    private String RAuthor;
    private String RFromUrl;
    private String RType;

    /**
     * Takes the eight values by position, in field order. All are Strings, so swapped arguments
     * compile without complaint and land in the wrong fields.
     */
    public CityRaidersBean(String RCode, String RTitle, String RContent, String RPic, String RPTime, String RAuthor, String RFromUrl, String RType) {
        this.RCode = RCode;
        this.RTitle = RTitle;
        this.RContent = RContent;
        this.RPic = RPic;
        this.RPTime = RPTime;
        this.RAuthor = RAuthor;
        this.RFromUrl = RFromUrl;
        this.RType = RType;
    }

    /**
     * Leaves every field null until the matching setter is called.
     */
    public CityRaidersBean(){}

    public String getRCode() {
        return RCode;
    }

    public void setRCode(String RCode) {
        this.RCode = RCode;
    }

    public String getRTitle() {
        return RTitle;
    }

    public void setRTitle(String RTitle) {
        this.RTitle = RTitle;
    }

    public String getRContent() {
        return RContent;
    }

    public void setRContent(String RContent) {
        this.RContent = RContent;
    }

    public String getRPic() {
        return RPic;
    }

    public void setRPic(String RPic) {
        this.RPic = RPic;
    }

    public String getRPTime() {
        return RPTime;
    }

    public void setRPTime(String RPTime) {
        this.RPTime = RPTime;
    }

    public String getRAuthor() {
        return RAuthor;
    }

    public void setRAuthor(String RAuthor) {
        this.RAuthor = RAuthor;
    }

    public String getRFromUrl() {
        return RFromUrl;
    }

    public void setRFromUrl(String RFromUrl) {
        this.RFromUrl = RFromUrl;
    }

    public String getRType() {
        return RType;
    }

    public void setRType(String RType) {
        this.RType = RType;
    }
}
