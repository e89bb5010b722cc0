/*
 * Clips an ImageView's normal drawing to a circle that is worked out again on every draw from the
 * current size.
 */
package com.example.mytu2.PicCache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片(头像)：只显示以视图中心为圆心、短边为直径的圆内部分
 */
public class RoundImageView extends ImageView {
    /**
     * The path is reused and reset before each draw, so onDraw allocates nothing.
     */
    private final Path clip = new Path();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        clip.reset();
        // For a 200 by 100 view the center is (100, 50) and the radius is 50, so the circle
        // touches the top and bottom edges.
        clip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        // save and restore stop the clip from reaching anything drawn on the canvas after this
        // image.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
