/*
 * Draws adapter items on a vertical wheel whose centre row is the selection, driven by a
 * fractional position. Drags shift position by finger distance over item height, and taps off the
 * centre move it by whole rows. On release the value is rounded and normalised through
 * setCurrentItem, and scroll listeners hear when movement starts and ends. Each draw asks the
 * adapter for views of the rows near position and paints them offset from the centre; cyclic mode
 * wraps indices by modulo, otherwise they are clamped.
 */
package com.example.mytu2.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.example.mytu2.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动选择一项，松手后停在最近的一项，当前项显示在中间两条线之间；
 * 可循环(滚过最后一项回到第一项)
 */
public class WheelView extends View {
    private static final int DEFAULT_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;
    //中间位置对应的项(可带小数,拖动时变化)
    private float position = 0;
    private final int minItemHeight;
    private int itemHeight;
    private float lastY;
    private float downY;
    private boolean scrolling = false;
    private final int touchSlop;
    private final Paint linePaint = new Paint();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    /**
     * Layout is requested too because the row height is measured from item 0 and may change with
     * the data.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
            invalidate();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        minItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36,
                getResources().getDisplayMetrics());
        itemHeight = minItemHeight;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        //保留当前项,超出新的项数时取最后一项
        setCurrentItem(getCurrentItem());
        requestLayout();
    }

    public void setCyclic(boolean isCyclic) {
        // Position is not re-normalised here; the next getCurrentItem or setCurrentItem wraps or
        // clamps it under the new mode.
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        int count = itemsCount();
        // Rounds the fractional position, so 2.5 gives 3. Cyclic with 12 items: -1 gives ((-1 %
        // 12) + 12) % 12 = 11, and 13 gives 1. Non-cyclic values are clamped to 0..count-1; with
        // no items the raw rounded index is returned.
        int index = Math.round(position);
        if (count == 0) {
            return index;
        }
        if (isCyclic) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(index, count - 1));
    }

    public void setCurrentItem(int index) {
        int count = itemsCount();
        // With no adapter or no items the index is stored unchanged; getCurrentItem normalises it
        // on read once items exist.
        if (count > 0) {
            if (isCyclic) {
                index = ((index % count) + count) % count;
            } else {
                index = Math.max(0, Math.min(index, count - 1));
            }
        }
        position = index;
        invalidate();
    }

    private int itemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Reset on each pass so a smaller item 0 can lower the height; every row gets item 0's
        // unconstrained height, but at least 36dp.
        itemHeight = minItemHeight;
        if (viewAdapter != null && itemsCount() > 0) {
            View item = viewAdapter.getItem(0, null, null);
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = Math.max(minItemHeight, item.getMeasuredHeight());
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    width = item.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
                }
            }
        }
        // Example: 108px rows, 5 visible, no padding gives 540px, which resolveSize may shrink to
        // the parent's limit.
        int height = itemHeight * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = itemsCount();
        int width = getWidth();
        float centerY = getHeight() / 2f;
        if (count > 0) {
            // One extra row on each side: with 5 visible and position 4.3, rows 1 to 8 are drawn,
            // so partly visible edge rows appear during a drag.
            int half = visibleItems / 2 + 1;
            int first = (int) Math.floor(position) - half;
            int last = (int) Math.ceil(position) + half;
            int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
            for (int i = first; i <= last; i++) {
                int index = i;
                if (isCyclic) {
                    index = ((i % count) + count) % count;
                } else if (i < 0 || i >= count) {
                    continue;
                }
                View item = viewAdapter.getItem(index, null, null);
                if (item == null) {
                    continue;
                }
                // Each view is measured and laid out by hand to the full width and one row height
                // before being drawn.
                item.measure(widthSpec, heightSpec);
                item.layout(0, 0, width, itemHeight);
                // Row i sits (i - position) rows from the centre: with position 4.3 and 108px
                // rows, row 4 is centred 32.4px above it.
                float top = centerY + (i - position) * itemHeight - itemHeight / 2f;
                canvas.save();
                canvas.translate(0, top);
                item.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while disabled or empty lets the parent handle the gesture.
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement within the touch slop may still be a tap; crossing it starts a scroll
                // and notifies listeners once per gesture.
                if (!scrolling && Math.abs(event.getY() - downY) > touchSlop) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (scrolling) {
                    // Moving the finger up advances to later items: with 108px rows, 54px up adds
                    // 0.5 to position.
                    position -= (event.getY() - lastY) / itemHeight;
                    if (!isCyclic) {
                        position = Math.max(0, Math.min(position, itemsCount() - 1));
                    }
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!scrolling && event.getAction() == MotionEvent.ACTION_UP) {
                    //点按中间以外的项,滚到该项
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    // Example: height 540, rows 108, a tap at y 400 gives round(130 / 108) = 1,
                    // one item below the centre; taps on the centre row change nothing, and CANCEL
                    // never counts as a tap.
                    if (rows != 0) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                        position += rows;
                    }
                }
                if (scrolling) {
                    scrolling = false;
                    // Snaps to a whole item and wraps or clamps a tap past the ends; listeners
                    // hear finished only after the value is final.
                    setCurrentItem(Math.round(position));
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}
