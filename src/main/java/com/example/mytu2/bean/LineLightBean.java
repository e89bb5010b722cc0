/*
 * Holds an id, lid, lname and lpoint as Strings, with constructors that either include or omit id.
 */
package com.example.mytu2.bean;

public class LineLightBean {
    private String id;
    private String lid;
    private String lname;
    private String lpoint;

    /**
     * Leaves id null, so callers that later read getId must handle null.
     */
    public LineLightBean(String lid, String lname, String lpoint) {
        this.lid = lid;
        this.lname = lname;
        this.lpoint = lpoint;
    }

    /**
     * Same as the three-argument form but also stores id, in first position.
     */
    public LineLightBean(String id, String lid, String lname, String lpoint) {
        this.id = id;
        this.lid = lid;
        this.lname = lname;
        this.lpoint = lpoint;
    }

    public LineLightBean() {
    }

    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getLpoint() {
        return lpoint;
    }

    public void setLpoint(String lpoint) {
        this.lpoint = lpoint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
