/*
 * Carries six String values (id, NContent, NType, NID, NTime, NRead) and makes them Parcelable so
 * they can be passed between Android components. writeToParcel writes the fields in declaration
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * This Parcelable form holds id, NTime and NRead in addition to the three content fields of
 * MessageBean.
 */
package com.example.mytu2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageBDBean implements Parcelable {
    private String id;
    private String NContent;
    private String NType;
    private String NID;
    private String NTime;
    private String NRead;

    /**
     * Arguments are assigned in field order, and all six are Strings, so a swapped argument is not
     * caught at compile time.
     */
    public MessageBDBean(String id, String NContent, String NType, String NID, String NTime, String NRead) {
        this.id = id;
        this.NContent = NContent;
        this.NType = NType;
        this.NID = NID;
        this.NTime = NTime;
        this.NRead = NRead;
    }

    public MessageBDBean() {
    }

    /**
     * The read order must stay identical to writeToParcel, because values are matched only by
     * position.
     */
    protected MessageBDBean(Parcel in) {
        id = in.readString();
        NContent = in.readString();
        NType = in.readString();
        NID = in.readString();
        NTime = in.readString();
        NRead = in.readString();
    }

    /**
     * Android resolves this field by name during unparceling; newArray returns a null-filled array
     * of the given size.
     */
    public static final Creator<MessageBDBean> CREATOR = new Creator<MessageBDBean>() {
        @Override
        public MessageBDBean createFromParcel(Parcel in) {
            return new MessageBDBean(in);
        }

        @Override
        public MessageBDBean[] newArray(int size) {
            return new MessageBDBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getNTime() {
        return NTime;
    }

    public void setNTime(String NTime) {
        this.NTime = NTime;
    }

    public String getNRead() {
        return NRead;
    }

    public void setNRead(String NRead) {
        this.NRead = NRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Adding a field means writing it here and reading it at the same position in the Parcel
        // constructor.
        dest.writeString(id);
        dest.writeString(NContent);
        dest.writeString(NType);
        dest.writeString(NID);
        dest.writeString(NTime);
        dest.writeString(NRead);
    }
}
