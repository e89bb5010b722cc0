// Stand-in for com.esri.core.geometry.MultiPath of the ArcGIS runtime 10.x: the paths (vertex
// lists) shared by Polyline and Polygon; points are numbered across all paths in order.
package com.esri.core.geometry;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiPath extends Geometry {
    private final List<Point> points = new ArrayList<Point>();
    private final List<Integer> pathStarts = new ArrayList<Integer>();

    public void startPath(Point p) {
        pathStarts.add(points.size());
        points.add(new Point(p.getX(), p.getY()));
    }

    public void lineTo(Point p) {
        if (pathStarts.isEmpty()) {
            startPath(p);
        } else {
            points.add(new Point(p.getX(), p.getY()));
        }
    }

    /**
     * Adds the segment as a new path, or to the end of the last path: there its start is added
     * too unless it is the path's last point already.
     */
    public void addSegment(Line segment, boolean startNewPath) {
        Point start = new Point(segment.getStartX(), segment.getStartY());
        if (startNewPath || pathStarts.isEmpty()) {
            startPath(start);
        } else if (!points.get(points.size() - 1).equals(start)) {
            points.add(start);
        }
        points.add(new Point(segment.getEndX(), segment.getEndY()));
    }

    public int getPointCount() {
        return points.size();
    }

    public Point getPoint(int i) {
        Point p = points.get(i);
        return new Point(p.getX(), p.getY());
    }

    public int getPathCount() {
        return pathStarts.size();
    }

    public int getPathStart(int path) {
        return pathStarts.get(path);
    }

    public int getPathEnd(int path) {
        return path + 1 < pathStarts.size() ? pathStarts.get(path + 1) : points.size();
    }

    /** Sum of the straight pieces of all paths, in the units of the coordinates. */
    public double calculateLength2D() {
        double len = 0;
        for (int p = 0; p < getPathCount(); p++) {
            int s = getPathStart(p), e = getPathEnd(p);
            for (int i = s + 1; i < e; i++) {
                len += Math.hypot(points.get(i).getX() - points.get(i - 1).getX(),
                        points.get(i).getY() - points.get(i - 1).getY());
            }
            if (isClosed() && e - s > 2) {
                len += Math.hypot(points.get(s).getX() - points.get(e - 1).getX(),
                        points.get(s).getY() - points.get(e - 1).getY());
            }
        }
        return len;
    }

    /** True for polygons, whose paths are rings. */
    abstract boolean isClosed();

    abstract MultiPath newEmpty();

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
        MultiPath m = newEmpty();
        for (int i = 0; i + 1 < xy.length; i += 2) {
            m.points.add(new Point(xy[i], xy[i + 1]));
        }
        m.pathStarts.addAll(pathStarts);
        return m;
    }
}
