/*
 * Mutable row for one group member, filled by setters from a query result and read by the map
 * screen, among others. Coordinates and elevation stay strings, so readers parse them and must
 * cope with null or non-numeric text. TID is a primitive int that reads 0 until set, while the two
 * Date fields stay null until set.
 */
package com.example.mytu2.ContactsButton;

import java.util.Date;

/**
 * 群成员：基本资料、群昵称、电话、最后位置(经纬度、高程为字符串)、是否群主("1")、最后在线时间
 */
public class TouristBaseInfo {
    /**
     * Text form of a decimal degree. BDToArcgisActivity parses it with Double.valueOf and skips
     * the member when that throws.
     */
    private String longitude;
    private String latitude;
    private String elevation;
    private String TName;
    private String TPIC;
    /**
     * The group nickname. The map label prefers it over TName when it is non-empty.
     */
    private String staffname;
    private String nickname;
    private String signature;
    private String sex;
    private Date addDate;
    private String categories;
    private String QQ;
    private String WX;
    /**
     * A primitive int, so a row built without setTID reports 0.
     */
    private int TID;
    private String phonenumber;
    private String maingroup;
    private Date birthday;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getElevation() {
        return elevation;
    }

    public void setElevation(String elevation) {
        this.elevation = elevation;
    }

    public String getTName() {
        return TName;
    }

    public void setTName(String TName) {
        this.TName = TName;
    }

    public String getTPIC() {
        return TPIC;
    }

    public void setTPIC(String TPIC) {
        this.TPIC = TPIC;
    }

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAddDate(Date addDate) {
        this.addDate = addDate;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public void setWX(String WX) {
        this.WX = WX;
    }

    public int getTID() {
        return TID;
    }

    public void setTID(int TID) {
        this.TID = TID;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }

    public String getMaingroup() {
        return maingroup;
    }

    public void setMaingroup(String maingroup) {
        this.maingroup = maingroup;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }
}
