/*
 * Dialog-style screen pinned to the top of the display that shows how many coins a sign-in earned,
 * taken from the "GOLDNUMBERS" extra, and closes when the dialog view is tapped. The status bar is
 * made translucent over the header image.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;
import com.jaeger.library.StatusBarUtil;

public class DialogActivity extends Activity {

    private TextView dialog;
    private TextView tv_golds_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog);
        ImageView activity_image = (ImageView) findViewById(R.id.activity_image) ;
        dialog = (TextView) findViewById(R.id.dialog);
        Intent intent = getIntent();
        String numbers = intent.getStringExtra("GOLDNUMBERS");
        tv_golds_number = (TextView) findViewById(R.id.tv_golds_number);
        // The extra is inserted as-is, so a missing extra prints "null" through string
        // concatenation.
        tv_golds_number.setText("本次签到获得"+numbers+"金币");

        // An alpha of 0 makes the status bar fully transparent, and the image view passed in is
        // the view StatusBarUtil offsets for the status bar.
        StatusBarUtil.setTranslucentForImageView(DialogActivity.this,0,activity_image );
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // TOP gravity anchors the window to the upper edge instead of the default centred
        // placement.
        layoutParams.gravity = Gravity.TOP;
        getWindow().setAttributes(layoutParams);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
