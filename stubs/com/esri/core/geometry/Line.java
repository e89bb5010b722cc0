// Stand-in for com.esri.core.geometry.Line of the ArcGIS runtime 10.x: a straight segment from a
// start point to an end point, added to polylines with MultiPath.addSegment.
package com.esri.core.geometry;

public class Line extends Geometry {
    private double sx = Double.NaN, sy = Double.NaN, ex = Double.NaN, ey = Double.NaN;

    public Line() {
    }

    public void setStart(Point p) {
        sx = p.getX();
        sy = p.getY();
    }

    public void setEnd(Point p) {
        ex = p.getX();
        ey = p.getY();
    }

    public double getStartX() {
        return sx;
    }

    public double getStartY() {
        return sy;
    }

    public double getEndX() {
        return ex;
    }

    public double getEndY() {
        return ey;
    }

    public double calculateLength2D() {
        return Math.hypot(ex - sx, ey - sy);
    }

    @Override
    double[] vertices() {
        return new double[]{sx, sy, ex, ey};
    }

    @Override
    Geometry withVertices(double[] xy) {
        Line l = new Line();
        l.sx = xy[0];
        l.sy = xy[1];
        l.ex = xy[2];
        l.ey = xy[3];
        return l;
    }
}
