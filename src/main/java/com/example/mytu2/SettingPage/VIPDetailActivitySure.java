/*
 * Shows a renewal confirmation screen with the user's photo and the nickname, card type and expiry
 * date passed in as extras. Photo loading matches the purchase screen: CanvasImageTask when
 * myapp.ping() is true, a downsampled bundled logo otherwise. No prices are fetched here. The
 * confirm button forwards the same three extras, unchanged, to XufeiDetailActivity.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.tools.CanvasImageTask;

import java.io.IOException;
import java.io.InputStream;

public class VIPDetailActivitySure extends Activity implements View.OnClickListener {


    private ImageView vip_userback_xufei;
    private RoundImageView vip_xufeidetail_userIconsure;
    private TextView username_vipxufei_sure, vipCard_type;
    private Button sure_to_xufei;
    private String nikeName, vipType, deadLine;
    private String uploadObject;
    private MyApplication myapp;
    private PersonalProfile pp;
    private TextView vip_stoptime_sure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vipdetail_xufei);
        myapp = (MyApplication) getApplication();
        pp = new PersonalProfile();
        sure_to_xufei = (Button) findViewById(R.id.sure_to_xufei);
        vipCard_type = (TextView) findViewById(R.id.vipCard_type);
        vip_userback_xufei = (ImageView) findViewById(R.id.vip_userback_xufei);
        vip_xufeidetail_userIconsure = (RoundImageView) findViewById(R.id.vip_xufeidetail_userIconsure);
        username_vipxufei_sure = (TextView) findViewById(R.id.username_vipxufei_sure);
        vip_stoptime_sure = (TextView) findViewById(R.id.vip_stoptime_sure);
        // For example, user ID 42 gives "photo-42.jpg", the last part of the photo address.
        uploadObject = "photo-" + myapp.getUser_2().getmID() + ".jpg";
        sure_to_xufei.setOnClickListener(this);
        vip_userback_xufei.setOnClickListener(this);
        // All three extras are read before initView, which displays them. onClick later passes
        // them on as they were received.
        Intent intent = getIntent();
        deadLine = intent.getStringExtra("deadLine");
        nikeName = intent.getStringExtra("nikeName");
        vipType = intent.getStringExtra("vipType");
        initView();
    }

    private void initView() {
        if (myapp.ping()) {
            // The address is set as the view's tag before the view is passed to CanvasImageTask.
            vip_xufeidetail_userIconsure.setTag("http://photos.example/" + uploadObject);
            CanvasImageTask imageTask = new CanvasImageTask();
            imageTask.execute(vip_xufeidetail_userIconsure);
        } else {
            InputStream is = getResources().openRawResource(R.drawable.logosmall);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at a quarter of the width and height, so 400x400 becomes 100x100.
            options.inSampleSize = 4;
            Bitmap bmt = BitmapFactory.decodeStream(is, null, options);
            // The resource stream is closed once decoding is done. A failure to close only prints
            // a stack trace.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            vip_xufeidetail_userIconsure.setImageBitmap(bmt);
        }
        // Keeps only the text before the first space, so a value such as "D T" shows as "D"
        // followed by the fixed suffix.
        vip_stoptime_sure.setText(deadLine.split(" ")[0] + "到期");
        username_vipxufei_sure.setText(nikeName);
        vipCard_type.setText(vipType);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.vip_userback_xufei:
                finish();
                break;
            case R.id.sure_to_xufei:
                // Hands the same deadline, nickname and card type to the renewal detail screen,
                // which reads them under the same keys.
                intent = new Intent(this, XufeiDetailActivity.class);
                intent.putExtra("deadLine", deadLine);
                intent.putExtra("nikeName", nikeName);
                intent.putExtra("vipType", vipType);
                startActivity(intent);
                break;
        }
    }
}
