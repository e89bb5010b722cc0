// Stand-in for com.esri.core.geometry.SpatialReference of the ArcGIS runtime 10.x: a coordinate
// system known by its WKID. Geographic ones (WGS-84 and CGCS2000, in degrees) and Web Mercator
// (in metres) are the ones that GeometryEngine.project converts between.
package com.esri.core.geometry;

public class SpatialReference {
    public static final int WKID_WGS84 = 4326;
    public static final int WKID_WGS84_WEB_MERCATOR_AUXILIARY_SPHERE = 102100;

    private final int wkid;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    public int getID() {
        return wkid;
    }

    /** Longitude/latitude in degrees on WGS-84 or the near-identical CGCS2000. */
    public boolean isWGS84() {
        return wkid == 4326 || wkid == 4490;
    }

    public boolean isAnyWebMercator() {
        return wkid == 102100 || wkid == 102113 || wkid == 3857 || wkid == 3785 || wkid == 900913;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpatialReference && ((SpatialReference) o).wkid == wkid;
    }

    @Override
    public int hashCode() {
        return wkid;
    }

    @Override
    public String toString() {
        return "SpatialReference[" + wkid + "]";
    }
}
