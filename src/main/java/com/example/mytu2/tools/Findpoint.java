/*
 * Stores one road-network node exactly as text: id, linked road ids, adjacent node ids, and x and
 * y coordinates. Values are set only by the constructor and exposed through getters.
 */
package com.example.mytu2.tools;

/**
 * 道路点图层中的一个节点：编号、相连道路编号(逗号分隔)、相邻节点编号(逗号分隔,从1起)、经度、纬度(文本)
 */
public class Findpoint {
    private String id;
    private String note;
    private String note2;
    private String x;
    private String y;

    public Findpoint(String id, String note, String note2, String x, String y) {
        this.id = id;
        this.note = note;
        this.note2 = note2;
        this.x = x;
        this.y = y;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getNote2() {
        return note2;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }
}
