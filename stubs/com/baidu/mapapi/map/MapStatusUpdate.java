// Stand-in for com.baidu.mapapi.map.MapStatusUpdate of the Baidu map SDK: a change of centre and/or
// zoom, or a box to show whole, that BaiduMap applies to its status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /** The status after this update, for a map of width x height pixels now at current. */
    MapStatus applyTo(MapStatus current, double width, double height) {
        if (bounds != null) {
            double[] ne = BaiduMap.mercator(bounds.northeast), sw = BaiduMap.mercator(bounds.southwest);
            double res = Math.max((ne[0] - sw[0]) / width, (ne[1] - sw[1]) / height);
            return new MapStatus(bounds.getCenter(), BaiduMap.clampZoom((float) (18 - Math.log(res) / Math.log(2))));
        }
        return new MapStatus(target == null ? current.target : target,
                Float.isNaN(zoom) ? current.zoom : BaiduMap.clampZoom(zoom));
    }
}
