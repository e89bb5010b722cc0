/*
 * ListView that tracks whether the user is scrolling and exposes it through IS_IDLE(). Scroll and
 * touch callbacks set the flag false, and only an idle scroll state sets it true again. The view
 * must be registered as its own scroll and touch listener for the flag to change at all.
 */
package com.example.mytu2.ContactsButton;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ChatView extends ListView implements
        AbsListView.OnScrollListener, View.OnTouchListener {
    private boolean IS_IDLE = true;

    public ChatView(Context context, AttributeSet attributeSetr) {
        super(context, attributeSetr);
    }

    public ChatView(Context context) {
        super(context);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.i("滑动状态改变！", String.valueOf(scrollState));
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            IS_IDLE = true;
            Log.i("滑动状态改变！", "空闲中");
        } else {
            if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                    || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                IS_IDLE = false;
                Log.i("滑动状态改变！", "滑动中");
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // ListView also calls onScroll on layout changes and when the listener is set, so the flag
        // can read false while nothing moves, until the next SCROLL_STATE_IDLE.
        IS_IDLE = false;
    }

    public boolean IS_IDLE() {
        return IS_IDLE;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        IS_IDLE = false;
        // Returning false leaves the touch unconsumed, so the ListView still scrolls and handles
        // clicks normally.
        return false;
    }

}
