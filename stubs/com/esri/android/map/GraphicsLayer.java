// Stand-in for com.esri.android.map.GraphicsLayer of the ArcGIS runtime 10.x: keeps Graphics under
// the ids it hands out until they are all removed. It draws nothing.
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.map.Graphic;

import java.util.LinkedHashMap;
import java.util.Map;

public class GraphicsLayer extends Layer {
    private final Map<Integer, Graphic> graphics = new LinkedHashMap<Integer, Graphic>();
    private int nextId = 1;

    public GraphicsLayer() {
    }

    /** Keeps the graphic and returns its id. */
    public synchronized int addGraphic(Graphic graphic) {
        int id = nextId++;
        graphics.put(id, graphic);
        return id;
    }

    public synchronized void removeAll() {
        graphics.clear();
    }

    @Override
    public synchronized Envelope getFullExtent() {
        Envelope env = new Envelope();
        for (Graphic g : graphics.values()) {
            if (g.getGeometry() != null) {
                merge(env, g.getGeometry());
            }
        }
        return env.isEmpty() ? null : env;
    }
}
