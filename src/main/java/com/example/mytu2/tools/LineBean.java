/*
 * Plain holder for a route line with an id, a line id, a name and a point string, offering only
 * getters and setters.
 */
package com.example.mytu2.tools;

public class LineBean {
	private String lid;
	private String lname;
	private String lpoint;
	private String id;

	public LineBean(String lid, String lname, String lpoint) {
		super();
		this.lid = lid;
		this.lname = lname;
		this.lpoint = lpoint;
	}

	/**
	 * Takes id first, then the same three values as the three-argument constructor, which leaves
	 * id null.
	 */
	public LineBean(String id, String lid, String lname, String lpoint) {
		super();
		this.id = id;
		this.lid = lid;
		this.lname = lname;
		this.lpoint = lpoint;
	}

	public LineBean() {
		super();
	}

	public String getLid() {
		return lid;
	}

	public void setLid(String lid) {
		this.lid = lid;
	}

	public String getLname() {
		return lname;
	}

	public void setLname(String lname) {
		this.lname = lname;
	}

	public String getLpoint() {
		return lpoint;
	}

	public void setLpoint(String lpoint) {
		this.lpoint = lpoint;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
