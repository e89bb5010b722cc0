/*
 * Holds one record of 34 String properties, each with a plain getter and setter. Nothing is
 * computed, validated or converted here. An instance is either built all at once through the full
 * constructor, or created empty and filled through setters. Because every value is kept as text,
 * any caller that needs a number or a yes/no value must parse it and deal with null or malformed
 * text itself.
 */
package com.example.mytu2.bean;

public class AreaLightBean {

    /**
     * id and aid are separate fields, and nothing in this class ties them together or keeps them
     * equal.
     */
    private String id;
    private String aid;
    private String aname;
    private String asimpleRemark;
    private String aintroduction;
    private String alng;
    private String alat;
    private String amax;
    private String amin;
    private String astarLevel;
    private String atourType;
    private String aaddress;
    private String atickets;
    private String aopenTime;
    private String ahotSeason;
    private String aisHot;
    private String aMustplaylist;
    private String areacode;
    private String recommend;
    private String areasort;
    private String isresources;
    private String alanguage;
    private String anation;
    /**
     * isshowelv and isshowvectorline are Strings rather than booleans, so any check on them has to
     * compare text instead of testing a truth value.
     */
    private String isshowelv;
    private String isshowvectorline;
    private String spotnum;
    private String spotwavnum;
    private String playdistance;
    private String AENAME;
    private String AESIMPLEREMARK;
    private String AEINTRODUCTION;
    private String ALNAME;
    private String ALSIMPLEREMARK;
    private String ALINTRODUCTION;

    /**
     * Assigns the 34 arguments by position, in the same order as the field declarations. Since
     * every parameter is a String, swapping two arguments still compiles and silently stores
     * values in the wrong fields. For example, the sixth argument always lands in alng and the
     * seventh in alat, so callers must match this exact order.
     */
    public AreaLightBean(String id, String aid, String aname, String asimpleRemark, String aintroduction, String alng, String alat, String amax, String amin, String astarLevel, String atourType, String aaddress, String atickets, String aopenTime, String ahotSeason, String aisHot, String aMustplaylist, String areacode, String recommend, String areasort, String isresources, String alanguage, String anation, String isshowelv, String isshowvectorline, String spotnum, String spotwavnum, String playdistance, String AENAME, String AESIMPLEREMARK, String AEINTRODUCTION, String ALNAME, String ALSIMPLEREMARK, String ALINTRODUCTION) {
        this.id = id;
        this.aid = aid;
        this.aname = aname;
        this.asimpleRemark = asimpleRemark;
        this.aintroduction = aintroduction;
        this.alng = alng;
        this.alat = alat;
        this.amax = amax;
        this.amin = amin;
        this.astarLevel = astarLevel;
        this.atourType = atourType;
        this.aaddress = aaddress;
        this.atickets = atickets;
        this.aopenTime = aopenTime;
        this.ahotSeason = ahotSeason;
        this.aisHot = aisHot;
        this.aMustplaylist = aMustplaylist;
        this.areacode = areacode;
        this.recommend = recommend;
        this.areasort = areasort;
        this.isresources = isresources;
        this.alanguage = alanguage;
        this.anation = anation;
        this.isshowelv = isshowelv;
        this.isshowvectorline = isshowvectorline;
        this.spotnum = spotnum;
        this.spotwavnum = spotwavnum;
        this.playdistance = playdistance;
        this.AENAME = AENAME;
        this.AESIMPLEREMARK = AESIMPLEREMARK;
        this.AEINTRODUCTION = AEINTRODUCTION;
        this.ALNAME = ALNAME;
        this.ALSIMPLEREMARK = ALSIMPLEREMARK;
        this.ALINTRODUCTION = ALINTRODUCTION;
    }

    /**
     * Leaves all 34 fields null. Any getter called before its matching setter returns null, so
     * readers of a partly filled instance must allow for that.
     */
    public AreaLightBean(){}


    public String getId() {
        return id;
    }

    /**
     * Like every setter here, this stores the argument as given, including null or an empty
     * string, and changes no other field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getAsimpleRemark() {
        return asimpleRemark;
    }

    public void setAsimpleRemark(String asimpleRemark) {
        this.asimpleRemark = asimpleRemark;
    }

    public String getAintroduction() {
        return aintroduction;
    }

    public void setAintroduction(String aintroduction) {
        this.aintroduction = aintroduction;
    }

    public String getAlng() {
        return alng;
    }

    public void setAlng(String alng) {
        this.alng = alng;
    }

    public String getAlat() {
        return alat;
    }

    public void setAlat(String alat) {
        this.alat = alat;
    }

    public String getAmax() {
        return amax;
    }

    public void setAmax(String amax) {
        this.amax = amax;
    }

    public String getAmin() {
        return amin;
    }

    public void setAmin(String amin) {
        this.amin = amin;
    }

    public String getAstarLevel() {
        return astarLevel;
    }

    public void setAstarLevel(String astarLevel) {
        this.astarLevel = astarLevel;
    }

    public String getAtourType() {
        return atourType;
    }

    public void setAtourType(String atourType) {
        this.atourType = atourType;
    }

    public String getAaddress() {
        return aaddress;
    }

    public void setAaddress(String aaddress) {
        this.aaddress = aaddress;
    }

    public String getAtickets() {
        return atickets;
    }

    public void setAtickets(String atickets) {
        this.atickets = atickets;
    }

    public String getAopenTime() {
        return aopenTime;
    }

    public void setAopenTime(String aopenTime) {
        this.aopenTime = aopenTime;
    }

    public String getAhotSeason() {
        return ahotSeason;
    }

    public void setAhotSeason(String ahotSeason) {
        this.ahotSeason = ahotSeason;
    }

    public String getAisHot() {
        return aisHot;
    }

    public void setAisHot(String aisHot) {
        this.aisHot = aisHot;
    }

    /**
     * The accessor names follow the field's lowercase first letter: the field aMustplaylist gets
     * getaMustplaylist and setaMustplaylist, not getAMustplaylist. Code that finds this property
     * by accessor name must use exactly that spelling.
     */
    public String getaMustplaylist() {
        return aMustplaylist;
    }

    public void setaMustplaylist(String aMustplaylist) {
        this.aMustplaylist = aMustplaylist;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getAreasort() {
        return areasort;
    }

    public void setAreasort(String areasort) {
        this.areasort = areasort;
    }

    public String getIsresources() {
        return isresources;
    }

    public void setIsresources(String isresources) {
        this.isresources = isresources;
    }

    public String getAlanguage() {
        return alanguage;
    }

    public void setAlanguage(String alanguage) {
        this.alanguage = alanguage;
    }

    public String getAnation() {
        return anation;
    }

    public void setAnation(String anation) {
        this.anation = anation;
    }

    public String getIsshowelv() {
        return isshowelv;
    }

    public void setIsshowelv(String isshowelv) {
        this.isshowelv = isshowelv;
    }

    public String getIsshowvectorline() {
        return isshowvectorline;
    }

    public void setIsshowvectorline(String isshowvectorline) {
        this.isshowvectorline = isshowvectorline;
    }

    public String getSpotnum() {
        return spotnum;
    }

    public void setSpotnum(String spotnum) {
        this.spotnum = spotnum;
    }

    public String getSpotwavnum() {
        return spotwavnum;
    }

    public void setSpotwavnum(String spotwavnum) {
        this.spotwavnum = spotwavnum;
    }

    public String getPlaydistance() {
        return playdistance;
    }

    public void setPlaydistance(String playdistance) {
        this.playdistance = playdistance;
    }

    /**
     * The six upper-case fields keep their case in their accessors. getAENAME is therefore a
     * different value from getAname, which reads the field aname, and the two are never
     * synchronised.
     */
    public String getAENAME() {
        return AENAME;
    }

    public void setAENAME(String AENAME) {
        this.AENAME = AENAME;
    }

    public String getAESIMPLEREMARK() {
        return AESIMPLEREMARK;
    }

    public void setAESIMPLEREMARK(String AESIMPLEREMARK) {
        this.AESIMPLEREMARK = AESIMPLEREMARK;
    }

    public String getAEINTRODUCTION() {
        return AEINTRODUCTION;
    }

    public void setAEINTRODUCTION(String AEINTRODUCTION) {
        this.AEINTRODUCTION = AEINTRODUCTION;
    }

    public String getALNAME() {
        return ALNAME;
    }

    public void setALNAME(String ALNAME) {
        this.ALNAME = ALNAME;
    }

    public String getALSIMPLEREMARK() {
        return ALSIMPLEREMARK;
    }

    public void setALSIMPLEREMARK(String ALSIMPLEREMARK) {
        this.ALSIMPLEREMARK = ALSIMPLEREMARK;
    }

    public String getALINTRODUCTION() {
        return ALINTRODUCTION;
    }

    /**
     * This is the last of the 34 setters. Adding a field means adding a matching constructor
     * parameter in the same position, or the full constructor will no longer set it.
     */
    public void setALINTRODUCTION(String ALINTRODUCTION) {
        this.ALINTRODUCTION = ALINTRODUCTION;
    }
}
