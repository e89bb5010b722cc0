/*
 * Serializable holder for one account record: fourteen public string fields set by the
 * constructor, a getter and a setter for each, and a toString that prints all of them. Since the
 * fields are public, direct access and the accessors read and write the same values. Being
 * Serializable, an instance can be put whole into an Intent extra or Bundle.
 */
package com.example.mytu2.SettingPage;

import java.io.Serializable;

public class FastUserInfo implements Serializable{

    /**
     * Every field is a String, including times and flags, so nothing is parsed or checked on
     * assignment.
     */
    public String TID;  //唯一ID
    public String RegistrateTime;
    public String MobilePhone;
    public String Email;
    public String Password;
    public String IsEffective;
    public String CheckCode;
    public String CheckTime;
    public String HXPassword;
    public String AID; //编号
    public String ANAME;  //名称
    public String AreaCode; //区号
    public String AType;    //分类

    /**
     * All fourteen parameters are positional Strings, so swapped arguments still compile;
     * TPAreaCode comes last here although its field is declared after the constructor.
     */
    public FastUserInfo(String TID, String registrateTime, String mobilePhone, String email, String password, String isEffective, String checkCode, String checkTime, String HXPassword,String AID,String ANAME,String areaCode,String AType, String TPAreaCode) {
        this.TID = TID;
        // Fields named differently from their parameter (capital first letter) are assigned
        // without this; the same-named ones need this or the parameter would be assigned to
        // itself.
        RegistrateTime = registrateTime;
        MobilePhone = mobilePhone;
        Email = email;
        Password = password;
        IsEffective = isEffective;
        CheckCode = checkCode;
        CheckTime = checkTime;
        this.HXPassword = HXPassword;
        this.AID = AID;
        this.ANAME = ANAME;
        AreaCode = areaCode;
        this.AType = AType;
        this.TPAreaCode = TPAreaCode;
    }

    public String TPAreaCode;   //区号

    public String getTID() {
        return TID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getRegistrateTime() {
        return RegistrateTime;
    }

    public void setRegistrateTime(String registrateTime) {
        RegistrateTime = registrateTime;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getIsEffective() {
        return IsEffective;
    }

    public void setIsEffective(String isEffective) {
        IsEffective = isEffective;
    }

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String checkCode) {
        CheckCode = checkCode;
    }

    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String checkTime) {
        CheckTime = checkTime;
    }

    public String getHXPassword() {
        return HXPassword;
    }

    public void setHXPassword(String HXPassword) {
        this.HXPassword = HXPassword;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public String getANAME() {
        return ANAME;
    }

    public void setANAME(String ANAME) {
        this.ANAME = ANAME;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    public String getAType() {
        return AType;
    }

    public void setAType(String AType) {
        this.AType = AType;
    }

    public String getTPAreaCode() {
        return TPAreaCode;
    }

    public void setTPAreaCode(String TPAreaCode) {
        this.TPAreaCode = TPAreaCode;
    }

    /**
     * Fields appear in constructor parameter order, and a null field prints as null.
     */
    @Override
    public String toString() {
        return "FastUserInfo{" +
                "TID='" + TID + '\'' +
                ", RegistrateTime='" + RegistrateTime + '\'' +
                ", MobilePhone='" + MobilePhone + '\'' +
                ", Email='" + Email + '\'' +
                ", Password='" + Password + '\'' +
                ", IsEffective='" + IsEffective + '\'' +
                ", CheckCode='" + CheckCode + '\'' +
                ", CheckTime='" + CheckTime + '\'' +
                ", HXPassword='" + HXPassword + '\'' +
                ", AID='" + AID + '\'' +
                ", ANAME='" + ANAME + '\'' +
                ", AreaCode='" + AreaCode + '\'' +
                ", AType='" + AType + '\'' +
                ", TPAreaCode='" + TPAreaCode + '\'' +
                '}';
    }
}
