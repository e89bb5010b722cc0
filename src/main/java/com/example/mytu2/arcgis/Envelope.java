/*
 * Stores a point together with the minimum and maximum x and y of a box around it, each set
 * through its own setter. Nothing here computes the bounds from the point or checks that each
 * minimum does not exceed its maximum; bounds that are never set stay 0.
 */
package com.example.mytu2.arcgis;

/**
 *  点周围的最小包围盒
 */
public class Envelope {
    private DepthPoint depthPoint;
    private double xmin;
    private double xmax;
    private double ymin;
    private double ymax;

    public DepthPoint getDepthPoint() {
        return depthPoint;
    }

    public void setDepthPoint(DepthPoint depthPoint) {
        this.depthPoint = depthPoint;
    }

    public double getXmin() {
        return xmin;
    }

    public void setXmin(double xmin) {
        this.xmin = xmin;
    }

    public double getXmax() {
        return xmax;
    }

    public void setXmax(double xmax) {
        this.xmax = xmax;
    }

    public double getYmin() {
        return ymin;
    }

    public void setYmin(double ymin) {
        this.ymin = ymin;
    }

    public double getYmax() {
        return ymax;
    }

    public void setYmax(double ymax) {
        this.ymax = ymax;
    }
}
