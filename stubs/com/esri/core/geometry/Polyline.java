// Stand-in for com.esri.core.geometry.Polyline of the ArcGIS runtime 10.x: open paths.
package com.esri.core.geometry;

public class Polyline extends MultiPath {

    public Polyline() {
    }

    @Override
    boolean isClosed() {
        return false;
    }

    @Override
    MultiPath newEmpty() {
        return new Polyline();
    }
}
