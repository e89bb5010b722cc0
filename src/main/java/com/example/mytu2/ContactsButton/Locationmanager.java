/*
 * Holds one person's name, contact phone, user type, orientation time, longitude, latitude,
 * elevation and a Usertid as plain strings, with a getter and setter for each. Two constructors
 * fill the fields at once, and only the longer one also sets Usertid. The no-argument constructor
 * leaves every field null until setters assign them. No value is parsed or checked, so coordinates
 * and times stay in whatever text form the caller passes.
 */
package com.example.mytu2.ContactsButton;

public class Locationmanager {

    private String Name;// 人员姓名
    private String ContactPhone;// 联系电话
    private String UserType;// 用户类型
    private String OrientationTime;// 定向时间
    /**
     * Kept as text, not a number, so a caller must parse it before any arithmetic; the same holds
     * for Latitude and Elevation.
     */
    private String Longitude;// 位置，经度
    private String Latitude;// 位置，纬度
    private String Elevation;// 海拔高度
    /**
     * Set only by the eight-argument constructor or setUsertid; the seven-argument constructor
     * leaves it null.
     */
    private String Usertid;
    
    
    public String getUsertid() {
		return Usertid;
	}




	public void setUsertid(String usertid) {
		Usertid = usertid;
	}




	public Locationmanager(String name, String contactPhone, String userType,
                           String orientationTime, String longitude, String latitude,
                           String elevation) {
        super();
        Name = name;
        ContactPhone = contactPhone;
        UserType = userType;
        OrientationTime = orientationTime;
        Longitude = longitude;
        Latitude = latitude;
        Elevation = elevation;
    }

    
    public Locationmanager(String name, String contactPhone, String userType,
                           String orientationTime, String longitude, String latitude,
                           String elevation,String usertid) {
        super();
        Name = name;
        ContactPhone = contactPhone;
        UserType = userType;
        OrientationTime = orientationTime;
        Longitude = longitude;
        Latitude = latitude;
        Elevation = elevation;
        Usertid=usertid;
    }





	/**
	 * Every field starts null here, so each getter returns null until the matching setter runs.
	 */
	public Locationmanager(){}




    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getOrientationTime() {
        return OrientationTime;
    }

    public void setOrientationTime(String orientationTime) {
        OrientationTime = orientationTime;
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

    public String getElevation() {
        return Elevation;
    }

    public void setElevation(String elevation) {
        Elevation = elevation;
    }


    
    
}
