// Stand-in for com.esri.core.map.Graphic of the ArcGIS runtime 10.x: a geometry with the symbol it
// is drawn with, kept by a GraphicsLayer; it has no attributes, and as nothing is drawn its draw
// order is taken and not kept.
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.util.HashMap;
import java.util.Map;

public class Graphic implements Feature {
    private final Geometry geometry;
    private final Symbol symbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    public Graphic(Geometry geometry, Symbol symbol, int drawOrder) {
        this(geometry, symbol);
    }

    /** A graphic has no table id. */
    @Override
    public long getId() {
        return -1;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return new HashMap<String, Object>();
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }
}
