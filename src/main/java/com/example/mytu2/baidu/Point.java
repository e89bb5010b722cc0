/*
 * An immutable x, y pair whose toString prints, for example, Point{x=1.5, y=2.0}.
 */
package com.example.mytu2.baidu;

/**
 * 墨卡托坐标系中的点(x向东,y向北)
 */
public class Point {
    public final double x;
    public final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return "Point{x=" + x + ", y=" + y + "}";
    }
}
