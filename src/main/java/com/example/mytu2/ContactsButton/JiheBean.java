/*
 * Mutable record of one gathering or announcement entry, filled field by field through setters.
 * The location is held twice, as GPS and as Baidu coordinates, all as strings, and nothing here
 * converts between the two systems or keeps them consistent. recordid reads 0 until it is set.
 */
package com.example.mytu2.ContactsButton;

/**
 * 群集合记录(ChatType 4)：集合信息、记录时间、GPS及百度坐标、集合时间、记录号；也用于群公告(ChatType 2)
 */
public class JiheBean {
    private String jiherecordinfo;
    private String jiherecordtime;
    private String gpsLongitude;
    private String gpsLatitude;
    /**
     * A Baidu-system value kept separately from the GPS pair above. Setting one pair leaves the
     * other unchanged.
     */
    private String bdLongitude;
    private String bdLatitude;
    private String jihesetTime;
    /**
     * A primitive int, so an entry that was never given an id reads as 0, not null.
     */
    private int recordid;

    public String getJiherecordinfo() {
        return jiherecordinfo;
    }

    public void setJiherecordinfo(String jiherecordinfo) {
        this.jiherecordinfo = jiherecordinfo;
    }

    public void setJiherecordtime(String jiherecordtime) {
        this.jiherecordtime = jiherecordtime;
    }

    public String getGpsLongitude() {
        return gpsLongitude;
    }

    public void setGpsLongitude(String gpsLongitude) {
        this.gpsLongitude = gpsLongitude;
    }

    public String getGpsLatitude() {
        return gpsLatitude;
    }

    public void setGpsLatitude(String gpsLatitude) {
        this.gpsLatitude = gpsLatitude;
    }

    public String getBdLongitude() {
        return bdLongitude;
    }

    public void setBdLongitude(String bdLongitude) {
        this.bdLongitude = bdLongitude;
    }

    public String getBdLatitude() {
        return bdLatitude;
    }

    public void setBdLatitude(String bdLatitude) {
        this.bdLatitude = bdLatitude;
    }

    public String getJihesetTime() {
        return jihesetTime;
    }

    public void setJihesetTime(String jihesetTime) {
        this.jihesetTime = jihesetTime;
    }

    public int getRecordid() {
        return recordid;
    }

    public void setRecordid(int recordid) {
        this.recordid = recordid;
    }
}
