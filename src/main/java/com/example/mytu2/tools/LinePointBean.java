/*
 * Plain holder for one route point: an integer id, a string id, and longitude and latitude kept as
 * text.
 */
package com.example.mytu2.tools;

public class LinePointBean {
	private int RPID;
	private String RTID;
	private String RLongitude;
	private String RLatitude;

	public LinePointBean(int RPID, String RTID, String RLongitude,
			String RLatitude) {
		super();
		this.RPID = RPID;
		this.RTID = RTID;
		this.RLongitude = RLongitude;
		this.RLatitude = RLatitude;
	}

	public LinePointBean() {
		super();
	}

	public int getRPID() {
		return RPID;
	}

	/**
	 * The parameter differs from the field only by case, so the bare field name on the left needs
	 * no this.
	 */
	public void setRPID(int rPID) {
		RPID = rPID;
	}

	public String getRTID() {
		return RTID;
	}

	public void setRTID(String rTID) {
		RTID = rTID;
	}

	public String getRLongitude() {
		return RLongitude;
	}

	public void setRLongitude(String rLongitude) {
		RLongitude = rLongitude;
	}

	public String getRLatitude() {
		return RLatitude;
	}

	public void setRLatitude(String rLatitude) {
		RLatitude = rLatitude;
	}

}
