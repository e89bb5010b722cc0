/*
 * Holds one facility record as thirteen string fields, with a getter and setter for each: ids,
 * Chinese and English names and introductions, type, longitude, latitude, altitude, star level,
 * address, tickets and opening time. Coordinates stay as text, so readers parse them; Function1's
 * icon methods pass flng and flat through Double.valueOf and match ftype against category names.
 */
package com.example.mytu2.tools;

public class FacilitiesBean {
	
	private String fid;		
	private String fname;
	/**
	 * The English name's accessors are named getfEname and setfEname, with a lowercase f after get
	 * or set; fEintroduction follows the same pattern.
	 */
	private String fEname;	
	/**
	 * Function1 compares this value with equals against exact category strings such as 出入口. A null
	 * type throws NullPointerException there.
	 */
	private String ftype;
	/**
	 * Must hold decimal text, because Function1 parses it with Double.valueOf before projecting
	 * it.
	 */
	private String flng;	//经度
	private String flat;	//纬度
	private String felv;	//海拔
	private String fintroduction;
	private String fEintroduction;
	private String fstarLevel;
	private String faddress;
	private String ftickets;
	private String fopenTime;
	public String getFelv() {
		return felv;
	}

	public void setFelv(String felv) {
		this.felv = felv;
	}

	/**
	 * Leaves every field null until the setters are called.
	 */
	public FacilitiesBean() {
		super();
	}
	
	/**
	 * Every parameter is a String and binds by position, so swapping two of them, for example flng
	 * and flat, still compiles but stores wrong data.
	 */
	public FacilitiesBean(String fid, String fName, String fEName, String ftype,
			String flng, String flat, String felv, String fIntroduction,
			String fEIntroduction, String fStarLevel, String faddress,
			String ftickets, String fOpenTime) {
		super();
		this.fid = fid;
		this.fname = fName;
		this.fEname = fEName;
		this.ftype = ftype;
		this.flng = flng;
		this.flat = flat;
		this.felv = felv;
		this.fintroduction = fIntroduction;
		this.fEintroduction = fEIntroduction;
		this.fstarLevel = fStarLevel;
		this.faddress = faddress;
		this.ftickets = ftickets;
		this.fopenTime = fOpenTime;
	}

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

}
