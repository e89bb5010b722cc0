// Stand-in for com.baidu.mapapi.map.OverlayOptions of the Baidu map SDK: the description from
// which BaiduMap.addOverlay makes an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    /** The overlay described; throws IllegalArgumentException when a needed value is missing. */
    abstract Overlay newOverlay();
}
