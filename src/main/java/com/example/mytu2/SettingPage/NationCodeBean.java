/*
 * A plain holder for one area-code row. Both fields start null and are set only through the
 * setters, with no checks.
 */
package com.example.mytu2.SettingPage;

/**
 * 国家/地区电话区号(TPAreaCode 的一行)：区号与国家名
 */
public class NationCodeBean {
    private String code;
    private String nation;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }
}
