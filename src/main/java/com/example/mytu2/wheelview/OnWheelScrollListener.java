/*
 * Callback pair marking when a wheel's scrolling starts and finishes.
 */
package com.example.mytu2.wheelview;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
