/*
 * Pans an ImageView with one finger and pinch-zooms it with two by editing a Matrix. On the first
 * touch it copies the image's current matrix and switches the view to matrix scaling, so the
 * picture does not jump. Each gesture snapshots the matrix into savedMatrix when it starts. Every
 * move then rebuilds the matrix from that snapshot plus the total offset or scale, instead of
 * adding small steps.
 */
package com.example.mytu2.tools;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片的单指拖动与双指缩放
 */
public class MulitPointTouchListener implements View.OnTouchListener {
    /**
     * Gesture state: NONE ignores moves, DRAG translates, ZOOM scales about the finger midpoint.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDist = 1f;
    private int mode = NONE;
    /**
     * This is set only once, so the matrix is seeded only from the first image this listener
     * receives.
     */
    private boolean initialized = false;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof ImageView)) {
            return false;
        }
        ImageView view = (ImageView) v;
        if (!initialized) {
            //从当前显示的位置开始变换
            matrix.set(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
            initialized = true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A spacing of 10px or less never starts a zoom, and that includes the 0 that
                // spacing returns for a single pointer. This keeps a near-zero distance out of the
                // scale division.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger ends the gesture, so a finger left down after a pinch moves
                // nothing.
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        // The scale is measured against the spacing at the start of the gesture.
                        // For example, fingers moving from 100px to 150px apart apply 1.5 to
                        // savedMatrix.
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
            default:
                break;
        }
        view.setImageMatrix(matrix);
        return true;
    }

    //两指间距离
    private float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
