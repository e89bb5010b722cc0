/*
 * Holds MobilePhone, MobileName and MType as Strings and implements Parcelable so Android
 * components can pass it. writeToParcel and the Parcel constructor handle the three fields in one
 * shared order, and CREATOR calls that constructor when the object is rebuilt.
 */
package com.example.mytu2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PhoneBean implements Parcelable {
    private String MobilePhone;
    private String MobileName;
    private String MType;

    /**
     * mobilePhone and mobileName differ from their fields only in case and assign without this,
     * while MType matches its field name and needs this.
     */
    public PhoneBean(String mobilePhone, String mobileName, String MType) {
        MobilePhone = mobilePhone;
        MobileName = mobileName;
        this.MType = MType;
    }

    public PhoneBean() {
    }

    /**
     * Reads MobilePhone, MobileName, MType in the order they are written below.
     */
    protected PhoneBean(Parcel in) {
        MobilePhone = in.readString();
        MobileName = in.readString();
        MType = in.readString();
    }

    /**
     * Android locates this public static field by name when unparceling a PhoneBean.
     */
    public static final Creator<PhoneBean> CREATOR = new Creator<PhoneBean>() {
        @Override
        public PhoneBean createFromParcel(Parcel in) {
            return new PhoneBean(in);
        }

        @Override
        public PhoneBean[] newArray(int size) {
            return new PhoneBean[size];
        }
    };

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public String getMobileName() {
        return MobileName;
    }

    public void setMobileName(String mobileName) {
        MobileName = mobileName;
    }

    public String getMType() {
        return MType;
    }

    public void setMType(String MType) {
        this.MType = MType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, since the Parcel stores values by
        // position only.
        dest.writeString(MobilePhone);
        dest.writeString(MobileName);
        dest.writeString(MType);
    }
}
