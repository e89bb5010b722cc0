// Stand-in for com.baidu.mapapi.map.MapView of the Baidu map SDK (not served here; it needs native
// code and the maker's servers). A plain FrameLayout holding a BaiduMap; it draws no map. Its
// children are the (empty) map surface, the place of the logo and the zoom buttons, then the
// InfoWindow when one is shown. Drags move the map, taps reach the markers, long presses the
// long-click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final GestureDetector gestures;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(new View(context), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
        LinearLayout zoom = new LinearLayout(context);
        zoom.setOrientation(LinearLayout.VERTICAL);
        zoom.addView(zoomButton(context, "+", 1));
        zoom.addView(zoomButton(context, "-", -1));
        addView(zoom, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                map.tapAt(e.getX(), e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                map.longPressAt(e.getX(), e.getY());
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float dx, float dy) {
                map.panBy(dx, dy);
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    // The screen's lifecycle, handed on by its activity; this stand-in holds no map engine to pause or free.
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        map.placeInfoWindow();
    }

    private Button zoomButton(Context context, String label, final int levels) {
        Button b = new Button(context);
        b.setText(label);
        b.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomBy(levels);
            }
        });
        return b;
    }

    /** The view's width, or the screen's before the view is laid out. */
    double mapWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    double mapHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    /** The status changed: the InfoWindow is placed anew on the main thread. */
    void statusChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                invalidate();
            }
        });
    }
}
