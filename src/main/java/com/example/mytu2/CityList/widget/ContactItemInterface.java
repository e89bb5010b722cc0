/*
 * Items expose a sort key, which ContactItemComparator orders by, and display text.
 */
package com.example.mytu2.CityList.widget;

public interface ContactItemInterface {

    String getItemForIndex();

    String getDisplayInfo();

}
