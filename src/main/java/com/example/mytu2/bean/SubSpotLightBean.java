/*
 * Holds one sub-spot's data as strings, set once through the 17-argument constructor. It has no
 * getters, setters or Parcelable support. Unlike SpotLightBean, it carries no elevation, sub-spot
 * flag, free-audition flag, other-language texts or audio field.
 */
package com.example.mytu2.bean;

/**
 * 景点下的子景点(景区包 subspot 表的一行)
 */
public class SubSpotLightBean {
    private String id;
    private String sid;
    private String sname;
    private String ssimpleRemark;
    private String sintroduction;
    private String slng;
    private String slat;
    private String smax;
    private String smin;
    private String sstarLevel;
    private String stickets;
    private String sopenTime;
    private String shotSeason;
    private String sisHot;
    private String snation;
    private String slanguage;
    private String showorder;

    /**
     * Arguments map to fields in declared order, so two swapped string arguments would compile and
     * silently swap the values.
     */
    public SubSpotLightBean(String id, String sid, String sname, String ssimpleRemark, String sintroduction, String slng, String slat, String smax, String smin, String sstarLevel, String stickets, String sopenTime, String shotSeason, String sisHot, String snation, String slanguage, String showorder) {
        this.id = id;
        this.sid = sid;
        this.sname = sname;
        this.ssimpleRemark = ssimpleRemark;
        this.sintroduction = sintroduction;
        this.slng = slng;
        this.slat = slat;
        this.smax = smax;
        this.smin = smin;
        this.sstarLevel = sstarLevel;
        this.stickets = stickets;
        this.sopenTime = sopenTime;
        this.shotSeason = shotSeason;
        this.sisHot = sisHot;
        this.snation = snation;
        this.slanguage = slanguage;
        this.showorder = showorder;
    }
}
