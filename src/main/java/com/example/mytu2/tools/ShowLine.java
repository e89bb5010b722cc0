/*
 * Immutable holder for one road segment, keeping its id, note and weight as the strings it was
 * given.
 */
package com.example.mytu2.tools;

/**
 * 内部道路图层中的一条路段：编号、两端节点编号("a,b",从1起)、长度(文本)
 */
public class ShowLine {
    private String id;
    private String note;
    private String weight;

    public ShowLine(String id, String note, String weight) {
        this.id = id;
        this.note = note;
        this.weight = weight;
    }

    public String getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public String getWeight() {
        return weight;
    }
}
