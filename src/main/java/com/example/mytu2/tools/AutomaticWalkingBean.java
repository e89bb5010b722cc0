/*
 * Holds one point of a simulated tour route: an id that can only be written, plus latitude and
 * longitude with getters and setters.
 */
package com.example.mytu2.tools;

/**
 * 模拟游览路线上的一个点：序号与经纬度
 */
public class AutomaticWalkingBean {
    private int id;
    private double lat;
    private double lng;

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
