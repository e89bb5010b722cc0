/*
 * Stores a longitude range, a latitude range and an id string, all set once by the constructor;
 * the class itself never reads them back.
 */
package com.example.mytu2.tools;

/**
 * 一条路段的经纬度范围与编号
 */
public class pointName {
    private double minLng;
    private double maxLng;
    private double minLat;
    private double maxLat;
    private String id;

    public pointName(double minLng, double maxLng, double minLat, double maxLat, String id) {
        this.minLng = minLng;
        this.maxLng = maxLng;
        this.minLat = minLat;
        this.maxLat = maxLat;
        this.id = id;
    }
}
