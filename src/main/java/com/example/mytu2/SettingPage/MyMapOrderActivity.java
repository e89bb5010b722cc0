/*
 * Shows a title-less screen from the activity_mymaporder layout whose only behaviour is a back
 * image that closes it. The activity itself is the click listener, and init wires the image to it.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.mytu2.R;

public class MyMapOrderActivity extends Activity implements View.OnClickListener {
    private ImageView mymaporder_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mymaporder);
        init();
    }

    private void init() {
        mymaporder_back = (ImageView) findViewById(R.id.mymaporder_back);
        mymaporder_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view ID; any other view falls to default and does nothing.
        switch (v.getId()) {
            case R.id.mymaporder_back:
                finish();
                break;
            default:
                break;
        }
    }
}
