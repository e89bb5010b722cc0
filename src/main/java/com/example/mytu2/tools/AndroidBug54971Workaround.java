/*
 * Keeps a full-screen layout above the soft keyboard. It holds the content frame's first child, or
 * the view itself when it has no child. On every global layout pass it sets that view's layout
 * height to the bottom of the window's visible frame, and requests a new layout only when the
 * value changes.
 */
package com.example.mytu2.tools;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏/透明状态栏的界面中软键盘弹出时 adjustResize 不生效(Android bug 5497)：
 * 监听布局变化，把内容的高度设为可见区域的高度
 */
public class AndroidBug54971Workaround {

    //content 为 android.R.id.content 对应的视图
    public static void assistActivity(View content) {
        // The new instance stays alive through the listener its constructor registers, so no
        // reference needs to be kept.
        new AndroidBug54971Workaround(content);
    }

    private final View mChildOfContent;
    private int usableHeightPrevious;
    private final ViewGroup.LayoutParams layoutParams;

    private AndroidBug54971Workaround(View content) {
        if (content instanceof FrameLayout && ((FrameLayout) content).getChildCount() > 0) {
            mChildOfContent = ((FrameLayout) content).getChildAt(0);
        } else {
            mChildOfContent = content;
        }
        layoutParams = mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        if (layoutParams == null) {
            return;
        }
        int usableHeightNow = computeUsableHeight();
        // Skipping an unchanged height stops requestLayout from retriggering the listener
        // endlessly; zero is ignored.
        if (usableHeightNow > 0 && usableHeightNow != usableHeightPrevious) {
            layoutParams.height = usableHeightNow;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom edge is measured from the screen top. For example, a visible frame ending at
        // y=1100 sets the height to 1100.
        return r.bottom;
    }
}
