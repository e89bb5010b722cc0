// Stand-in for com.esri.core.geometry.Geometry of the ArcGIS runtime 10.x (served nowhere with
// GeometryEngine.project): the base of the plain planar geometries of this folder.
package com.esri.core.geometry;

public abstract class Geometry {

    /** Sets env to the bounding box of all vertices; env is left empty when there are none. */
    public void queryEnvelope(Envelope env) {
        env.setEmpty();
        double[] xy = vertices();
        for (int i = 0; i + 1 < xy.length; i += 2) {
            env.merge(xy[i], xy[i + 1]);
        }
    }

    public boolean isEmpty() {
        return vertices().length == 0;
    }

    /** All vertices as x0, y0, x1, y1, ... */
    abstract double[] vertices();

    /** A copy of the same kind whose vertices are replaced by xy (same order as vertices()). */
    abstract Geometry withVertices(double[] xy);
}
