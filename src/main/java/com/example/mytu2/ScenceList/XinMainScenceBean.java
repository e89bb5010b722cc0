/*
 * Holds one area record as plain strings: native and foreign-language names and texts, location,
 * visiting times, tickets, flags, and fields that each hold several values. It has only the
 * default constructor, and each getter returns its field while each setter assigns it, so unset
 * fields read as null. The names aid, aname, asimpleRemark, aintroduction, apic, alng and alat
 * match the area table columns that SpotLoader queries.
 */
package com.example.mytu2.ScenceList;

public class XinMainScenceBean {
    private String aid;//	景区id
    private String aname;//	真实名称
    private String asimpleRemark;//	简单介绍
    private String aintroduction;//	具体介绍
    private String aEname;//	外文名称
    private String aEsimpleRemark;//	外文简介
    private String aEintroduction;//	外文介绍
    private String apic;//	景区图片
    /**
     * Longitude and latitude are stored as text, so they must be parsed before any distance or map
     * arithmetic.
     */
    private String alng;//	经度
    private String alat;//	纬度
    /**
     * Both durations are strings with no unit fixed by this class.
     */
    private String amax;//	最长推荐游玩时间
    private String amin;//	最短推荐游玩时间
    private String astarLevel;//	星级
    private String atourType;//	浏览，住宿，交通，交友
    private String aaddress;//	景区地址
    private String atickets;//	门票
    private String aopenTime;//	开放时间
    private String ahotSeason;//	夏季，淡季，旺季，严冬
    /**
     * This flag, like iscooperation, recommend and aisResources, is a String rather than a
     * boolean, so checks must compare the stored text.
     */
    private String aisHot;//	是否热门
    /**
     * Several area ids share this single string, and the class never splits them, so callers must
     * split them using whatever separator the data uses.
     */
    private String aMustplaylist;//	必玩路线(多个景区id)
    private String areacode;//	城市编号
    private String iscooperation;//	是否合作
    private String recommend;//	是否推荐
    /**
     * The sort value is stored as text: compared as strings, 10 sorts before 9, so parse it before
     * ordering areas.
     */
    private String areasort;//	景区排序
    private String aisResources;//	是否有资源
    /**
     * Like anation, this holds several values in one string and is not split here.
     */
    private String alanguage;//	景区提供语言(多个)
    private String anation;//	景区提供服务的适合国别(多个)
    private String aisheavy;//	景区游玩热度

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

    /**
     * The accessor keeps the lowercase a, as in getaEname, and java.beans introspection derives
     * the property name aEname from it. Renaming it to getAEname would make the derived name
     * AEname, so keep these names if anything maps fields by accessor.
     */
    public String getaEname() {
        return aEname;
    }

    public void setaEname(String aEname) {
        this.aEname = aEname;
    }

    public String getaEsimpleRemark() {
        return aEsimpleRemark;
    }

    public void setaEsimpleRemark(String aEsimpleRemark) {
        this.aEsimpleRemark = aEsimpleRemark;
    }

    public String getaEintroduction() {
        return aEintroduction;
    }

    public void setaEintroduction(String aEintroduction) {
        this.aEintroduction = aEintroduction;
    }

    public String getApic() {
        return apic;
    }

    public void setApic(String apic) {
        this.apic = apic;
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
     * getaMustplaylist follows the same lowercase-a naming as getaEname, so introspection derives
     * the property name aMustplaylist from it.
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

    public String getIscooperation() {
        return iscooperation;
    }

    public void setIscooperation(String iscooperation) {
        this.iscooperation = iscooperation;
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

    public String getAisResources() {
        return aisResources;
    }

    public void setAisResources(String aisResources) {
        this.aisResources = aisResources;
    }

    /**
     * Returns the multi-valued string exactly as stored; splitting it is left to the caller.
     */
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

    public String getAisheavy() {
        return aisheavy;
    }

    public void setAisheavy(String aisheavy) {
        this.aisheavy = aisheavy;
    }
}
