/*
 * Checked exception, built either bare or with a detail message passed to Exception.
 */
package com.example.mytu2.CityList.widget;

/**
 * exception
 */
public class ContactItemException extends Exception {

	public ContactItemException() {

	}

	public ContactItemException(String detailMessage) {
		super(detailMessage);
	}

}
