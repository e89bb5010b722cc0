/*
 * Confirmation screen shown after a guide booking. It reads the guide name and order id from the
 * intent, shows a notice naming the guide, and sizes a card and its three sections as fractions of
 * the screen measured in getAndroiodScreenProperty. Either button calls exit on the application
 * object, finishes this screen and posts a ShowOrderEvent on EventBus's default bus for
 * subscribers to handle.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;

import org.greenrobot.eventbus.EventBus;

public class AppointmentSuccessActivity extends Activity implements View.OnClickListener {
    private TextView tv_notice_content2;
    private Button appointment_success;
    private LinearLayout ll_success_appointment;
    private ImageView national_notice_bk;
    private LinearLayout btn_success;
    private Button success_seethedetail;
    private ScrollView sv_content;
    String guidername;
    int screenHeight;
    int screenWidth;
    String dingdanid;
    private MyApplication myapp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and requestWindowFeature must come before setContentView; the platform
        // rejects a feature request made after content is set.
        Window window = getWindow();
        // Translucent status bar
        window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.success_appointment_guide);
        // Must run before the sizing below, which reads screenHeight and screenWidth.
        getAndroiodScreenProperty();
        Intent intts=getIntent();
        guidername=intts.getStringExtra("guidername");
        dingdanid=intts.getStringExtra("dingdanid");
        myapp=(MyApplication)getApplication();
        appointment_success=(Button)findViewById(R.id.appointment_success);
        success_seethedetail=(Button)findViewById(R.id.success_seethedetail);
        tv_notice_content2 = (TextView) findViewById(R.id.tv_notice_content2);
        ll_success_appointment=(LinearLayout)findViewById(R.id.ll_success_appointment);
        national_notice_bk =(ImageView)findViewById(R.id.national_notice_bk);
        sv_content = (ScrollView)findViewById( R.id.sv_content  );
        btn_success= (LinearLayout)findViewById( R.id.btn_success  );
        tv_notice_content2.setText("温馨提示：预约"+guidername+"导游成功！等待导游确认");
        success_seethedetail.setOnClickListener(this);
        appointment_success.setOnClickListener(this);
        // The card takes 60% of the height and 80% of the width: on a 1920 by 1080 pixel screen
        // that is 1152 by 864.
        ViewGroup.LayoutParams params1 = ll_success_appointment.getLayoutParams();
        params1.height=(int)(screenHeight*0.6);
        params1.width = (int)(screenWidth*0.8);
        ll_success_appointment.setLayoutParams(params1);

        // The image, scroll area and button row split the card's height 30/40/30; at 1920 pixels,
        // truncation gives 345, 460 and 345, two pixels short of 1152.
        ViewGroup.LayoutParams params2 = national_notice_bk.getLayoutParams();
        params2.height=(int)(screenHeight*0.6*0.3);
        national_notice_bk.setLayoutParams(params2);

        ViewGroup.LayoutParams params3 = sv_content.getLayoutParams();
        params3.height=(int)(screenHeight*0.6*0.4);
        sv_content.setLayoutParams(params3);

        ViewGroup.LayoutParams params4 = btn_success.getLayoutParams();
        params4.height=(int)(screenHeight*0.6*0.3);
        btn_success.setLayoutParams(params4);
    }

    @Override
    public void onClick(View v) {
        // Both buttons do the same thing: exit on the application object, finish, then post the
        // event.
        switch (v.getId()){
            case R.id.success_seethedetail:
                myapp.exit();
                finish();
                EventBus.getDefault().post(new ShowOrderEvent());
                break;
            case R.id.appointment_success:
                myapp.exit();
                finish();
                EventBus.getDefault().post(new ShowOrderEvent());
                break;
        }
    }
    /**
     * Reads the default display's metrics and stores its width and height in the two screen
     * fields.
     */
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        float density = dm.density;         // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi;     // 屏幕密度DPI（120 / 160 / 240）

        // Dividing by density converts pixels to dp, so 1080 pixels at density 3.0 gives 360.
        screenWidth =(int)(width / density);  // 屏幕宽度(dp)
        screenHeight = (int)(height / density);// 屏幕高度(dp)
        // These two assignments replace the dp values, so the fields end in pixels, the unit the
        // fractions in onCreate are applied to.
        screenHeight = height;
        screenWidth= width;
    }
}
