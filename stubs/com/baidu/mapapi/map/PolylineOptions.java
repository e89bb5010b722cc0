// Stand-in for com.baidu.mapapi.map.PolylineOptions of the Baidu map SDK: describes a Polyline; it
// needs at least 2 points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5;
    private int color = 0xFF000000;
    private List<Integer> colors;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points == null ? null : new ArrayList<LatLng>(points);
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions colorsValues(List<Integer> colors) {
        this.colors = colors == null ? null : new ArrayList<Integer>(colors);
        return this;
    }

    @Override
    Overlay newOverlay() {
        Polyline p = new Polyline();
        p.setPoints(points);
        p.width = width;
        p.color = colors != null && !colors.isEmpty() ? colors.get(0) : color;
        p.colors = colors;
        return p;
    }
}
