/*
 * Text-based wheel data source giving item count, strings and maximum length.
 */
package com.example.mytu2.wheelview;

public interface WheelAdapter {
    int getItemsCount();
    String getItem(int index);
    int getMaximumLength();
}
