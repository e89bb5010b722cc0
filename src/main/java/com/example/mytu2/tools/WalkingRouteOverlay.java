/*
 * Shows one walking route on a Baidu map through OverlayManager. setData stores the route.
 * getSpanPoints flattens it into the start location, every step's way points and the end location.
 * getOverlayOptions draws that same list as one polyline plus start and end markers made from
 * generated dot bitmaps. A marker is skipped when the route lacks that end or its marker getter
 * returns null.
 */
package com.example.mytu2.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.WalkingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 在百度地图上显示一条步行路线：路线折线及起点、终点标记(子类可替换标记图,返回 null 则不画)
 */
public class WalkingRouteOverlay extends OverlayManager {
    /**
     * This is null until setData. With no route both lists come back empty, so addToMap adds
     * nothing and zoomToSpan does nothing.
     */
    private WalkingRouteLine mRouteLine = null;

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(WalkingRouteLine line) {
        mRouteLine = line;
    }

    @Override
    protected List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        if (mRouteLine == null) {
            return options;
        }
        List<LatLng> points = getSpanPoints();
        // A polyline needs at least two points, so a single point draws no line.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().points(points).width(10).color(0xAA3377EE));
        }
        BitmapDescriptor start = getStartMarker();
        if (start != null && mRouteLine.getStarting() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getStarting().getLocation()).icon(start).zIndex(10));
        }
        BitmapDescriptor terminal = getTerminalMarker();
        if (terminal != null && mRouteLine.getTerminal() != null) {
            options.add(new MarkerOptions().position(mRouteLine.getTerminal().getLocation()).icon(terminal).zIndex(10));
        }
        return options;
    }

    //起点、各步的途经点、终点
    @Override
    protected List<LatLng> getSpanPoints() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (mRouteLine == null) {
            return points;
        }
        if (mRouteLine.getStarting() != null) {
            points.add(mRouteLine.getStarting().getLocation());
        }
        if (mRouteLine.getAllStep() != null) {
            for (WalkingRouteLine.WalkingStep step : mRouteLine.getAllStep()) {
                // Way points are appended in step order, so the line follows the walk from start
                // to end.
                points.addAll(step.getWayPoints());
            }
        }
        if (mRouteLine.getTerminal() != null) {
            points.add(mRouteLine.getTerminal().getLocation());
        }
        return points;
    }

    //起点标记:绿色圆点
    public BitmapDescriptor getStartMarker() {
        return dot(Color.rgb(0, 160, 60));
    }

    //终点标记:红色圆点
    public BitmapDescriptor getTerminalMarker() {
        return dot(Color.rgb(220, 40, 40));
    }

    private BitmapDescriptor dot(int color) {
        // Each call builds a new 40x40 bitmap: a white disc of radius 20 with a colored disc of
        // radius 15 on top, which leaves a 5px white ring.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(20, 20, 20, paint);
        paint.setColor(color);
        canvas.drawCircle(20, 20, 15, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    //路线的标记不处理点击,交给地图上的其他监听
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the click unconsumed.
        return false;
    }
}
