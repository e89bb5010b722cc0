// Stand-in for com.baidu.mapapi.map.Marker of the Baidu map SDK: a picture at a position, anchored
// at a fraction of its size (bottom centre by default), with a title.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;
    float anchorX = 0.5f;
    float anchorY = 1f;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }
}
