/*
 * Gathers six int codes, 1 through 6, naming the kinds of object a database query returns; the
 * class holds nothing else.
 */
package com.example.mytu2;

/**
 * 返回对象的常量
 * 
 */
public final class DbReturnClass {
	public static final int SPOT_CLASS = 1;

	public static final int AREA_CLASS = 2;

	public static final int POINT_CLASS = 3;

	public static final int LINE_CLASS = 4;
	
	public static final int FACILITY_CLASS = 5;
	
	public static final int SPOTDETAIL_CLASS = 6;
}
