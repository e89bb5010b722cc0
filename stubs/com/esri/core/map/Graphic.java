// Stand-in for com.esri.core.map.Graphic of the ArcGIS runtime 10.x: a geometry with the symbol it
// is drawn with, attributes and a draw order, kept by a GraphicsLayer.
package com.esri.core.map;

import com.esri.core.geometry.Geometry;
import com.esri.core.symbol.Symbol;

import java.util.HashMap;
import java.util.Map;

public class Graphic implements Feature {
    private final Geometry geometry;
    private final Symbol symbol;
    private final Map<String, Object> attributes;
    private final int drawOrder;

    public Graphic(Geometry geometry, Symbol symbol) {
        this(geometry, symbol, null, 0);
    }

    public Graphic(Geometry geometry, Symbol symbol, int drawOrder) {
        this(geometry, symbol, null, drawOrder);
    }

    public Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes) {
        this(geometry, symbol, attributes, 0);
    }

    private Graphic(Geometry geometry, Symbol symbol, Map<String, Object> attributes, int drawOrder) {
        this.geometry = geometry;
        this.symbol = symbol;
        this.attributes = attributes == null ? new HashMap<String, Object>() : new HashMap<String, Object>(attributes);
        this.drawOrder = drawOrder;
    }

    /** A graphic has no table id. */
    @Override
    public long getId() {
        return -1;
    }

    @Override
    public Map<String, Object> getAttributes() {
        return new HashMap<String, Object>(attributes);
    }

    public Object getAttributeValue(String name) {
        return attributes.get(name);
    }

    @Override
    public Geometry getGeometry() {
        return geometry;
    }

    public Symbol getSymbol() {
        return symbol;
    }

    public int getDrawOrder() {
        return drawOrder;
    }
}
