package com.example.mytu2.baidu;

import com.baidu.mapapi.model.LatLng;

/**
 * Defines the transformations between LatLng and a coordinate system where
 * North is positive Y, East is positive X, with a origin of 0,0.
 *
 */

public class SphericalMercatorProjection {
    /**
     * Both axes scale by this, so points span 0 to mWorldWidth.
     */
    final double mWorldWidth;

    public SphericalMercatorProjection(double worldWidth) {
        mWorldWidth = worldWidth;
    }
    //将经纬度点转化为坐标系点
    public Point toPoint(LatLng latLng) {
        //换为归一化的墨卡托坐标
        double x = latLng.longitude / 360 + .5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        // Larger latitudes give smaller y, and the equator gives 0.5. Latitude ±90 drives the log
        // to infinity.
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + .5;
        //按世界宽度缩放后返回
        return new Point(x * mWorldWidth, y * mWorldWidth);
    }

    //将点转化为经纬度点
    public LatLng toLatLng(Point point) {
        // Reverses toPoint. Example: x equal to mWorldWidth gives longitude 180.
        double x = point.x / mWorldWidth - 0.5;
        double lng = x * 360;

        double y = .5 - (point.y / mWorldWidth);
        double lat = 90 - Math.toDegrees(Math.atan(Math.exp(-y * 2 * Math.PI)) * 2);
        //返回经纬度
        return new LatLng(lat, lng);
    }
}
