/*
 * Draws a map scale bar whose length stands for a round distance. refreshScaleView works out
 * meters per screen pixel and picks the largest round distance that fits in about 100dp. It stores
 * the bar's pixel length and label, then asks for a redraw. onDraw paints the label above a bar
 * with end ticks at the view's bottom-left.
 */
package com.example.mytu2.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.esri.android.map.MapView;

/**
 * 地图比例尺：按地图当前比例(没有时按缩放级别)画出一段整数长度的比例尺及其长度文字
 */
public class ScaleView extends View {
    //Web 墨卡托在赤道处 0 级每像素的米数
    private static final double METERS_PER_PIXEL_LEVEL0 = 156543.03392;
    /**
     * Round distances in meters, in ascending order; the largest one not above the limit is
     * chosen.
     */
    private static final int[] NICE = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000,
            10000, 20000, 50000, 100000, 200000, 500000, 1000000};

    private MapView mapView;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barLength;
    private String text = "";

    public ScaleView(Context context) {
        this(context, null);
    }

    public ScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMapView(MapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 刷新比例尺。level 为地图缩放级别(15-19)，返回该级别
     */
    public int refreshScaleView(int level) {
        // xdpi is the screen's physical pixel count per inch horizontally.
        float dpi = getResources().getDisplayMetrics().xdpi;
        double metersPerPixel;
        if (mapView != null && mapView.getScale() > 0 && dpi > 0) {
            //比例 1:scale，每英寸 0.0254 米
            metersPerPixel = mapView.getScale() * 0.0254 / dpi;
        } else {
            metersPerPixel = METERS_PER_PIXEL_LEVEL0 / Math.pow(2, level);
        }
        // The limit is 100dp in pixels times the meters per pixel. For example, at density 2 and
        // 0.5 m/px the limit is 100 m, which gives a 200px bar.
        double maxMeters = metersPerPixel * 100 * getResources().getDisplayMetrics().density;
        // If even 1 m exceeds the limit, 1 m is kept and the bar runs past 100dp.
        int meters = NICE[0];
        for (int i = 0; i < NICE.length; i++) {
            if (NICE[i] <= maxMeters) {
                meters = NICE[i];
            }
        }
        barLength = (int) (meters / metersPerPixel);
        // Every entry from 1000 up is a whole number of kilometres, so the integer division loses
        // nothing.
        text = meters >= 1000 ? (meters / 1000) + "km" : meters + "m";
        invalidate();
        return level;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first refresh.
        if (barLength <= 0) {
            return;
        }
        float tick = 6 * getResources().getDisplayMetrics().density;
        float left = getPaddingLeft() + paint.getStrokeWidth();
        float base = getHeight() - getPaddingBottom() - paint.getStrokeWidth();
        canvas.drawText(text, left, base - tick - paint.getStrokeWidth(), paint);
        canvas.drawLine(left, base, left + barLength, base, paint);
        canvas.drawLine(left, base, left, base - tick, paint);
        canvas.drawLine(left + barLength, base, left + barLength, base - tick, paint);
    }
}
