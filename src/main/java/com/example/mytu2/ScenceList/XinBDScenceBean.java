/*
 * Holds one spot record as plain strings, mixing spot columns with area-level details such as star
 * level, tickets and opening time, plus media, audience and spare fields. The class has only the
 * default constructor and direct accessors, so every field stays null until its setter is called.
 */
package com.example.mytu2.ScenceList;

public class XinBDScenceBean {
    //景点基本信息表
    private String sid;//景点id
    /**
     * Links a spot to its area: this is the only field here that shares its name with a field of
     * XinMainScenceBean.
     */
    private String aid;//景区id
    private String sname;//景点名称
    private String ssimpleremark;//景点的简要描述
    private String sintroduction;//景点的具体描述
    /**
     * Coordinates are stored as text, so callers must parse them before doing any arithmetic.
     */
    private String slng;//经度
    private String slat;//纬度
    /**
     * Both duration fields are strings, and this class fixes no unit or format for them.
     */
    private String smax;//景点推荐游玩的最长时间
    private String smin;//景点推荐游玩的最短时间

    //景区基本信息表
    private String astarlevel;//星级几钻景区
    private String atickets;//门票
    private String aopentime;//开放时间
    private String ahotseason;//最佳旅游季节
    /**
     * The flag is a String rather than a boolean, so checks must compare the stored text.
     */
    private String aishot;//是否热门

    private String spic;//景点图片
    private String swav;//语言解说的位置

    private String snation;//适合用户的国别
    private String slanguage;//适合用户的语言
    private String selv;//备用字段

    public String getSid() {
        return sid;
    }

    /**
     * Setters store values as given, with no trimming, validation or null check, and getters
     * return null for fields that were never set.
     */
    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getSsimpleremark() {
        return ssimpleremark;
    }

    public void setSsimpleremark(String ssimpleremark) {
        this.ssimpleremark = ssimpleremark;
    }

    public String getSintroduction() {
        return sintroduction;
    }

    public void setSintroduction(String sintroduction) {
        this.sintroduction = sintroduction;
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

    public String getAstarlevel() {
        return astarlevel;
    }

    public void setAstarlevel(String astarlevel) {
        this.astarlevel = astarlevel;
    }

    public String getAtickets() {
        return atickets;
    }

    public void setAtickets(String atickets) {
        this.atickets = atickets;
    }

    public String getAopentime() {
        return aopentime;
    }

    public void setAopentime(String aopentime) {
        this.aopentime = aopentime;
    }

    public String getAhotseason() {
        return ahotseason;
    }

    public void setAhotseason(String ahotseason) {
        this.ahotseason = ahotseason;
    }

    public String getAishot() {
        return aishot;
    }

    public void setAishot(String aishot) {
        this.aishot = aishot;
    }

    public String getSpic() {
        return spic;
    }

    public void setSpic(String spic) {
        this.spic = spic;
    }

    public String getSwav() {
        return swav;
    }

    public void setSwav(String swav) {
        this.swav = swav;
    }

    public String getSnation() {
        return snation;
    }

    public void setSnation(String snation) {
        this.snation = snation;
    }

    public String getSlanguage() {
        return slanguage;
    }

    public void setSlanguage(String slanguage) {
        this.slanguage = slanguage;
    }

    public String getSelv() {
        return selv;
    }

    public void setSelv(String selv) {
        this.selv = selv;
    }
}
