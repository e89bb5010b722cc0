/*
 * Plain holder for one resource record. It keeps an area ID, name, version text and a file path
 * set through the four-argument constructor. It also has download and unzip states, a newer
 * version string, and a second group of ID, introduction and path fields.
 */
package com.example.mytu2;

public class Resources {
	private String Aid;
	private String Rname;
	private String RVersionInfo;
	/**
	 * Read back through getURL; it is a separate field from RFilepath, which has its own getter
	 * and setter.
	 */
	private String RFilePath;

	/**
	 * Integer states with no range checked here; both start at 0.
	 */
	private int mUnziped;
	private int mDownloaded;

	public int getmDownloaded() {
		return mDownloaded;
	}

	public int getmUnziped() {
		return mUnziped;
	}

	public String getNewVersion() {
		return NewVersion;
	}

	public void setmDownloaded(int mDownloaded) {
		this.mDownloaded = mDownloaded;
	}

	public void setmUnziped(int mUnziped) {
		this.mUnziped = mUnziped;
	}

	public void setNewVersion(String newVersion) {
		NewVersion = newVersion;
	}

	private String NewVersion;

	public void setRname(String rname) {
		Rname = rname;
	}

	public void setAid(String aid) {
		Aid = aid;
	}

	public void setRVersionInfo(String rVersionInfo) {
		RVersionInfo = rVersionInfo;
	}

	public Resources(String aid, String rname, String rversioninfo, String url) {
		Aid = aid;
		Rname = rname;
        RVersionInfo = rversioninfo;
		RFilePath = url;
	}

	public Resources() {
	}

	public String getAid() {
		return Aid;
	}

	public String getRVersionInfo() {
		return RVersionInfo;
	}

	public String getRname() {
		return Rname;
	}

	public String getURL() {
		return RFilePath;
	}



	//路径信息
	private String Rid;
	private String RIntroduction;
	private String RFilepath;
	
	public String getRid() {
		return Rid;
	}
	public void setRid(String rid) {
		Rid = rid;
	}


	public String getRIntroduction() {
		return RIntroduction;
	}
	public void setRIntroduction(String rIntroduction) {
		RIntroduction = rIntroduction;
	}


	public String getRFilepath() {
		return RFilepath;
	}
	public void setRFilepath(String rFilepath) {
		RFilepath = rFilepath;
	}

}
