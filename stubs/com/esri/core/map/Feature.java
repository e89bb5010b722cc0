// Stand-in for com.esri.core.map.Feature of the ArcGIS runtime 10.x: a geometry with attributes,
// such as a Graphic or a row of a geodatabase table.
package com.esri.core.map;

import com.esri.core.geometry.Geometry;

import java.util.Map;

public interface Feature {

    long getId();

    Map<String, Object> getAttributes();

    Geometry getGeometry();
}
