/*
 * Holds one issue record as ten string fields, each with a plain getter and setter. Nothing is
 * checked or converted, so a caller fills the record field by field and reads the same strings
 * back.
 */
package com.example.mytu2.WebService;

public class ScencenIssue {

/**
 * No field is initialised, so each getter returns null until its setter has been called; getters
 * and setters are interleaved out of field order but each touches only its own field.
 */
private  String ISSUEID;
private  String IID;
private  String IType;
private  String IInfo;
private  String IMan;
private  String IScope;
private  String ITimeLimit;
private  String ILng;
private  String ILat;
private  String AID;


    public String getAID() {
        return AID;
    }

    public String getIID() {
        return IID;
    }

    public String getIInfo() {
        return IInfo;
    }

    public String getIMan() {
        return IMan;
    }

    public String getIScope() {
        return IScope;
    }

    public String getITimeLimit() {
        return ITimeLimit;
    }

    public String getIType() {
        return IType;
    }

    public String getILng() {
        return ILng;
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public void setIID(String IID) {
        this.IID = IID;
    }

    public String getILat() {
        return ILat;
    }

    public void setIInfo(String IInfo) {
        this.IInfo = IInfo;
    }

    public void setILat(String ILat) {
        this.ILat = ILat;
    }

    public void setILng(String ILng) {
        this.ILng = ILng;
    }

    public String getISSUEID() {
        return ISSUEID;
    }

    public void setIMan(String IMan) {
        this.IMan = IMan;
    }

    public void setIScope(String IScope) {
        this.IScope = IScope;
    }

    public void setISSUEID(String ISSUEID) {
        this.ISSUEID = ISSUEID;
    }

    public void setITimeLimit(String ITimeLimit) {
        this.ITimeLimit = ITimeLimit;
    }

    public void setIType(String IType) {
        this.IType = IType;
    }
}
