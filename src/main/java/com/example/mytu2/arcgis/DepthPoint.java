/*
 * Holds one immutable x, y pair of doubles, set only by the constructor.
 */
package com.example.mytu2.arcgis;

/**
 *  进行相交判断的点
 */
public class DepthPoint {
    private double x;
    private double y;

    public DepthPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
