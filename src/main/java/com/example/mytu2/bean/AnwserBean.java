/*
 * Mutable holder for one answer, with every field kept as a string and filled through setters. The
 * class declares no constructor, so every field starts null until it is set. Only the content,
 * time, nickname, TPIC and images fields can be read back here; the other fields are set but have
 * no getter.
 */
package com.example.mytu2.bean;

/**
 * 问答中的一条回答：编号、用户、内容、时间、昵称、头像、等级、位置、图片、录音及最后一条内容
 */
public class AnwserBean {
    private String ID;
    private String TID;
    private String QAContent;
    private String QATime;
    private String nickname;
    private String TPIC;
    private String QALevel;
    private String longitude;
    private String latitude;
    private String images;
    private String tapes;
    private String lastContent;

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTID(String TID) {
        this.TID = TID;
    }

    public String getQAContent() {
        return QAContent;
    }

    public void setQAContent(String QAContent) {
        this.QAContent = QAContent;
    }

    public String getQATime() {
        return QATime;
    }

    public void setQATime(String QATime) {
        this.QATime = QATime;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTPIC() {
        return TPIC;
    }

    public void setTPIC(String TPIC) {
        this.TPIC = TPIC;
    }

    public void setQALevel(String QALevel) {
        this.QALevel = QALevel;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setTapes(String tapes) {
        this.tapes = tapes;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }
}
