/*
 * Decides whether two points lie close enough to count as overlapping. CalReation builds an
 * axis-aligned box of half-width factor around APoint and another around BPoint. It then
 * intersects the two boxes by taking the larger of the minimums and the smaller of the maximums on
 * each axis. It reads APoint, BPoint and factor as set through the setters, so all three should be
 * set before it is called.
 */
package com.example.mytu2.arcgis;

/**
 *  进行相交判断的类
 */

public class CalInterset {
    //接受的点
    private DepthPoint APoint;
    private DepthPoint BPoint;
    /**
     * This is the half-width of both boxes, in the points' own X/Y units. Zero gives true only
     * when the points coincide exactly. A negative value turns every box inside out, so CalReation
     * then always returns false.
     */
    private double factor;

    public DepthPoint getAPoint() {
        return APoint;
    }

    public void setAPoint(DepthPoint APoint) {
        this.APoint = APoint;
    }

    public DepthPoint getBPoint() {
        return BPoint;
    }

    public void setBPoint(DepthPoint BPoint) {

        this.BPoint = BPoint;
    }

    public double getFactor() {
        return factor;
    }

    public void setFactor(double factor) {
        this.factor = factor;
    }

    //找到两个数中较大的
    private double getmax(double a, double b) {
        return a < b ? b : a;
    }

    //找到两个数中较小的
    private double getmin(double a, double b) {

        return a > b ? b : a;
    }

    //进行相交判断的主要方法
    public boolean CalReation() {
        Envelope AEnvelope = new Envelope();   //初始化最小包围盒
        //赋值给AEnvelope
        AEnvelope.setDepthPoint(APoint);
        AEnvelope.setXmin(AEnvelope.getDepthPoint().getX() - factor);
        AEnvelope.setXmax(AEnvelope.getDepthPoint().getX() + factor);
        AEnvelope.setYmin(AEnvelope.getDepthPoint().getY() - factor);
        AEnvelope.setYmax(AEnvelope.getDepthPoint().getY() + factor);
        Envelope BEnvelope = new Envelope();
        BEnvelope.setDepthPoint(BPoint);
        BEnvelope.setXmin(BEnvelope.getDepthPoint().getX() - factor);
        BEnvelope.setXmax(BEnvelope.getDepthPoint().getX() + factor);
        BEnvelope.setYmin(BEnvelope.getDepthPoint().getY() - factor);
        BEnvelope.setYmax(BEnvelope.getDepthPoint().getY() + factor);

        double minx = 0;
        double miny = 0;
        double maxx = 0;
        double maxy = 0;

        double findmaxx = getmax(AEnvelope.getXmin(), BEnvelope.getXmin());
        minx = findmaxx;

        double findmaxy = getmax(AEnvelope.getYmin(), BEnvelope.getYmin());
        miny = findmaxy;

        double findminx = getmin(AEnvelope.getXmax(), BEnvelope.getXmax());
        maxx = findminx;

        double findminy = getmin(AEnvelope.getYmax(), BEnvelope.getYmax());
        maxy = findminy;

        // Touching edges still count as intersecting, because only a strict > rejects. With A at
        // (0,0), B at (4,0) and factor 2, minx is 2 and maxx is 2, so the result is true. With
        // factor 1, minx is 3 and maxx is 1, so the result is false.
        return !(minx > maxx || miny > maxy);
    }

}
