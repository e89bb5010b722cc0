/*
 * Plain holder for one GroupStaff record: staff ID, tourist TID, group ID, name, status, role,
 * three flags stored as ints, and the date added. Every field has a matching getter and setter,
 * and the setters store values without checks. In the adapter and the invitation screen, only
 * whether a lookup returns an instance or null decides membership, not the field values.
 */
package com.example.mytu2.ContactsButton;

import java.util.Date;

public class GroupStaff {
    private int StaffID;
    private String StaffName;
    private int TID;
    private int GroupID;
    private int StaffStatus;
    private int StaffRole;
    private int IsSpeakAllow;
    private int IsGuide;
    private int IsPositionShare;

    /**
     * The getter returns this same Date reference, so changing that object changes the record.
     */
    private Date AddDate;

    public Date getAddDate() {
        return AddDate;
    }

    public int getGroupID() {
        return GroupID;
    }

    public int getIsGuide() {
        return IsGuide;
    }

    public int getIsPositionShare() {
        return IsPositionShare;
    }

    public int getIsSpeakAllow() {
        return IsSpeakAllow;
    }

    public int getStaffID() {
        return StaffID;
    }

    public int getStaffRole() {
        return StaffRole;
    }

    public int getStaffStatus() {
        return StaffStatus;
    }

    public int getTID() {
        return TID;
    }

    public String getStaffName() {
        return StaffName;
    }

    public void setAddDate(Date addDate) {
        AddDate = addDate;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public void setIsGuide(int isGuide) {
        IsGuide = isGuide;
    }

    public void setIsPositionShare(int isPositionShare) {
        IsPositionShare = isPositionShare;
    }

    public void setIsSpeakAllow(int isSpeakAllow) {
        IsSpeakAllow = isSpeakAllow;
    }

    public void setStaffID(int staffID) {
        StaffID = staffID;
    }

    public void setStaffName(String staffName) {
        StaffName = staffName;
    }

    public void setStaffRole(int staffRole) {
        StaffRole = staffRole;
    }

    public void setStaffStatus(int staffStatus) {
        StaffStatus = staffStatus;
    }

    public void setTID(int TID) {
        this.TID = TID;
    }
}
