// Stand-in for com.esri.android.map.Callout of the ArcGIS runtime 10.x: shows a View on its
// MapView, its bottom centre at a map point (moved by the offset in pixels) and at most the given
// size. The style resource is kept but no frame is drawn around the view.
package com.esri.android.map;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.esri.core.geometry.Point;

public class Callout {
    private final MapView map;
    private final FrameLayout frame;
    private Point point;
    private int maxWidthPx;
    private int maxHeightPx;
    private int offsetX;
    private int offsetY;
    private int style;
    private boolean passTouchEventsToMapView = true;

    Callout(MapView map) {
        this.map = map;
        frame = new FrameLayout(map.getContext()) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                super.onMeasure(cap(widthSpec, maxWidthPx), cap(heightSpec, maxHeightPx));
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return !passTouchEventsToMapView;
            }
        };
    }

    public void setMaxWidthDp(int dp) {
        maxWidthPx = (int) (dp * map.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setMaxHeightDp(int dp) {
        maxHeightPx = (int) (dp * map.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setStyle(int xmlResId) {
        style = xmlResId;
    }

    public int getStyle() {
        return style;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    /** Whether touches on the callout that its view does not take go on to the map. */
    public void setPassTouchEventsToMapView(boolean pass) {
        passTouchEventsToMapView = pass;
    }

    public void show(Point mapPoint, View content) {
        point = mapPoint;
        frame.removeAllViews();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        frame.addView(content);
        if (frame.getParent() == null) {
            map.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        map.requestLayout();
    }

    public void hide() {
        if (frame.getParent() != null) {
            map.removeView(frame);
        }
        frame.removeAllViews();
        point = null;
    }

    public boolean isShowing() {
        return frame.getParent() != null;
    }

    /** Lays the frame out above its point; called by the map after its own layout. */
    void place() {
        Point s = point == null || !isShowing() ? null : map.toScreenPoint(point);
        if (s == null) {
            return;
        }
        int w = frame.getMeasuredWidth(), h = frame.getMeasuredHeight();
        int left = (int) Math.round(s.getX()) - w / 2 + offsetX;
        int top = (int) Math.round(s.getY()) - h + offsetY;
        frame.layout(left, top, left + w, top + h);
    }

    private static int cap(int spec, int max) {
        if (max <= 0) {
            return spec;
        }
        int mode = View.MeasureSpec.getMode(spec);
        if (mode == View.MeasureSpec.UNSPECIFIED) {
            return View.MeasureSpec.makeMeasureSpec(max, View.MeasureSpec.AT_MOST);
        }
        return View.MeasureSpec.makeMeasureSpec(Math.min(max, View.MeasureSpec.getSize(spec)), mode);
    }
}
