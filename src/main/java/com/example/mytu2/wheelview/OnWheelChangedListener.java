/*
 * Callback reporting a wheel's value change from oldValue to newValue.
 */
package com.example.mytu2.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
