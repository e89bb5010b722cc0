/*
 * Base class for a set of Baidu map overlays that are added, removed and framed as one group.
 * Subclasses supply the overlay options and the points to frame. addToMap turns the options into
 * overlays and keeps the returned handles, so removeFromMap takes exactly those off the map again.
 */
package com.example.mytu2.tools;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图上一组覆盖物的管理：一起加到地图、一起移除、缩放地图使其全部可见
 */
public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {
    protected BaiduMap mBaiduMap;
    /**
     * This holds only overlays added by addToMap, and it is emptied on removal.
     */
    private final List<Overlay> mOverlayList = new ArrayList<Overlay>();

    public OverlayManager(BaiduMap baiduMap) {
        mBaiduMap = baiduMap;
    }

    //要加到地图上的覆盖物
    protected abstract List<OverlayOptions> getOverlayOptions();

    //覆盖物经过的所有点,用于缩放地图
    protected abstract List<LatLng> getSpanPoints();

    //先移除之前加过的,再把全部覆盖物加到地图上
    public final void addToMap() {
        if (mBaiduMap == null) {
            return;
        }
        // Removing first keeps repeated calls from stacking duplicate overlays.
        removeFromMap();
        List<OverlayOptions> options = getOverlayOptions();
        if (options != null) {
            for (OverlayOptions option : options) {
                mOverlayList.add(mBaiduMap.addOverlay(option));
            }
        }
    }

    public final void removeFromMap() {
        for (Overlay overlay : mOverlayList) {
            overlay.remove();
        }
        mOverlayList.clear();
    }

    //缩放地图,使所有覆盖物可见
    public void zoomToSpan() {
        if (mBaiduMap == null) {
            return;
        }
        List<LatLng> points = getSpanPoints();
        // With no points there is nothing to frame, so the current map view is left as it is.
        if (points == null || points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }
}
