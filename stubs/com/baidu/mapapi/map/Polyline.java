// Stand-in for com.baidu.mapapi.map.Polyline of the Baidu map SDK: a line through points, of a
// width and colour (or one colour per piece).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Polyline extends Overlay {
    List<LatLng> points;
    int width;
    int color;
    List<Integer> colors;

    public void setPoints(List<LatLng> points) {
        if (points == null || points.size() < 2) {
            throw new IllegalArgumentException("a polyline needs at least 2 points");
        }
        this.points = new ArrayList<LatLng>(points);
    }
}
