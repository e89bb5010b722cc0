// Stand-in for com.esri.core.geometry.GeometryEngine of the ArcGIS runtime 10.x (the served
// esri-geometry-api has no project). project converts between longitude/latitude and the
// spherical Web Mercator of tile packages; other pairs of references are handed back unchanged.
package com.esri.core.geometry;

public class GeometryEngine {
    private static final double R = 6378137.0;
    private static final double MAX_LAT = 85.0511287798;

    public static Geometry project(Geometry geometry, SpatialReference from, SpatialReference to) {
        double[] xy = geometry.vertices();
        boolean toMercator = from != null && to != null && from.isWGS84() && to.isAnyWebMercator();
        boolean toDegrees = from != null && to != null && from.isAnyWebMercator() && to.isWGS84();
        for (int i = 0; i + 1 < xy.length; i += 2) {
            if (toMercator) {
                double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, xy[i + 1]));
                xy[i] = Math.toRadians(xy[i]) * R;
                xy[i + 1] = R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2));
            } else if (toDegrees) {
                xy[i] = Math.toDegrees(xy[i] / R);
                xy[i + 1] = Math.toDegrees(2 * Math.atan(Math.exp(xy[i + 1] / R)) - Math.PI / 2);
            }
        }
        return geometry.withVertices(xy);
    }

    /**
     * Shortest planar distance between the two geometries, in their units: between vertices and
     * the straight pieces joining them (0 when a point lies inside a polygon or envelope).
     */
    public static double distance(Geometry a, Geometry b, SpatialReference sr) {
        if (inside(a, b) || inside(b, a)) {
            return 0;
        }
        double best = Double.POSITIVE_INFINITY;
        double[] pa = a.vertices(), pb = b.vertices();
        for (int i = 0; i + 1 < pa.length; i += 2) {
            best = Math.min(best, toPieces(pa[i], pa[i + 1], b, pb));
        }
        for (int i = 0; i + 1 < pb.length; i += 2) {
            best = Math.min(best, toPieces(pb[i], pb[i + 1], a, pa));
        }
        return best;
    }

    private static boolean inside(Geometry g, Geometry area) {
        double[] p = g.vertices();
        if (p.length < 2) {
            return false;
        }
        if (area instanceof Polygon) {
            return ((Polygon) area).contains(p[0], p[1]);
        }
        return area instanceof Envelope && ((Envelope) area).contains(new Point(p[0], p[1]));
    }

    /** Distance from x, y to the vertices of g and to the pieces between them. */
    private static double toPieces(double x, double y, Geometry g, double[] xy) {
        double best = Double.POSITIVE_INFINITY;
        for (int i = 0; i + 1 < xy.length; i += 2) {
            best = Math.min(best, Math.hypot(x - xy[i], y - xy[i + 1]));
        }
        if (g instanceof MultiPath) {
            MultiPath m = (MultiPath) g;
            for (int p = 0; p < m.getPathCount(); p++) {
                for (int i = m.getPathStart(p) + 1; i < m.getPathEnd(p); i++) {
                    best = Math.min(best, segmentDistance(x, y, xy[2 * i - 2], xy[2 * i - 1], xy[2 * i], xy[2 * i + 1]));
                }
            }
        } else if (g instanceof Line) {
            best = Math.min(best, segmentDistance(x, y, xy[0], xy[1], xy[2], xy[3]));
        }
        return best;
    }

    private static double segmentDistance(double x, double y, double ax, double ay, double bx, double by) {
        double dx = bx - ax, dy = by - ay;
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - ax) * dx + (y - ay) * dy) / len2));
        return Math.hypot(x - (ax + t * dx), y - (ay + t * dy));
    }
}
