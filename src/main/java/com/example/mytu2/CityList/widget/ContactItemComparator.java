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
		// Items with no index key are put first; two such items compare as equal.
		if (lhs.getItemForIndex() == null || rhs.getItemForIndex() == null) {
			return (lhs.getItemForIndex() == null ? -1 : 0) + (rhs.getItemForIndex() == null ? 1 : 0);
		}
		return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
	}

}
