/*
 * Holds one information item tied to a scenic area as fifteen strings. Callers set them all at
 * once through the full constructor, or one by one through the setters on an empty object. Nothing
 * is validated or converted, so scope, lifetime, deletion and coordinate values stay text.
 */
package com.example.mytu2.tools;

public class Areasmassage {
    /**
     * Three identifiers coexist here: IID, ID and Notice_ID. Each has its own accessor, and none
     * is derived from another.
     */
    private String IID;//ID,
    private String AID;//景点ID,
    private String IType;//信息类型,
    private String IInfo;//详细信息,
    private String ITime;//该信息的时间,
    /**
     * Scope is a string, so checking it against 1 to 7 needs parsing first. This class does not
     * enforce the range.
     */
    private String IScope;//可见范围(1 - 7),
    private String IMan;//发布人,
    /**
     * The lifetime in days is text, and so is ITime. Computing an expiry means parsing both.
     */
    private String ITimeLimit;//生命周期(单位：天),
    private String IsEffective;//是否有效(可移除信息),
    private String ILNG;//所在经度,
    private String ILAT;//所在纬度,
    /**
     * Compare with the string "0" or "1". A null Del, as left by the empty constructor, matches
     * neither.
     */
    private String Del;//是否删除，‘0’正常，‘1’删除,
    private String Notice_ID;//信息推送表对应的ID,
    private String ID;//UID,
    private String IName;

    /**
     * Parameters follow field order, and all are String, so a swapped pair still compiles. Each
     * parameter differs from its field by a lower-case first letter, so no this. prefix is needed.
     */
    public Areasmassage(String iID, String aID, String iType, String iInfo, String iTime, String iScope, String iMan, String iTimeLimit, String isEffective, String iLNG, String iLAT, String del, String notice_ID, String iD, String iName) {
        IID = iID;
        AID = aID;
        IType = iType;
        IInfo = iInfo;
        ITime = iTime;
        IScope = iScope;
        IMan = iMan;
        ITimeLimit = iTimeLimit;
        IsEffective = isEffective;
        ILNG = iLNG;
        ILAT = iLAT;
        Del = del;
        Notice_ID = notice_ID;
        ID = iD;
        IName = iName;
    }
    /**
     * Leaves all fields null, so the object is filled through the setters.
     */
    public Areasmassage() {
    }
    public String getIID() {
        return IID;
    }

    public void setIID(String iID) {
        IID = iID;
    }

    public String getAID() {
        return AID;
    }

    public void setAID(String aID) {
        AID = aID;
    }

    public String getIType() {
        return IType;
    }

    public void setIType(String iType) {
        IType = iType;
    }

    public String getIInfo() {
        return IInfo;
    }

    public void setIInfo(String iInfo) {
        IInfo = iInfo;
    }

    public String getITime() {
        return ITime;
    }

    public void setITime(String iTime) {
        ITime = iTime;
    }

    public String getIScope() {
        return IScope;
    }

    public void setIScope(String iScope) {
        IScope = iScope;
    }

    public String getIMan() {
        return IMan;
    }

    public void setIMan(String iMan) {
        IMan = iMan;
    }

    public String getITimeLimit() {
        return ITimeLimit;
    }

    public void setITimeLimit(String iTimeLimit) {
        ITimeLimit = iTimeLimit;
    }

    /**
     * The getter is named after the capitalised field as getIsEffective and returns the stored
     * String, not a boolean.
     */
    public String getIsEffective() {
        return IsEffective;
    }

    public void setIsEffective(String isEffective) {
        IsEffective = isEffective;
    }

    public String getILNG() {
        return ILNG;
    }

    public void setILNG(String iLNG) {
        ILNG = iLNG;
    }

    public String getILAT() {
        return ILAT;
    }

    public void setILAT(String iLAT) {
        ILAT = iLAT;
    }

    public String getDel() {
        return Del;
    }

    public void setDel(String del) {
        Del = del;
    }

    public String getNotice_ID() {
        return Notice_ID;
    }

    public void setNotice_ID(String notice_ID) {
        Notice_ID = notice_ID;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        ID = iD;
    }

    public String getIName() {
        return IName;
    }

    public void setIName(String iName) {
        IName = iName;
    }


}
