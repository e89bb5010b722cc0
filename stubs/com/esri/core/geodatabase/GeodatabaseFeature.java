// Stand-in for com.esri.core.geodatabase.GeodatabaseFeature of the ArcGIS runtime 10.x: one row of
// a GeodatabaseFeatureTable.
package com.esri.core.geodatabase;

import com.esri.core.geometry.Geometry;
import com.esri.core.map.Feature;

import java.util.LinkedHashMap;
import java.util.Map;

public class GeodatabaseFeature implements Feature {
    private final long id;
    private final Map<String, Object> attributes;
    private final Geometry geometry;

    GeodatabaseFeature(long id, Map<String, Object> attributes, Geometry geometry) {
        this.id = id;
        this.attributes = attributes;
        this.geometry = geometry;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return new LinkedHashMap<String, Object>(attributes);
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }
}
