// Stand-in for com.esri.core.geometry.Point of the ArcGIS runtime 10.x: one x/y vertex.
package com.esri.core.geometry;

/**
 * NaN coordinates mark an empty point, which flattens to no vertices; arrays shorter than two
 * rebuild one.
 */
public class Point extends Geometry {
    private double x = Double.NaN;
    private double y = Double.NaN;

    public Point() {
    }

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    double[] vertices() {
        return Double.isNaN(x) || Double.isNaN(y) ? new double[0] : new double[]{x, y};
    }

    @Override
    Geometry withVertices(double[] xy) {
        return xy.length < 2 ? new Point() : new Point(xy[0], xy[1]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(x).hashCode() * 31 + Double.valueOf(y).hashCode();
    }

    @Override
    public String toString() {
        return "Point[" + x + ", " + y + "]";
    }
}
