// Stand-in for com.esri.android.map.GraphicsLayer of the ArcGIS runtime 10.x: keeps Graphics under
// the ids it hands out, updates and removes them, and finds those near a screen point. It draws
// nothing.
package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.map.Graphic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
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

    public synchronized void updateGraphic(int id, Graphic graphic) {
        if (graphics.containsKey(id)) {
            graphics.put(id, graphic);
        }
    }

    /** Moves the graphic to the geometry, keeping its symbol and attributes. */
    public synchronized void updateGraphic(int id, Geometry geometry) {
        Graphic old = graphics.get(id);
        if (old != null) {
            graphics.put(id, new Graphic(geometry, old.getSymbol(), old.getAttributes()));
        }
    }

    public synchronized void removeGraphic(int id) {
        graphics.remove(id);
    }

    public synchronized void removeAll() {
        graphics.clear();
    }

    public synchronized Graphic getGraphic(int id) {
        return graphics.get(id);
    }

    public synchronized int[] getGraphicIDs() {
        int[] ids = new int[graphics.size()];
        int i = 0;
        for (Integer id : graphics.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }

    /** Ids of the graphics within tolerance pixels of the screen point, nearest first. */
    public synchronized int[] getGraphicIDs(float x, float y, int tolerance) {
        final Map<Integer, Double> near = new LinkedHashMap<Integer, Double>();
        for (Map.Entry<Integer, Graphic> e : graphics.entrySet()) {
            double d = screenDistance(e.getValue().getGeometry(), x, y);
            if (d <= tolerance) {
                near.put(e.getKey(), d);
            }
        }
        List<Integer> ids = new ArrayList<Integer>(near.keySet());
        Collections.sort(ids, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                return Double.compare(near.get(a), near.get(b));
            }
        });
        int[] result = new int[ids.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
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
