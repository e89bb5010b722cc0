/*
 * Displays one tourist request that arrives in the intent as a parcelable TouristDemandBean.
 * onCreate reads the bean first, then binds the views in initView and fills them in initDate. The
 * order matters because initDate writes into the views and reads the bean. The back image closes
 * the screen.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;

public class NeedDetailsActivity extends Activity implements View.OnClickListener {
    private ImageView need_detail_back;
    private RoundImageView icon_need_detail;
    private TextView name_need_detail;
    private TextView time_need_detial;
    private TextView content_need_detail;
    private TextView address_need_detail;
    private TextView spot_detail_need;
    private TextView language_detail_need;
    private TextView carinfo_need_detail;
    private TextView reception_need_deatil;
    TouristDemandBean list;
    GuideInformationBean info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The translucent status flag is set on the window first. requestWindowFeature must come
        // before setContentView, because a window feature cannot be requested once content is set.
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_need_details);
        // The caller must supply this extra, because initDate reads its fields directly.
        list = getIntent().getParcelableExtra("TouristDemandBean");
        initView();
        initDate();
    }

    private void initView() {
        icon_need_detail = (RoundImageView) findViewById(R.id.icon_need_detail);
        name_need_detail = (TextView) findViewById(R.id.name_need_detail);
        time_need_detial = (TextView) findViewById(R.id.time_need_detial);
        content_need_detail = (TextView) findViewById(R.id.content_need_detail);
        address_need_detail = (TextView) findViewById(R.id.address_need_detail);
        spot_detail_need = (TextView) findViewById(R.id.spot_detail_need);
        language_detail_need = (TextView) findViewById(R.id.language_detail_need);
        carinfo_need_detail = (TextView) findViewById(R.id.carinfo_need_detail);
        reception_need_deatil = (TextView) findViewById(R.id.reception_need_deatil);
        need_detail_back = (ImageView) findViewById(R.id.need_detail_back);
    }
    private void initDate() {
        need_detail_back.setOnClickListener(this);
        //图片头像
        icon_need_detail.setTag(list.getTPIC());
        new CanvasImageTask().execute(icon_need_detail);
        name_need_detail.setText(list.getNickname());
        time_need_detial.setText(list.getTJPubTime());
        //str.split后的str1是个字符串数组，需要将TJStartDate转为数组，再取[0]位置的字符串，就是字符前面的年月日
        String str="<font color='#0585F0'>" + list.getTJStartDate().split(" ")[0] + "</font>出发，全程<font color='#0585F0'>" +list.getTJDays() + "</font>天，" + list.getTJInfo();
        content_need_detail.setText(Html.fromHtml(str));
        address_need_detail.setText(list.getTJCity());
        spot_detail_need.setText(list.getTJScenicAreas());
        language_detail_need.setText(list.getTJLanguages());
        carinfo_need_detail.setText(list.getTJCarModel());
        // The address and the time are joined with an enumeration comma into one line.
        reception_need_deatil.setText(list.getTJAddress()+"、"+list.getTJTime());
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.need_detail_back:
                finish();
                break;
        }
    }
}
