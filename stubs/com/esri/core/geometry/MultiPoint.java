// Stand-in for com.esri.core.geometry.MultiPoint of the ArcGIS runtime 10.x: a list of points.
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores copies of added points; withVertices rebuilds them from x,y pairs, ignoring an odd last
 * value.
 */
public class MultiPoint extends Geometry {
    private final List<Point> points = new ArrayList<Point>();

    public MultiPoint() {
    }

    public void add(Point p) {
        points.add(new Point(p.getX(), p.getY()));
    }

    public int getPointCount() {
        return points.size();
    }

    public Point getPoint(int i) {
        Point p = points.get(i);
        return new Point(p.getX(), p.getY());
    }

    @Override
    double[] vertices() {
        double[] xy = new double[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            xy[2 * i] = points.get(i).getX();
            xy[2 * i + 1] = points.get(i).getY();
        }
        return xy;
    }

    @Override
    Geometry withVertices(double[] xy) {
        MultiPoint m = new MultiPoint();
        for (int i = 0; i + 1 < xy.length; i += 2) {
            m.points.add(new Point(xy[i], xy[i + 1]));
        }
        return m;
    }
}
