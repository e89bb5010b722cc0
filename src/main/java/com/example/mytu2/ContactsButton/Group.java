/*
 * Plain data holder for one tour group: name, description, numeric and string IDs, creation time,
 * flags, member count, time limit, position strings, a key and a GroupManager reference. Every
 * field has a getter and setter that store and return values as given, with no checks, so unset
 * ints read 0, strings null and booleans false. IsEffective and IsPositionShare have package
 * access, so classes in this package can also read or set them without the accessors.
 */
package com.example.mytu2.ContactsButton;

/**
 * @说明：旅游团类，存储旅游团基本信息
 */
public class Group {
    // 旅游团描述
    private String GroupInfo;
    // 旅游团名称
    private String Groupname;
    // 旅游团ID
    private int mGroupID;
    // 旅游团创建时间
    private String CreateTime;
    // 是否为生效的群
    boolean IsEffective;
    // 该是否共享位置的旅游团
    boolean IsPositionShare;

    /**
     * A string ID kept apart from the int mGroupID; null until set.
     */
    public String getHXGroupid() {
        return HXGroupid;
    }

    public void setHXGroupid(String hXGroupid) {
        HXGroupid = hXGroupid;
    }

    private String HXGroupid;
    // 游客的ID
    private String Tid;
    /**
     * An int ID, unlike the string Tid.
     */
    private int qunzhutid;

    /**
     * Kept as an int rather than a boolean, so what its values mean is left to callers.
     */
    private int mIsgarthing;
    // 群管理者实体的引用
    private GroupManager mMembers;
    // 分组人数
    private int mMemberNumber;
    // 分组生效时限
    private String EffecitiveTimeLimit;
    // 维度纬度
    private String mALat;
    /**
     * Paired with mALat per the comment above; both are strings, so no parsing or range check
     * happens here.
     */
    private String mAlng;
    private String mBuildingPosotion;
    private String mGroupKey;

    public int getQunzhutid() {
        return qunzhutid;
    }

    public void setQunzhutid(int qunzhutid) {
        this.qunzhutid = qunzhutid;
    }

    public int getmIsgarthing() {
        return mIsgarthing;
    }

    public void setmIsgarthing(int mIsgarthing) {
        this.mIsgarthing = mIsgarthing;
    }

    /**
     * Returns the field itself, so changes made through it affect this group's manager.
     */
    public GroupManager getmMembers() {
        return mMembers;
    }

    public int getmMemberNumber() {
        return mMemberNumber;
    }

    public String getEffecitiveTimeLimit() {
        return EffecitiveTimeLimit;
    }

    public String getmALat() {
        return mALat;
    }

    public String getmAlng() {
        return mAlng;
    }

    public String getmBuildingPosotion() {
        return mBuildingPosotion;
    }

    public String getmGroupKey() {
        return mGroupKey;
    }

    public void setmALat(String mALat) {
        this.mALat = mALat;
    }

    public void setmAlng(String mAlng) {
        this.mAlng = mAlng;
    }

    public void setmBuildingPosotion(String mBuildingPosotion) {
        this.mBuildingPosotion = mBuildingPosotion;
    }

    public void setmGroupKey(String mGroupKey) {
        this.mGroupKey = mGroupKey;
    }

    public void setmMemberNumber(int mMemberNumber) {
        this.mMemberNumber = mMemberNumber;
    }

    public void setmMembers(GroupManager mMembers) {
        this.mMembers = mMembers;
    }

    public void setEffecitiveTimeLimit(String effecitiveTimeLimit) {
        EffecitiveTimeLimit = effecitiveTimeLimit;
    }

    /**
     * False until setEffective is called.
     */
    public boolean isEffective() {
        return IsEffective;
    }

    public boolean isPositionShare() {
        return IsPositionShare;
    }

    public int getmGroupID() {
        return mGroupID;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public String getGroupInfo() {
        return GroupInfo;
    }

    public String getGroupname() {
        return Groupname;
    }

    public String getTid() {
        return Tid;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public void setEffective(boolean effective) {
        IsEffective = effective;
    }

    public void setGroupInfo(String groupInfo) {
        GroupInfo = groupInfo;
    }

    public void setGroupname(String groupname) {
        Groupname = groupname;
    }

    public void setmGroupID(int mGroupID) {
        this.mGroupID = mGroupID;
    }

    public void setPositionShare(boolean positionShare) {
        IsPositionShare = positionShare;
    }

    public void setTid(String tid) {
        Tid = tid;
    }

}
