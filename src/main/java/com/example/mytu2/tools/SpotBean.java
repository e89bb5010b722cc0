/*
 * Holds one scenic-spot record as plain String fields: an identifier pair, name, short remark and
 * introduction in a default, an English and a local-language set, position values, and descriptive
 * attributes such as star level, address, tickets, opening time, season, hot flag and version. A
 * bean is filled either all at once through the 24-argument constructor or field by field through
 * the no-arg constructor and the setters. No method parses, checks or converts a value, so any
 * numeric or flag meaning is left to the code that reads it.
 */
package com.example.mytu2.tools;

/**
 * Mutable with no synchronization, so one instance shared between threads needs outside
 * coordination.
 */
public class SpotBean {
    /**
     * id and sid are two separate identifiers; nothing here relates them or requires either to be
     * set.
     */
    private String id;
    private String sid;
    private String sname;//景点名字
    private String ssimpleRemark;//简单备注
    private String sintroduction;//详细介绍
    private String sEname;//英文景点名字
    private String sEsimpleRemark;//英文简单备注
    private String sEintroduction;//英文详细介绍
    private String sLname;//当地语言景点名字
    private String sLsimpleRemark;//当地语言简单备注
    private String sLintroduction;//当地语言详细介绍
    /**
     * Coordinates are kept as text, so a reader needing numbers must parse them and deal with null
     * or malformed strings itself.
     */
    private String slng;//景点坐标
    private String slat;
    private String selv;
    private String smax;
    private String smin;
    /**
     * Star level, tickets and the hot flag are text as well; this class defines no allowed values
     * for them.
     */
    private String sstarLevel;// 星级别
    private String stourType;
    private String saddress;//景点的地址
    private String stickets;//门票价格
    private String sopenTime;//营业时间
    private String shotSeason;//最佳旅游季节
    private String sisHot;//是否为热门
    private String sversion;//版本号

    /**
     * 景点类
     */
    public SpotBean(String id, String sid, String sname, String ssimpleRemark, String sintroduction, String sEname, String sEsimpleRemark, String sEintroduction, String sLname, String sLsimpleRemark, String sLintroduction, String slng, String slat, String selv, String smax, String smin, String sstarLevel, String stourType, String saddress, String stickets, String sopenTime, String shotSeason, String sisHot, String sversion) {
        // Each assignment copies the same-named parameter. All 24 parameters are String and are
        // listed in field order, so two swapped arguments still compile and silently fill the
        // wrong fields.
        this.id = id;
        this.sid = sid;
        this.sname = sname;
        this.ssimpleRemark = ssimpleRemark;
        this.sintroduction = sintroduction;
        this.sEname = sEname;
        this.sEsimpleRemark = sEsimpleRemark;
        this.sEintroduction = sEintroduction;
        this.sLname = sLname;
        this.sLsimpleRemark = sLsimpleRemark;
        this.sLintroduction = sLintroduction;
        this.slng = slng;
        this.slat = slat;
        this.selv = selv;
        this.smax = smax;
        this.smin = smin;
        this.sstarLevel = sstarLevel;
        this.stourType = stourType;
        this.saddress = saddress;
        this.stickets = stickets;
        this.sopenTime = sopenTime;
        this.shotSeason = shotSeason;
        this.sisHot = sisHot;
        this.sversion = sversion;
    }

    /**
     * The selv accessors sit apart from the slng and slat pair; like every setter here, they store
     * the value unchanged, null included.
     */
    public void setSelv(String selv) {
        this.selv = selv;
    }

    public String getSelv() {
        return selv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Leaves every field null, so each getter returns null until its setter has been called.
     */
    public SpotBean() {

    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSsimpleRemark() {
        return ssimpleRemark;
    }

    public void setSsimpleRemark(String ssimpleRemark) {
        this.ssimpleRemark = ssimpleRemark;
    }

    public String getSintroduction() {
        return sintroduction;
    }

    public void setSintroduction(String sintroduction) {
        this.sintroduction = sintroduction;
    }

    /**
     * Accessors for the English and local-language fields keep the field's lowercase s before the
     * capital, giving getsEname and setsLname rather than getSEname, so code that looks them up by
     * name must use this spelling.
     */
    public String getsEname() {
        return sEname;
    }

    public void setsEname(String sEname) {
        this.sEname = sEname;
    }

    public String getsEsimpleRemark() {
        return sEsimpleRemark;
    }

    public void setsEsimpleRemark(String sEsimpleRemark) {
        this.sEsimpleRemark = sEsimpleRemark;
    }

    public String getsEintroduction() {
        return sEintroduction;
    }

    public void setsEintroduction(String sEintroduction) {
        this.sEintroduction = sEintroduction;
    }

    public String getsLname() {
        return sLname;
    }

    public void setsLname(String sLname) {
        this.sLname = sLname;
    }

    public String getsLsimpleRemark() {
        return sLsimpleRemark;
    }

    public void setsLsimpleRemark(String sLsimpleRemark) {
        this.sLsimpleRemark = sLsimpleRemark;
    }

    public String getsLintroduction() {
        return sLintroduction;
    }

    public void setsLintroduction(String sLintroduction) {
        this.sLintroduction = sLintroduction;
    }

    public String getSlng() {
        return slng;
    }

    public void setSlng(String slng) {
        this.slng = slng;
    }

    public String getSlat() {
        return slat;
    }

    public void setSlat(String slat) {
        this.slat = slat;
    }

    public String getSmax() {
        return smax;
    }

    public void setSmax(String smax) {
        this.smax = smax;
    }

    public String getSmin() {
        return smin;
    }

    public void setSmin(String smin) {
        this.smin = smin;
    }

    public String getSstarLevel() {
        return sstarLevel;
    }

    public void setSstarLevel(String sstarLevel) {
        this.sstarLevel = sstarLevel;
    }

    public String getStourType() {
        return stourType;
    }

    public void setStourType(String stourType) {
        this.stourType = stourType;
    }

    public String getSaddress() {
        return saddress;
    }

    public void setSaddress(String saddress) {
        this.saddress = saddress;
    }

    public String getStickets() {
        return stickets;
    }

    public void setStickets(String stickets) {
        this.stickets = stickets;
    }

    public String getSopenTime() {
        return sopenTime;
    }

    public void setSopenTime(String sopenTime) {
        this.sopenTime = sopenTime;
    }

    public String getShotSeason() {
        return shotSeason;
    }

    public void setShotSeason(String shotSeason) {
        this.shotSeason = shotSeason;
    }

    /**
     * Returns the hot flag as stored; which strings mean hot is decided by the caller, not here.
     */
    public String getSisHot() {
        return sisHot;
    }

    public void setSisHot(String sisHot) {
        this.sisHot = sisHot;
    }

    /**
     * Version is returned as given; no comparison or ordering of versions happens in this class.
     */
    public String getSversion() {
        return sversion;
    }

    public void setSversion(String sversion) {
        this.sversion = sversion;
    }
}
