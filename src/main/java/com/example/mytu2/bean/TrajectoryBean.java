/*
 * Immutable record of one track point, with every value kept as a string. Only longitude,
 * latitude, elevation and track name have getters; time, speed and direction are stored but cannot
 * be read back here.
 */
package com.example.mytu2.bean;

/**
 * 一条轨迹记录点：经度、纬度、高程、时间、轨迹名、速度、方向
 */
public class TrajectoryBean {
    private String lng;
    private String lat;
    private String elv;
    private String time;
    private String name;
    private String speed;
    private String direction;

    public TrajectoryBean(String lng, String lat, String elv, String time, String name, String speed, String direction) {
        this.lng = lng;
        this.lat = lat;
        this.elv = elv;
        this.time = time;
        this.name = name;
        this.speed = speed;
        this.direction = direction;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getElv() {
        return elv;
    }

    public String getName() {
        return name;
    }
}
