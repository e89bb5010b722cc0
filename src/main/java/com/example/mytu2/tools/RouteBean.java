/*
 * Plain holder for one sampled route position: longitude, latitude, h and time as doubles.
 */
package com.example.mytu2.tools;

public class RouteBean {
	private double lng;
	private double lat;
	private double h;
	private double time;

	public RouteBean(double lng, double lat, double h, double time) {
		super();
		this.lng = lng;
		this.lat = lat;
		this.h = h;
		this.time = time;
	}

	/**
	 * Leaves all four values at 0.0 until the setters run.
	 */
	public RouteBean() {
		super();
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getH() {
		return h;
	}

	public void setH(double h) {
		this.h = h;
	}

	public double getTime() {
		return time;
	}

	public void setTime(double time) {
		this.time = time;
	}

}
