/*
 * Shows one guide's details in a card sized from the screen. The bean arrives as the
 * "GuideInformationBean" Parcelable extra; its text fields fill TextViews, the level code becomes
 * a label and the photo loads through Glide. onCreate must measure the screen before initDate
 * runs. initDate sizes the card to 80% of screen width and 60% of screen height, and the photo to
 * the same width and 40% of the card height. Tapping the close image finishes the activity.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mytu2.R;

public class GuiderPersonnalBasicDetailsActivity extends Activity implements View.OnClickListener {

    private ImageView finish_guider_personal_inf;
    private TextView guider_zhiye_detail;
    private TextView guider_luanguage_detail;
    private TextView guider_lifein_detail;
    private TextView guider_livein_detail;
    private TextView guider_service_city;
    private TextView guider_worker_time;
    private TextView guider_card_dengji;
    private YuanJiaoImageView guider_photo;
    int screenWidth;
    int screenHeight;
    int pxheight;
    private LinearLayout ll_length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //透明状态栏
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guider_personnal_basic_details);

        // Order matters: the screen fields are filled first, then the views are found, and
        // initDate uses both.
        getAndroiodScreenProperty();
        initView();
        initDate();
    }

    private void initView() {
        finish_guider_personal_inf = (ImageView) findViewById(R.id.finish_guider_personal_inf);
        guider_zhiye_detail = (TextView) findViewById(R.id.guider_zhiye_detail);
        guider_luanguage_detail = (TextView) findViewById(R.id.guider_luanguage_detail);
        guider_lifein_detail = (TextView) findViewById(R.id.guider_lifein_detail);
        guider_livein_detail = (TextView) findViewById(R.id.guider_livein_detail);
        guider_service_city = (TextView) findViewById(R.id.guider_service_city);
        guider_worker_time = (TextView) findViewById(R.id.guider_worker_time);
        guider_card_dengji = (TextView) findViewById(R.id.guider_card_dengji);
        guider_photo = (YuanJiaoImageView) findViewById(R.id.guider_photo);
        ll_length = (LinearLayout) findViewById(R.id.ll_length);
        finish_guider_personal_inf.setOnClickListener(this);
    }

    private void initDate() {
        // The caller must supply this extra. If it is missing, the bean is null and the first
        // setText call fails.
        GuideInformationBean guideInformationBean = getIntent().getParcelableExtra("GuideInformationBean");
        guider_luanguage_detail.setText(guideInformationBean.getTGLanguages());
        guider_lifein_detail.setText(guideInformationBean.getTGNation());
        guider_livein_detail.setText(guideInformationBean.getTGAreaCode());
        guider_service_city.setText(guideInformationBean.getTGServiceCitys());
        guider_worker_time.setText(guideInformationBean.getTGServiceYears());
        // Only "0", "1" and "2" change the label; any other code keeps the layout's text. A null
        // level throws on equals.
        if (guideInformationBean.getTGLevel().equals("0")) {
            guider_card_dengji.setText("初级");
        } else if (guideInformationBean.getTGLevel().equals("1")) {
            guider_card_dengji.setText("中级");
        } else if (guideInformationBean.getTGLevel().equals("2")) {
            guider_card_dengji.setText("高级");
        }

        // Caches both the source and the transformed image on disk and crops to fill the view. The
        // logo shows while loading and on error.
        Glide.with(this).load(guideInformationBean.getTGPic()).diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .error(R.mipmap.logo)
                .placeholder(R.mipmap.logo)
                .into(guider_photo);
        //设置shang高度更改
        ViewGroup.LayoutParams params1 = ll_length.getLayoutParams();
        // Sizes are in pixels: on a 1080 x 1920 screen, the card becomes 864 wide and 1152 high.
        params1.height = (int) (screenHeight * 0.6);
        params1.width = (int) (screenWidth * 0.8);
        ll_length.setLayoutParams(params1);

        //设置头像尺寸
        ViewGroup.LayoutParams params2 = guider_photo.getLayoutParams();
        // On that same screen, the photo is 864 wide and 1920 * 0.6 * 0.4 = 460.8 high, cast down
        // to 460.
        params2.width = (int) (screenWidth * 0.8);
        params2.height = (int) (screenHeight * 0.6 * 0.4);
        guider_photo.setLayoutParams(params2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_guider_personal_inf:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获得屏幕尺寸
     */
    public void getAndroiodScreenProperty() {

        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();

        // Fills dm with the default display's size and density, from which the fields below are
        // derived.
        display.getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽度（像素）

        int height = dm.heightPixels; // 屏幕高度（像素）

        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）

        int densityDpi = dm.densityDpi; // 屏幕密度DPI（120 / 160 / 240）

// 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        screenWidth = (int) (width / density); // 屏幕宽度(dp)
        screenHeight = (int) (height / density);// 屏幕高度(dp)
        screenHeight = height;
        screenWidth = width;
        // densityDpi / DENSITY_DEFAULT is integer division by 160, so 480 dpi gives 3 and 240 dpi
        // gives 1 rather than 1.5. pxheight is the pixel height times that whole number.
        pxheight = screenHeight * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        Log.e("123", screenWidth + "======" + screenHeight + "=======" + pxheight);
    }

}
