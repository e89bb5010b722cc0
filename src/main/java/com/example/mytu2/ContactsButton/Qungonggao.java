/*
 * Holds one record's text and record time as two strings, filled by setters after the default
 * constructor.
 */
package com.example.mytu2.ContactsButton;

public class Qungonggao {
	private String qungonggao;
	private String recordtime;
	public String getQungonggao() {
		return qungonggao;
	}
	public void setQungonggao(String qungonggao) {
		this.qungonggao = qungonggao;
	}
	public String getRecordtime() {
		return recordtime;
	}
	public void setRecordtime(String recordtime) {
		this.recordtime = recordtime;
	}

}
