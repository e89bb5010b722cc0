// Stand-in for com.esri.android.map.MapView of the ArcGIS runtime 10.x (not served here; it needs
// native code and draws with it). A plain FrameLayout that draws no map. It holds its layers and
// takes its spatial reference, full extent and scale range from the first layer that has them (the
// tile package), then tells the status listener INITIALIZED (INITIALIZATION_FAILED when its first
// layer has none). Its extent is a centre and a resolution (map units per pixel); screen and map
// points are mapped linearly from them and the view's size (y grows up on the map, down on the
// screen); scales assume 96 dpi. Taps, long presses, drags and pinches on it call the listeners
// that are set and move or zoom the extent. The Callout is a child view placed at its point.
package com.esri.android.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.esri.android.map.event.OnLongPressListener;
import com.esri.android.map.event.OnPanListener;
import com.esri.android.map.event.OnSingleTapListener;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private static final double DPI = 96;
    private static final double INCHES_PER_METER = 39.3700787;
    private static final double METERS_PER_DEGREE = Math.PI * 6378137 / 180;

    private final List<Layer> layers = new ArrayList<Layer>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Layer baseLayer;
    private SpatialReference spatialReference;
    private Envelope maxExtent;
    private double centerX = Double.NaN;
    private double centerY = Double.NaN;
    private double resolution = Double.NaN;
    private Callout callout;
    private OnStatusChangedListener onStatusChangedListener;
    private OnSingleTapListener onSingleTapListener;
    private OnLongPressListener onLongPressListener;
    private OnPanListener onPanListener;
    private GestureDetector gestures;
    private ScaleGestureDetector pinches;
    private float panStartX, panStartY, panLastX, panLastY;
    private boolean panning;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTapListener != null) {
                    onSingleTapListener.onSingleTap(e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongPressListener != null) {
                    onLongPressListener.onLongPress(e.getX(), e.getY());
                }
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float dx, float dy) {
                if (!panning) {
                    panning = true;
                    panStartX = down == null ? e.getX() + dx : down.getX();
                    panStartY = down == null ? e.getY() + dy : down.getY();
                    panLastX = panStartX;
                    panLastY = panStartY;
                }
                if (onPanListener != null) {
                    onPanListener.prePointerMove(panLastX, panLastY, e.getX(), e.getY());
                }
                if (isLoaded()) {
                    setCenter(centerX + dx * resolution, centerY - dy * resolution);
                }
                if (onPanListener != null) {
                    onPanListener.postPointerMove(panLastX, panLastY, e.getX(), e.getY());
                }
                panLastX = e.getX();
                panLastY = e.getY();
                return true;
            }
        });
        pinches = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (isLoaded() && detector.getScaleFactor() > 0) {
                    setScale(getScale() / detector.getScaleFactor());
                }
                return true;
            }
        });
    }

    public void setOnStatusChangedListener(OnStatusChangedListener listener) {
        onStatusChangedListener = listener;
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        onSingleTapListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        onLongPressListener = listener;
    }

    public void setOnPanListener(OnPanListener listener) {
        onPanListener = listener;
    }

    /** Sets the background colour; the grid of the real map view is not drawn. */
    public void setMapBackground(int bgColor, int gridColor, float gridSize, float gridLineSize) {
        setBackgroundColor(bgColor);
    }

    public int addLayer(Layer layer) {
        return addLayer(layer, layers.size());
    }

    /**
     * Puts the layer at index (0 is drawn first, at the bottom) and returns that index; a layer
     * that is in the map already stays where it is.
     */
    public int addLayer(Layer layer, int index) {
        synchronized (layers) {
            if (layers.contains(layer)) {
                return layers.indexOf(layer);
            }
            index = Math.max(0, Math.min(index, layers.size()));
            layers.add(index, layer);
        }
        layer.map = this;
        if (baseLayer == null) {
            Envelope full = layer.getFullExtent();
            if (layer.getSpatialReference() != null && full != null) {
                baseLayer = layer;
                spatialReference = layer.getSpatialReference();
                fit(full);
                tellStatus(OnStatusChangedListener.STATUS.INITIALIZED);
            } else if (layers.size() == 1) {
                tellStatus(OnStatusChangedListener.STATUS.INITIALIZATION_FAILED);
            }
        }
        return index;
    }

    public Layer[] getLayers() {
        synchronized (layers) {
            return layers.toArray(new Layer[layers.size()]);
        }
    }

    /** The layer at index, or null. */
    public Layer getLayer(int index) {
        synchronized (layers) {
            return index >= 0 && index < layers.size() ? layers.get(index) : null;
        }
    }

    /** Takes away all layers; the map is then as before its first layer. */
    public void removeAll() {
        synchronized (layers) {
            for (Layer layer : layers) {
                layer.map = null;
            }
            layers.clear();
        }
        baseLayer = null;
        spatialReference = null;
        maxExtent = null;
        centerX = centerY = resolution = Double.NaN;
        changed();
    }

    public SpatialReference getSpatialReference() {
        return spatialReference;
    }

    /** The box the centre is kept in: the one set, else the full extent of the base layer. */
    public Envelope getMaxExtent() {
        if (maxExtent != null) {
            return new Envelope(maxExtent.getXMin(), maxExtent.getYMin(), maxExtent.getXMax(), maxExtent.getYMax());
        }
        return baseLayer == null ? null : baseLayer.getFullExtent();
    }

    public void setMaxExtent(Envelope extent) {
        maxExtent = extent == null ? null
                : new Envelope(extent.getXMin(), extent.getYMin(), extent.getXMax(), extent.getYMax());
        if (isLoaded()) {
            setCenter(centerX, centerY);
        }
    }

    /** Shows the box of the geometry as large as the view allows. */
    public void setExtent(Geometry geometry) {
        Envelope env = new Envelope();
        geometry.queryEnvelope(env);
        if (spatialReference != null && !env.isEmpty()) {
            fit(env);
        }
    }

    /** The part of the map in view, or null before the map is initialised. */
    public Polygon getExtent() {
        if (!isLoaded()) {
            return null;
        }
        double hw = width() * resolution / 2, hh = height() * resolution / 2;
        Polygon p = new Polygon();
        p.startPath(new Point(centerX - hw, centerY - hh));
        p.lineTo(new Point(centerX - hw, centerY + hh));
        p.lineTo(new Point(centerX + hw, centerY + hh));
        p.lineTo(new Point(centerX + hw, centerY - hh));
        return p;
    }

    public void centerAt(Point point, boolean animated) {
        if (spatialReference != null && point != null && !Double.isNaN(point.getX()) && !Double.isNaN(point.getY())) {
            setCenter(point.getX(), point.getY());
        }
    }

    /** The scale denominator, NaN before the map is initialised. */
    public double getScale() {
        return isLoaded() ? resolution * metersPerUnit() * INCHES_PER_METER * DPI : Double.NaN;
    }

    /** Zooms about the centre to the scale, kept within the scale range of the base layer. */
    public void setScale(double scale) {
        if (!isLoaded() || scale <= 0) {
            return;
        }
        if (getMinScale() > 0) {
            scale = Math.min(scale, getMinScale());
        }
        if (getMaxScale() > 0) {
            scale = Math.max(scale, getMaxScale());
        }
        resolution = scale / (metersPerUnit() * INCHES_PER_METER * DPI);
        changed();
    }

    public double getMinScale() {
        return baseLayer == null ? 0 : baseLayer.getMinScale();
    }

    public double getMaxScale() {
        return baseLayer == null ? 0 : baseLayer.getMaxScale();
    }

    /** Screen pixels of a map point, or null before the map is initialised. */
    public Point toScreenPoint(Point mapPoint) {
        if (!isLoaded() || mapPoint == null) {
            return null;
        }
        return new Point(width() / 2 + (mapPoint.getX() - centerX) / resolution,
                height() / 2 - (mapPoint.getY() - centerY) / resolution);
    }

    /** The map point under screen pixels x, y, or null before the map is initialised. */
    public Point toMapPoint(float x, float y) {
        if (!isLoaded()) {
            return null;
        }
        return new Point(centerX + (x - width() / 2) * resolution, centerY - (y - height() / 2) * resolution);
    }

    public Callout getCallout() {
        if (callout == null) {
            callout = new Callout(this);
        }
        return callout;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinches.onTouchEvent(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && panning) {
            panning = false;
            if (onPanListener != null) {
                onPanListener.prePointerUp(panStartX, panStartY, event.getX(), event.getY());
                onPanListener.postPointerUp(panStartX, panStartY, event.getX(), event.getY());
            }
        }
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (callout != null) {
            callout.place();
        }
    }

    private boolean isLoaded() {
        return spatialReference != null && !Double.isNaN(centerX) && !Double.isNaN(resolution) && resolution > 0;
    }

    private void fit(Envelope env) {
        double res = Math.max(env.getWidth() / width(), env.getHeight() / height());
        if (res > 0) {
            resolution = res;
        }
        setCenter(env.getCenterX(), env.getCenterY());
    }

    private void setCenter(double x, double y) {
        Envelope box = getMaxExtent();
        if (box != null && !box.isEmpty()) {
            x = Math.max(box.getXMin(), Math.min(box.getXMax(), x));
            y = Math.max(box.getYMin(), Math.min(box.getYMax(), y));
        }
        centerX = x;
        centerY = y;
        changed();
    }

    private double metersPerUnit() {
        return spatialReference != null && spatialReference.isWGS84() ? METERS_PER_DEGREE : 1;
    }

    /** The view's width, or the screen's before the view is laid out. */
    private double width() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private double height() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** The extent moved: the callout is placed anew on the main thread. */
    private void changed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                invalidate();
            }
        });
    }

    private void tellStatus(final OnStatusChangedListener.STATUS status) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onStatusChangedListener != null) {
                    onStatusChangedListener.onStatusChanged(MapView.this, status);
                }
            }
        });
    }
}
