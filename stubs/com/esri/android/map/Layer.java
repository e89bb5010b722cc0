// Stand-in for com.esri.android.map.Layer of the ArcGIS runtime 10.x: the base of the layers that a
// MapView holds, with its name, full extent, spatial reference and scale range; it draws nothing,
// so visibility is taken and not kept.
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Line;
import com.esri.core.geometry.MultiPath;
import com.esri.core.geometry.MultiPoint;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.SpatialReference;

public abstract class Layer {
    /** The map this layer was added to, or null. */
    MapView map;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVisible(boolean visible) {
    }

    /** The box around all the layer's content, or null when it has none. */
    public Envelope getFullExtent() {
        return null;
    }

    /** The layer's coordinate system, or null when it takes the map's. */
    public SpatialReference getSpatialReference() {
        return null;
    }

    /** The smallest scale (largest denominator) the layer is meant for; 0 for no limit. */
    public double getMinScale() {
        return 0;
    }

    /** The largest scale (smallest denominator) the layer is meant for; 0 for no limit. */
    public double getMaxScale() {
        return 0;
    }

    /** Adds the box of g to env. */
    static void merge(Envelope env, Geometry g) {
        Envelope e = new Envelope();
        g.queryEnvelope(e);
        if (!e.isEmpty()) {
            env.merge(e.getXMin(), e.getYMin());
            env.merge(e.getXMax(), e.getYMax());
        }
    }

    /**
     * Distance in pixels between the screen point x, y and g as it lies on the map this layer
     * is in; infinite when the layer is in no ready map.
     */
    double screenDistance(Geometry g, float x, float y) {
        Geometry s = g == null || map == null ? null : toScreen(g);
        return s == null ? Double.POSITIVE_INFINITY : GeometryEngine.distance(s, new Point(x, y), null);
    }

    private Geometry toScreen(Geometry g) {
        if (g instanceof Point) {
            return map.toScreenPoint((Point) g);
        }
        if (g instanceof Envelope) {
            Envelope e = (Envelope) g;
            Point a = map.toScreenPoint(new Point(e.getXMin(), e.getYMin()));
            Point b = map.toScreenPoint(new Point(e.getXMax(), e.getYMax()));
            return a == null || b == null ? null : new Envelope(a.getX(), a.getY(), b.getX(), b.getY());
        }
        if (g instanceof Line) {
            Line l = (Line) g;
            Point a = map.toScreenPoint(new Point(l.getStartX(), l.getStartY()));
            Point b = map.toScreenPoint(new Point(l.getEndX(), l.getEndY()));
            if (a == null || b == null) {
                return null;
            }
            Line s = new Line();
            s.setStart(a);
            s.setEnd(b);
            return s;
        }
        if (g instanceof MultiPoint) {
            MultiPoint m = (MultiPoint) g, s = new MultiPoint();
            for (int i = 0; i < m.getPointCount(); i++) {
                Point p = map.toScreenPoint(m.getPoint(i));
                if (p == null) {
                    return null;
                }
                s.add(p);
            }
            return s;
        }
        if (g instanceof MultiPath) {
            MultiPath m = (MultiPath) g;
            MultiPath s = g instanceof Polygon ? new Polygon() : new Polyline();
            for (int path = 0; path < m.getPathCount(); path++) {
                for (int i = m.getPathStart(path); i < m.getPathEnd(path); i++) {
                    Point p = map.toScreenPoint(m.getPoint(i));
                    if (p == null) {
                        return null;
                    }
                    if (i == m.getPathStart(path)) {
                        s.startPath(p);
                    } else {
                        s.lineTo(p);
                    }
                }
            }
            return s;
        }
        return null;
    }
}
