/*
 * Sorts guide records for a Comparator: when age is 1, by price ascending; otherwise, when year is
 * 2, by service years descending; otherwise every pair compares equal.
 */
package com.example.mytu2.utils;

import com.example.mytu2.tourguide.GuideInformationBean;

import java.util.Comparator;

public class SortUtils implements Comparator {

	int flag = 0;
	int age;
	int year;
	public SortUtils(int age,int year){
		this.age = age;
		this.year = year;
	}
	
	@Override
	public int compare(Object object1, Object object2) {
		int result = 0;
		GuideInformationBean user1 = (GuideInformationBean) object1;
		GuideInformationBean user2 = (GuideInformationBean) object2;
		if(age == 1){
			// Both values come from Double.parseDouble, so a non-numeric string throws
			// NumberFormatException; for example, prices "120" and "80" return 1, putting "80"
			// first.
			if(Double.parseDouble(user1.getTGPrice()) > Double.parseDouble(user2.getTGPrice())){
				flag = 1;
				result = flag;
			}else if(Double.parseDouble(user1.getTGPrice()) == Double.parseDouble(user2.getTGPrice())){
				flag = 0;
				result = flag;
			}else{
				flag = -1;
				result = flag;
			}
		}else if(year == 2){
			// The signs are reversed here, so "10" years sorts before "3".
			if(Double.parseDouble(user1.getTGServiceYears()) > Double.parseDouble(user2.getTGServiceYears())){
				flag = -1;
				result = flag;
			}else if(Double.parseDouble(user1.getTGServiceYears()) == Double.parseDouble(user2.getTGServiceYears())){
				flag = 0;
				result = flag;
			}else{
				flag = 1;
				result = flag;
			}
		}
		return result;
	}

}
