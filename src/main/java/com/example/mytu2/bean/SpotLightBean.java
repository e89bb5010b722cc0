/*
 * Carries one spot's data as strings: Chinese, English and other-language names, summaries and
 * introductions, plus coordinates, elevation and an audio field. It is Parcelable so a whole list
 * can travel in an Intent, as SpotBDActivity does when it opens the detail screen. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order. Coordinates stay as
 * text and are parsed by readers such as SpotInBDMap. Many fields have setters but no getters
 * here.
 */
package com.example.mytu2.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一个景点(景区包 spot 表或 V_ScenicSpotsAll 视图的一行)，含中、英及其他语言的名称、简介与介绍，
 * SWAV 为景点音频(无为 "NULL")
 */
public class SpotLightBean implements Parcelable {
    private String id;
    private String sid;
    private String sname;
    private String ssimpleRemark;
    private String sintroduction;
    /**
     * Longitude and latitude are kept as text; SpotInBDMap skips a spot when either one fails to
     * parse as a number.
     */
    private String slng;
    private String slat;
    private String selv;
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
    private String isincludesub;
    private String isFreeAudition;
    private String SENAME;
    private String SESIMPLEREMARK;
    private String SEINTRODUCTION;
    private String SLNAME;
    private String SLSIMPLEREMARK;
    private String SLINTRODUCTION;
    /**
     * Set only by setSWAV or read from a Parcel; the long constructor leaves it null.
     */
    private String SWAV;

    /**
     * All fields start null and are filled through the setters.
     */
    public SpotLightBean() {
    }

    /**
     * Takes 26 of the 27 fields, all but SWAV, in declared field order. Two swapped string
     * arguments would still compile and silently swap the values.
     */
    public SpotLightBean(String id, String sid, String sname, String ssimpleRemark, String sintroduction, String slng, String slat, String selv, String smax, String smin, String sstarLevel, String stickets, String sopenTime, String shotSeason, String sisHot, String snation, String slanguage, String showorder, String isincludesub, String isFreeAudition, String SENAME, String SESIMPLEREMARK, String SEINTRODUCTION, String SLNAME, String SLSIMPLEREMARK, String SLINTRODUCTION) {
        this.id = id;
        this.sid = sid;
        this.sname = sname;
        this.ssimpleRemark = ssimpleRemark;
        this.sintroduction = sintroduction;
        this.slng = slng;
        this.slat = slat;
        this.selv = selv;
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
        this.isincludesub = isincludesub;
        this.isFreeAudition = isFreeAudition;
        this.SENAME = SENAME;
        this.SESIMPLEREMARK = SESIMPLEREMARK;
        this.SEINTRODUCTION = SEINTRODUCTION;
        this.SLNAME = SLNAME;
        this.SLSIMPLEREMARK = SLSIMPLEREMARK;
        this.SLINTRODUCTION = SLINTRODUCTION;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SpotLightBean(Parcel in) {
        // A Parcel is read strictly in sequence, so each readString here must match the
        // writeString at the same position. Adding a field to only one side shifts every later
        // field.
        id = in.readString();
        sid = in.readString();
        sname = in.readString();
        ssimpleRemark = in.readString();
        sintroduction = in.readString();
        slng = in.readString();
        slat = in.readString();
        selv = in.readString();
        smax = in.readString();
        smin = in.readString();
        sstarLevel = in.readString();
        stickets = in.readString();
        sopenTime = in.readString();
        shotSeason = in.readString();
        sisHot = in.readString();
        snation = in.readString();
        slanguage = in.readString();
        showorder = in.readString();
        isincludesub = in.readString();
        isFreeAudition = in.readString();
        SENAME = in.readString();
        SESIMPLEREMARK = in.readString();
        SEINTRODUCTION = in.readString();
        SLNAME = in.readString();
        SLSIMPLEREMARK = in.readString();
        SLINTRODUCTION = in.readString();
        SWAV = in.readString();
    }

    /**
     * The platform needs this to read Parcelable extras back, such as the list SpotBDActivity puts
     * under "comments". newArray lets it allocate typed arrays.
     */
    public static final Creator<SpotLightBean> CREATOR = new Creator<SpotLightBean>() {
        @Override
        public SpotLightBean createFromParcel(Parcel in) {
            return new SpotLightBean(in);
        }

        @Override
        public SpotLightBean[] newArray(int size) {
            return new SpotLightBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes all 27 fields, SWAV last; null strings written here come back as null when read.
        dest.writeString(id);
        dest.writeString(sid);
        dest.writeString(sname);
        dest.writeString(ssimpleRemark);
        dest.writeString(sintroduction);
        dest.writeString(slng);
        dest.writeString(slat);
        dest.writeString(selv);
        dest.writeString(smax);
        dest.writeString(smin);
        dest.writeString(sstarLevel);
        dest.writeString(stickets);
        dest.writeString(sopenTime);
        dest.writeString(shotSeason);
        dest.writeString(sisHot);
        dest.writeString(snation);
        dest.writeString(slanguage);
        dest.writeString(showorder);
        dest.writeString(isincludesub);
        dest.writeString(isFreeAudition);
        dest.writeString(SENAME);
        dest.writeString(SESIMPLEREMARK);
        dest.writeString(SEINTRODUCTION);
        dest.writeString(SLNAME);
        dest.writeString(SLSIMPLEREMARK);
        dest.writeString(SLINTRODUCTION);
        dest.writeString(SWAV);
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

    public void setSsimpleRemark(String ssimpleRemark) {
        this.ssimpleRemark = ssimpleRemark;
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

    public String getSelv() {
        return selv;
    }

    public void setSelv(String selv) {
        this.selv = selv;
    }

    public void setSmax(String smax) {
        this.smax = smax;
    }

    public void setSmin(String smin) {
        this.smin = smin;
    }

    public void setSstarLevel(String sstarLevel) {
        this.sstarLevel = sstarLevel;
    }

    public void setStickets(String stickets) {
        this.stickets = stickets;
    }

    public void setSopenTime(String sopenTime) {
        this.sopenTime = sopenTime;
    }

    public void setShotSeason(String shotSeason) {
        this.shotSeason = shotSeason;
    }

    public void setSisHot(String sisHot) {
        this.sisHot = sisHot;
    }

    public void setSnation(String snation) {
        this.snation = snation;
    }

    public void setSlanguage(String slanguage) {
        this.slanguage = slanguage;
    }

    public String getShoworder() {
        return showorder;
    }

    public void setShoworder(String showorder) {
        this.showorder = showorder;
    }

    public void setIsincludesub(String isincludesub) {
        this.isincludesub = isincludesub;
    }

    public void setIsFreeAudition(String isFreeAudition) {
        this.isFreeAudition = isFreeAudition;
    }

    public String getSWAV() {
        return SWAV;
    }

    public void setSWAV(String SWAV) {
        this.SWAV = SWAV;
    }
}
