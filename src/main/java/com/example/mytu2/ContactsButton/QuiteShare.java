/*
 * Holds one member's per-group flags and names as set by the caller. The two flags are plain ints,
 * so an unset flag reads 0. No range is checked, and any value stored is returned unchanged for
 * the reading code to interpret.
 */
package com.example.mytu2.ContactsButton;

/**
 * 我在当前群的禁言(IsSpeakAllow)与位置共享(IsPositionShare)状态，及群主TID、群名、群昵称
 */
public class QuiteShare {
    private int tid;
    private String groupName;
    /**
     * An int, not a boolean, so any value the caller stores passes through as is.
     */
    private int isSpeakAllow;
    private String staffName;
    private int isPositionShare;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getIsSpeakAllow() {
        return isSpeakAllow;
    }

    public void setIsSpeakAllow(int isSpeakAllow) {
        this.isSpeakAllow = isSpeakAllow;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public int getIsPositionShare() {
        return isPositionShare;
    }

    public void setIsPositionShare(int isPositionShare) {
        this.isPositionShare = isPositionShare;
    }
}
