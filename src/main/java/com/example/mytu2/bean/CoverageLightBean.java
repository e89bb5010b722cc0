/*
 * Holds three String values, CPID, CLongitude and CLatitude, which the only constructor sets
 * together and which can change afterwards only through setters. There is no no-argument
 * constructor, so every instance has to be created with all three values.
 */
package com.example.mytu2.bean;

public class CoverageLightBean {

    private String CPID;
    private String CLongitude;
    private String CLatitude;

    public CoverageLightBean(String CPID, String CLongitude, String CLatitude) {
        this.CPID = CPID;
        this.CLongitude = CLongitude;
        this.CLatitude = CLatitude;
    }

    public String getCPID() {
        return CPID;
    }

    public void setCPID(String CPID) {
        this.CPID = CPID;
    }

    public String getCLongitude() {
        return CLongitude;
    }

    public void setCLongitude(String CLongitude) {
        this.CLongitude = CLongitude;
    }

    public String getCLatitude() {
        return CLatitude;
    }

    public void setCLatitude(String CLatitude) {
        this.CLatitude = CLatitude;
    }
}
