/*
 * Two-string holder for the owner's display data. It is written and read through setters and
 * getters with no checks, so a null passes straight through.
 */
package com.example.mytu2.ContactsButton;

/**
 * 群主的群昵称与头像
 */
public class QunzhuBean {
    private String staffname;
    private String TPIC;

    public String getStaffname() {
        return staffname;
    }

    public void setStaffname(String staffname) {
        this.staffname = staffname;
    }

    public String getTPIC() {
        return TPIC;
    }

    public void setTPIC(String TPIC) {
        this.TPIC = TPIC;
    }
}
