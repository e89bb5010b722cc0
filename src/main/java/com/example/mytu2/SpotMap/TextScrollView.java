/*
 * A ScrollView subclass whose touch listener returns false, so it consumes no events it receives
 * as a listener; only the code constructor exists.
 */
package com.example.mytu2.SpotMap;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class TextScrollView extends ScrollView implements View.OnTouchListener
{

    public TextScrollView(Context context)
    {
        super(context);
    }

    public ScrollView mTextView;

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        return false;
    }
}
