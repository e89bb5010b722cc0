/*
 * Holds thirteen String properties and can be passed between Android components as a Parcelable.
 * writeToParcel writes the fields one after another, and the Parcel constructor reads them back in
 * exactly that order, so that sequence is the serialized format. Instances otherwise come from the
 * full constructor, or from the empty one followed by setters. Nothing is parsed or validated, so
 * every value comes back exactly as it was stored.
 */
package com.example.mytu2.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FacilitiesLightBean implements Parcelable{

    private String fid;
    private String fname;
    private String fEname;
    private String ftype;
    private String flng;
    private String flat;
    private String felv;
    private String fintroduction;
    private String fEintroduction;
    private String fstarLevel;
    private String faddress;
    private String ftickets;
    private String fopenTime;

    public FacilitiesLightBean(String fid, String fname, String fEname, String ftype, String flng, String flat, String felv, String fintroduction, String fEintroduction, String fstarLevel, String faddress, String ftickets, String fopenTime) {
        this.fid = fid;
        this.fname = fname;
        this.fEname = fEname;
        this.ftype = ftype;
        this.flng = flng;
        this.flat = flat;
        this.felv = felv;
        this.fintroduction = fintroduction;
        this.fEintroduction = fEintroduction;
        this.fstarLevel = fstarLevel;
        this.faddress = faddress;
        this.ftickets = ftickets;
        this.fopenTime = fopenTime;
    }

    /**
     * Reads values by position because a Parcel stores no field names. Adding, removing or
     * reordering a read here without the same change in writeToParcel shifts every later value
     * into the wrong field. For example, dropping the fEname read would put the ftype text into
     * fEname.
     */
    protected FacilitiesLightBean(Parcel in) {
        fid = in.readString();
        fname = in.readString();
        fEname = in.readString();
        ftype = in.readString();
        flng = in.readString();
        flat = in.readString();
        felv = in.readString();
        fintroduction = in.readString();
        fEintroduction = in.readString();
        fstarLevel = in.readString();
        faddress = in.readString();
        ftickets = in.readString();
        fopenTime = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling.
     * createFromParcel hands off to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<FacilitiesLightBean> CREATOR = new Creator<FacilitiesLightBean>() {
        @Override
        public FacilitiesLightBean createFromParcel(Parcel in) {
            return new FacilitiesLightBean(in);
        }

        @Override
        public FacilitiesLightBean[] newArray(int size) {
            return new FacilitiesLightBean[size];
        }
    };


    public String getFelv() {
        return felv;
    }

    public void setFelv(String felv) {
        this.felv = felv;
    }

    /**
     * Leaves all thirteen fields null. Parcel.writeString accepts null, so an empty instance can
     * still be parcelled and comes back with null fields.
     */
    public FacilitiesLightBean(){}

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getfEname() {
        return fEname;
    }

    public void setfEname(String fEname) {
        this.fEname = fEname;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFlng() {
        return flng;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getFintroduction() {
        return fintroduction;
    }

    public void setFintroduction(String fintroduction) {
        this.fintroduction = fintroduction;
    }

    public String getfEintroduction() {
        return fEintroduction;
    }

    public void setfEintroduction(String fEintroduction) {
        this.fEintroduction = fEintroduction;
    }

    public String getFstarLevel() {
        return fstarLevel;
    }

    public void setFstarLevel(String fstarLevel) {
        this.fstarLevel = fstarLevel;
    }

    public String getFaddress() {
        return faddress;
    }

    public void setFaddress(String faddress) {
        this.faddress = faddress;
    }

    public String getFtickets() {
        return ftickets;
    }

    public void setFtickets(String ftickets) {
        this.ftickets = ftickets;
    }

    public String getFopenTime() {
        return fopenTime;
    }

    public void setFopenTime(String fopenTime) {
        this.fopenTime = fopenTime;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used. felv is written seventh, between flat and fintroduction, even though its
     * accessors appear first in the class; the Parcel constructor must read it in that same
     * seventh position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fid);
        dest.writeString(fname);
        dest.writeString(fEname);
        dest.writeString(ftype);
        dest.writeString(flng);
        dest.writeString(flat);
        dest.writeString(felv);
        dest.writeString(fintroduction);
        dest.writeString(fEintroduction);
        dest.writeString(fstarLevel);
        dest.writeString(faddress);
        dest.writeString(ftickets);
        dest.writeString(fopenTime);

    }
}
