// Stand-in for com.baidu.mapapi.map.Overlay of the Baidu map SDK: something added to a BaiduMap
// (marker, text, polyline), with its draw order; remove() takes it off the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
