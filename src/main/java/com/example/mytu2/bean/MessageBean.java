/*
 * Holds NContent, NType and NID as plain Strings; unlike MessageBDBean, it is not Parcelable and
 * has no id, time or read fields.
 */
package com.example.mytu2.bean;

public class MessageBean {
    private String NContent;
    private String NType;
    private String NID;

    public MessageBean(String NContent, String NType, String NID) {
        this.NContent = NContent;
        this.NType = NType;
        this.NID = NID;
    }


    /**
     * Leaves all three fields null.
     */
    public MessageBean() {
    }

    public String getNContent() {
        return NContent;
    }

    public void setNContent(String NContent) {
        this.NContent = NContent;
    }

    public String getNType() {
        return NType;
    }

    public void setNType(String NType) {
        this.NType = NType;
    }

    public String getNID() {
        return NID;
    }

    public void setNID(String NID) {
        this.NID = NID;
    }
}
