/*
 * Holds an ID string and a time string, set through the two-argument constructor or the setters.
 */
package com.example.mytu2.SpotMap;

public class MessageIDBean {

	private String iid;
	private String itime;
	public MessageIDBean(String iid,String itime){
		this.iid = iid;
		this.itime = itime;
	}
	/**
	 * Leaves both fields null.
	 */
	public MessageIDBean(){super();}
	
	public String getIid() {
		return iid;
	}

	public void setIid(String iid) {
		this.iid = iid;
	}

	public String getItime() {
		return itime;
	}

	public void setItime(String itime) {
		this.itime = itime;
	}	
}
