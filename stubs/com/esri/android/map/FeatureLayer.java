// Stand-in for com.esri.android.map.FeatureLayer of the ArcGIS runtime 10.x: shows the features of
// a geodatabase table (it draws nothing); named after the table, it finds the features near a
// screen point.
package com.esri.android.map;

import com.esri.core.geodatabase.GeodatabaseFeatureTable;
import com.esri.core.geometry.Envelope;
import com.esri.core.map.Feature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FeatureLayer extends Layer {
    private final GeodatabaseFeatureTable table;

    public FeatureLayer(GeodatabaseFeatureTable table) {
        this.table = table;
        setName(table.getTableName());
    }

    public GeodatabaseFeatureTable getFeatureTable() {
        return table;
    }

    /** The feature with this id, or null. */
    public Feature getFeature(long id) {
        return table.getFeature(id);
    }

    /** Ids of the features within tolerance pixels of the screen point, nearest first. */
    public long[] getFeatureIDs(float x, float y, int tolerance) {
        return getFeatureIDs(x, y, tolerance, Integer.MAX_VALUE);
    }

    public long[] getFeatureIDs(float x, float y, int tolerance, int max) {
        final Map<Long, Double> near = new LinkedHashMap<Long, Double>();
        for (long id : table.getFeatureIDs()) {
            double d = screenDistance(table.getFeature(id).getGeometry(), x, y);
            if (d <= tolerance) {
                near.put(id, d);
            }
        }
        List<Long> ids = new ArrayList<Long>(near.keySet());
        Collections.sort(ids, new Comparator<Long>() {
            @Override
            public int compare(Long a, Long b) {
                return Double.compare(near.get(a), near.get(b));
            }
        });
        long[] result = new long[Math.min(max, ids.size())];
        for (int i = 0; i < result.length; i++) {
            result[i] = ids.get(i);
        }
        return result;
    }

    @Override
    public Envelope getFullExtent() {
        Envelope env = new Envelope();
        for (long id : table.getFeatureIDs()) {
            Feature f = table.getFeature(id);
            if (f.getGeometry() != null) {
                merge(env, f.getGeometry());
            }
        }
        return env.isEmpty() ? null : env;
    }
}
