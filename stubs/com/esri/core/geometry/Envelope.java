// Stand-in for com.esri.core.geometry.Envelope of the ArcGIS runtime 10.x: an axis-aligned box,
// empty (NaN bounds) until it is given bounds.
package com.esri.core.geometry;

public class Envelope extends Geometry {
    private double xmin = Double.NaN, ymin = Double.NaN, xmax = Double.NaN, ymax = Double.NaN;

    public Envelope() {
    }

    public Envelope(double xmin, double ymin, double xmax, double ymax) {
        this.xmin = Math.min(xmin, xmax);
        this.ymin = Math.min(ymin, ymax);
        this.xmax = Math.max(xmin, xmax);
        this.ymax = Math.max(ymin, ymax);
    }

    public double getXMin() {
        return xmin;
    }

    public double getYMin() {
        return ymin;
    }

    public double getXMax() {
        return xmax;
    }

    public double getYMax() {
        return ymax;
    }

    public void setXMin(double v) {
        xmin = v;
    }

    public void setYMin(double v) {
        ymin = v;
    }

    public void setXMax(double v) {
        xmax = v;
    }

    public void setYMax(double v) {
        ymax = v;
    }

    public double getWidth() {
        return xmax - xmin;
    }

    public double getHeight() {
        return ymax - ymin;
    }

    public double getCenterX() {
        return (xmin + xmax) / 2;
    }

    public double getCenterY() {
        return (ymin + ymax) / 2;
    }

    public boolean contains(Point p) {
        return !isEmpty() && p.getX() >= xmin && p.getX() <= xmax && p.getY() >= ymin && p.getY() <= ymax;
    }

    public void setEmpty() {
        xmin = ymin = xmax = ymax = Double.NaN;
    }

    /** Grows the box to take in x, y. */
    public void merge(double x, double y) {
        if (isEmpty()) {
            xmin = xmax = x;
            ymin = ymax = y;
        } else {
            xmin = Math.min(xmin, x);
            xmax = Math.max(xmax, x);
            ymin = Math.min(ymin, y);
            ymax = Math.max(ymax, y);
        }
    }

    @Override
    public void queryEnvelope(Envelope env) {
        env.xmin = xmin;
        env.ymin = ymin;
        env.xmax = xmax;
        env.ymax = ymax;
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(xmin) || Double.isNaN(ymin) || Double.isNaN(xmax) || Double.isNaN(ymax);
    }

    @Override
    double[] vertices() {
        return isEmpty() ? new double[0] : new double[]{xmin, ymin, xmax, ymax};
    }

    @Override
    Geometry withVertices(double[] xy) {
        return xy.length < 4 ? new Envelope() : new Envelope(xy[0], xy[1], xy[2], xy[3]);
    }

    @Override
    public String toString() {
        return "Envelope[" + xmin + ", " + ymin + ", " + xmax + ", " + ymax + "]";
    }
}
