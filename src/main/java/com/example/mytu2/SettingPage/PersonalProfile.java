/*
 * Holds one user's profile as plain mutable fields, each with a getter and a setter that store and
 * return the value without checks, so null or any text is accepted. The registration page fills an
 * instance from its Intent and form, then reads the values back to build the SQL that updates the
 * user's row. Because the class is Serializable with a fixed version id, an instance can also
 * travel through Java serialization.
 */
package com.example.mytu2.SettingPage;

import java.io.Serializable;

public class PersonalProfile implements Serializable {
    /**
     * Java serialization rejects a stream whose version id differs from this one, so changing 12L
     * stops profiles serialized earlier from being read back.
     */
    private static final long serialVersionUID = 12L;
    private String mTname;      //游客登陆昵称特殊字段
    private String mPhoneNumber;
    private String mEmail;
    private String mPassword;//user登陆密码
    private String mHXPassword;//环信登陆密码；
    private String mCheckCode;
    private String mNickName;
    private String mSex;
    /**
     * Held as year-month text such as "2001-5"; the registration page appends "-01" when it writes
     * the Birthday column.
     */
    private String mBornDate;
    /**
     * Becomes the TID in the WHERE clause of the profile update, so it picks which row the update
     * changes.
     */
    private int mID;//数据库查询用唯一凭证
    private String mCurrentScence;
    /**
     * Goes into the update SQL without quotes, so it must be numeric text; registration always
     * sets "12".
     */
    private String mCategory;
    private String mSignature;//签名
    private String mAffective;
    private String mIcon;
    private String mQQ;
    private String mWechat;
    private int positionshare;
    private String mnationcode;


    public String getMnationcode() {
        return mnationcode;
    }

    public void setMnationcode(String nationcode) {
        this.mnationcode = nationcode;
    }

    public int getpositionshare(){
        return positionshare;
    }

    public void setpositionshare(int positionshare){
        this.positionshare = positionshare;
    }

    public String getmTname() {
        return mTname;
    }
    public void setmTname(String value){this.mTname = value;}

    public String getmIcon() {
        return mIcon;
    }

    public void setmIcon(String value){this.mIcon = value;}

    public String getmQQ() {
        return mQQ;
    }

    public String getmWechat()
    {
        return mWechat;
    }

    public void setmQQ(String value){this.mQQ = value;}

    public void setmWechat(String value){this.mWechat = value;}

    public String getmCurrentScence() {
        return mCurrentScence;
    }

    public void setmCurrentScence(String value){this.mCurrentScence = value;}

    public String getmCategory() {
        return mCategory;
    }

    public void setmCategory(String value){this.mCategory = value;}

    public int getmID(){
        return mID;
    }

    public void setmID(int value){this.mID = value;}

    public String getmSignature(){
        return mSignature;
    }

    public void setmSignature(String value){this.mSignature = value;}

    public String getmNickName(){
        return mNickName;
    }

    public void setmNickName(String value){this.mNickName = value;}

    public String getmBornDate(){
        return mBornDate;
    }

    public void setmBornDate(String value){this.mBornDate = value;}

    public String getmSex(){return mSex;}

    public void setmSex(String value){this.mSex = value;}

    public void setmPhoneNumber(String value) { this.mPhoneNumber = value;
    }

    public void setmAffective(String value){this.mAffective = value;}

    public String getmAffective(){return mAffective;}

    public String getmCheckCode(){
        return mCheckCode;
    }

    public String getmEmail(){
        return mEmail;
    }

    public String getmPassword(){
        return mPassword;
    }

    public String getmPhoneNumber(){
        return mPhoneNumber;
    }

    public void setmCheckCode(String value){this.mCheckCode = value;}

    public void setmEmail(String value){
        this.mEmail = value;
    }

    public void setmPassword(String value){ this.mPassword = value;}

    public String getmHXPassword(){return  mHXPassword;}

    public void setmHXPassword(String value){this.mHXPassword = value;}

}
