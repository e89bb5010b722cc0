package com.example.mytu2.CityList.widget;

import java.util.Comparator;

/**
 * compare contact name item
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {

	/**
	 * Orders contact items by their index key using plain String order, which is case-sensitive.
	 */
	@Override
	public int compare(ContactItemInterface lhs, ContactItemInterface rhs) {
		// If either item has no index key, the left one is put first, whichever side is null.
		if (lhs.getItemForIndex() == null || rhs.getItemForIndex() == null) {
			return -1;
		}
		return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
	}

}
