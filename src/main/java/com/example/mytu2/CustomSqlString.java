/*
 * Holds the web service endpoint URL, built from MyApplication.ipnow once, when the class is
 * initialized.
 */
package com.example.mytu2;

public class CustomSqlString {
	public static final String WEBDATABASE = MyApplication.ipnow + "/LHWebServiceJQ/Service.asmx";

}
