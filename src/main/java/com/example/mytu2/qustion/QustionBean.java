/*
 * Holds one question, optionally with an answer, as plain strings and passes it between Android
 * components as a Parcelable. Both field-filling constructors set the eleven question fields; only
 * the twelve-argument one also sets AnswerContent. Answerid and Questionid are set only through
 * setters or a parcel. The Parcel constructor reads all fourteen fields in exactly the order
 * writeToParcel writes them, so a field added to one must be added at the same position in the
 * other.
 */
package com.example.mytu2.qustion;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问答信息
 */
public class QustionBean implements Parcelable{

	private String ID;	  		//标识ID
	private String TID;	  		//用户登录ID
	private String QAContent; 	//提问内容	
	private String QATime;		//时间
	private String Nickname; 	//昵称
	private String TPIC;		//头像
	private String QALevel; 	//等级
	private String Longitude;	//经度
	private String Latitude; 	//纬度
	private String images;		//图片
	private String tapes;		//音
	/**
	 * No constructor except the Parcel one sets this or Questionid; they are otherwise filled
	 * through their setters.
	 */
	private String Answerid; 	//回答标识ID
	private String Questionid;	//问题标识ID
	
	/**
	 * Stays null when the eleven-argument constructor is used.
	 */
	private String AnswerContent; //回答内容
	public QustionBean(String ID,String  TID,String  QAContent,String  QATime,String  Nickname,
			String TPIC,String  QALevel,String  Longitude,String  Latitude,String images,String tapes,
			String answerContent){
		this.ID=ID;	  							//标识ID
		this.TID=TID;	  						//用户登录ID
		this.QAContent=QAContent; 			//提问内容	
		this.QATime=QATime;								//时间
		this.Nickname=Nickname; 					//昵称
		this.TPIC=TPIC;							//头像
		this.QALevel=QALevel; 						//等级
		this.Longitude=Longitude;						//经度
		this.Latitude=Latitude; 							//纬度
		this.images=images;								//图片
		this.tapes=tapes;		//音
		this.AnswerContent = answerContent;
		
	}
	
	public QustionBean(String ID,String  TID,String  QAContent,String  QATime,String  Nickname,
			String TPIC,String  QALevel,String  Longitude,String  Latitude,String images,String tapes){
		this.ID=ID;	  							//标识ID
		this.TID=TID;	  						//用户登录ID
		this.QAContent=QAContent; 			//提问内容	
		this.QATime=QATime;								//时间
		this.Nickname=Nickname; 					//昵称
		this.TPIC=TPIC;							//头像
		this.QALevel=QALevel; 						//等级
		this.Longitude=Longitude;						//经度
		this.Latitude=Latitude; 							//纬度
		this.images=images;								//图片
		this.tapes=tapes;								//音
		
	}
	
	/**
	 * Leaves every field null so callers can fill the object through setters.
	 */
	public QustionBean(){};
	/**
	 * Reads fields in the same order writeToParcel writes them; any mismatch moves values into the
	 * wrong fields.
	 */
	protected QustionBean(Parcel in) {
		ID = in.readString();
		TID = in.readString();
		QAContent = in.readString();
		QATime = in.readString();
		Nickname = in.readString();
		TPIC = in.readString();
		QALevel = in.readString();
		Longitude = in.readString();
		Latitude = in.readString();
		images = in.readString();
		tapes = in.readString();
		Answerid = in.readString();
		Questionid = in.readString();
		AnswerContent = in.readString();
	}
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTID() {
		return TID;
	}
	public void setTID(String tID) {
		TID = tID;
	}
	public String getQAContent() {
		return QAContent;
	}
	public void setQAContent(String qAContent) {
		QAContent = qAContent;
	}
	public String getQATime() {
		return QATime;
	}
	public void setQATime(String qATime) {
		QATime = qATime;
	}
	public String getNickname() {
		return Nickname;
	}
	public void setNickname(String nickname) {
		Nickname = nickname;
	}
	public String getTPIC() {
		return TPIC;
	}
	public void setTPIC(String tPIC) {
		TPIC = tPIC;
	}
	public String getQALevel() {
		return QALevel;
	}
	public void setQALevel(String qALevel) {
		QALevel = qALevel;
	}
	public String getLongitude() {
		return Longitude;
	}
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	public String getLatitude() {
		return Latitude;
	}
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	public String getImages() {
		return images;
	}
	public void setImages(String images) {
		this.images = images;
	}
	public String getTapes() {
		return tapes;
	}
	public void setTapes(String tapes) {
		this.tapes = tapes;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(ID);
		dest.writeString(TID);
		dest.writeString(QAContent);
		dest.writeString(QATime);
		dest.writeString(Nickname);
		dest.writeString(TPIC);
		dest.writeString(QALevel);
		dest.writeString(Longitude);
		dest.writeString(Latitude);
		dest.writeString(images);
		dest.writeString(tapes);
		dest.writeString(Answerid);
		dest.writeString(Questionid);
		dest.writeString(AnswerContent);
	}
	/**
	 * Static CREATOR that the Parcelable mechanism uses to rebuild instances from a parcel and to
	 * make typed arrays.
	 */
	public static final Creator<QustionBean> CREATOR = new Creator<QustionBean>() {
		@Override
		public QustionBean createFromParcel(Parcel in) {
			return new QustionBean(in);
		}

		@Override
		public QustionBean[] newArray(int size) {
			return new QustionBean[size];
		}
	};
	public String getAnswerContent() {
		return AnswerContent;
	}
	public void setAnswerContent(String answerContent) {
		AnswerContent = answerContent;
	}
	public String getAnswerid() {
		return Answerid;
	}
	public void setAnswerid(String answerid) {
		Answerid = answerid;
	}
	public String getQuestionid() {
		return Questionid;
	}
	public void setQuestionid(String questionid) {
		Questionid = questionid;
	}

	}
