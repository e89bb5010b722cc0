/*
 * Immutable holder for one group's alert setting. All three values are fixed by the constructor,
 * kept as text and returned unparsed, so callers convert range and isshow themselves.
 */
package com.example.mytu2.ContactsButton;

/**
 * 群的距离报警设置：群号、范围(米,文本)、是否开启("1"开/"0"关)
 */
public class FanweiBean {
    private String id;
    private String range;
    private String isshow;

    public FanweiBean(String id, String range, String isshow) {
        this.id = id;
        this.range = range;
        this.isshow = isshow;
    }

    public String getId() {
        return id;
    }

    public String getRange() {
        return range;
    }

    public String getIsshow() {
        return isshow;
    }
}
