// Stand-in for com.esri.core.geometry.Polygon of the ArcGIS runtime 10.x: closed rings (the map
// extent is handed out as one).
package com.esri.core.geometry;

public class Polygon extends MultiPath {

    public Polygon() {
    }

    /** Even-odd test of the point against all rings. */
    public boolean contains(double x, double y) {
        boolean in = false;
        for (int p = 0; p < getPathCount(); p++) {
            int s = getPathStart(p), e = getPathEnd(p);
            for (int i = s, j = e - 1; i < e; j = i++) {
                Point a = getPoint(i), b = getPoint(j);
                if ((a.getY() > y) != (b.getY() > y)
                        && x < (b.getX() - a.getX()) * (y - a.getY()) / (b.getY() - a.getY()) + a.getX()) {
                    in = !in;
                }
            }
        }
        return in;
    }

    @Override
    boolean isClosed() {
        return true;
    }

    @Override
    MultiPath newEmpty() {
        return new Polygon();
    }
}
