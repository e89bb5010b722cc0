/*
 * Builds the dialog layout in code as three full-width 50dp text rows on a light grey strip,
 * pinned to the bottom of a transparent window. The three accessors hand the rows to the caller,
 * who attaches the click listeners. The dialog itself reacts to no clicks and never dismisses
 * itself.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 从屏幕底部弹出的选图对话框：从相册选择、拍照、取消。各按钮的点击由调用者设置
 */
public class UserCallPhoneDialog extends Dialog {
    private final TextView photo;
    private final TextView camera;
    private final TextView cancel;

    public UserCallPhoneDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#f2f2f2"));
        photo = button(activity, "从相册选择", Color.BLACK);
        camera = button(activity, "拍照", Color.BLACK);
        cancel = button(activity, "取消", Color.parseColor("#ff3b30"));
        // The 1dp gap lets the grey background show as a divider between the two options. The
        // larger 8dp gap sets cancel apart.
        int gap = dp(activity, 1);
        addRow(layout, photo, 0);
        addRow(layout, camera, gap);
        addRow(layout, cancel, dp(activity, 8));
        setContentView(layout);
        // The window background is made transparent and stretched to full width, so only the rows
        // show, flush with the bottom of the screen.
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Converts density-independent pixels to whole pixels by truncation; at density 2.0, 50
     * becomes 100.
     */
    private static int dp(Activity activity, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics());
    }

    private static TextView button(Activity activity, String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.WHITE);
        view.setClickable(true);
        return view;
    }

    private static void addRow(LinearLayout layout, TextView view, int topMargin) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dp((Activity) view.getContext(), 50));
        lp.topMargin = topMargin;
        layout.addView(view, lp);
    }

    //取消
    public View quxiaofanhui() {
        return cancel;
    }

    //从相册选择
    public View openUserPhoto() {
        return photo;
    }

    //拍照
    public View openUserCamera() {
        return camera;
    }
}
