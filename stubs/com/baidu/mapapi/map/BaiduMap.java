// Stand-in for com.baidu.mapapi.map.BaiduMap of the Baidu map SDK (not served here; it needs native
// code and the maker's servers). It draws no map: it keeps the overlays added to it, its status
// (centre and zoom; at zoom z a pixel is 2^(18-z) metres of spherical Mercator), its map type and
// one InfoWindow, which its MapView shows as a child view. Taps on a marker's picture and long
// presses on its MapView call the listeners that are set.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private static final double R = 6378137.0;
    private static final float MIN_ZOOM = 4f;
    private static final float MAX_ZOOM = 21f;

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView view;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final UiSettings uiSettings = new UiSettings();
    /** The SDK's own starting view: the centre of Beijing at zoom 12. */
    private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
    private int mapType = MAP_TYPE_NORMAL;
    private InfoWindow infoWindow;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        synchronized (overlays) {
            overlays.add(overlay);
        }
        view.postInvalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        synchronized (overlays) {
            overlays.remove(overlay);
        }
        view.postInvalidate();
    }

    /** Takes every overlay and the InfoWindow off the map. */
    public void clear() {
        synchronized (overlays) {
            for (Overlay o : overlays) {
                o.map = null;
            }
            overlays.clear();
        }
        hideInfoWindow();
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.view.getParent()).removeView(window.view);
        }
        view.addView(window.view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status, view.mapWidth(), view.mapHeight());
        view.statusChanged();
    }

    /** As setMapStatus: the stand-in does not animate. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    /** Spherical Mercator metres of a point. */
    static double[] mercator(LatLng p) {
        double lat = Math.max(-85.0511287798, Math.min(85.0511287798, p.latitude));
        return new double[]{Math.toRadians(p.longitude) * R, R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2))};
    }

    private static LatLng fromMercator(double x, double y) {
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2), Math.toDegrees(x / R));
    }

    private double resolution() {
        return Math.pow(2, 18 - status.zoom);
    }

    /** Screen pixels of a point. */
    double[] toScreen(LatLng p) {
        double[] c = mercator(status.target), m = mercator(p);
        double res = resolution();
        return new double[]{view.mapWidth() / 2 + (m[0] - c[0]) / res, view.mapHeight() / 2 - (m[1] - c[1]) / res};
    }

    LatLng fromScreen(float x, float y) {
        double[] c = mercator(status.target);
        double res = resolution();
        return fromMercator(c[0] + (x - view.mapWidth() / 2) * res, c[1] - (y - view.mapHeight() / 2) * res);
    }

    /** Moves the map with a finger that moved dx, dy pixels. */
    void panBy(float dx, float dy) {
        status = new MapStatus(fromScreen((float) (view.mapWidth() / 2 + dx), (float) (view.mapHeight() / 2 + dy)), status.zoom);
        view.statusChanged();
    }

    void zoomBy(float levels) {
        status = new MapStatus(status.target, clampZoom(status.zoom + levels));
        view.statusChanged();
    }

    void longPressAt(float x, float y) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(fromScreen(x, y));
        }
    }

    /** Calls the marker-click listener for the topmost marker whose picture is under x, y. */
    void tapAt(float x, float y) {
        Marker hit = null;
        synchronized (overlays) {
            for (Overlay o : overlays) {
                if (o instanceof Marker && (hit == null || o.zIndex >= hit.zIndex) && covers((Marker) o, x, y)) {
                    hit = (Marker) o;
                }
            }
        }
        if (hit != null && onMarkerClickListener != null) {
            onMarkerClickListener.onMarkerClick(hit);
        }
    }

    private boolean covers(Marker m, float x, float y) {
        Bitmap b = m.icon == null ? null : m.icon.getBitmap();
        if (m.position == null || b == null) {
            return false;
        }
        double[] s = toScreen(m.position);
        double left = s[0] - m.anchorX * b.getWidth(), top = s[1] - m.anchorY * b.getHeight();
        return x >= left && x <= left + b.getWidth() && y >= top && y <= top + b.getHeight();
    }

    /** Lays the InfoWindow out above its position; called by the MapView after its own layout. */
    void placeInfoWindow() {
        if (infoWindow == null || infoWindow.position == null) {
            return;
        }
        double[] s = toScreen(infoWindow.position);
        int w = infoWindow.view.getMeasuredWidth(), h = infoWindow.view.getMeasuredHeight();
        int left = (int) Math.round(s[0]) - w / 2, top = (int) Math.round(s[1]) - h + infoWindow.yOffset;
        infoWindow.view.layout(left, top, left + w, top + h);
    }
}
