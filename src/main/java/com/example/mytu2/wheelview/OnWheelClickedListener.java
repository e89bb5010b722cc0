/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.example.mytu2.wheelview;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
