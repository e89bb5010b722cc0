/*
 * Shows a guide's profile screen from the GuideInformationBean passed in the launching Intent, and
 * loads the guide's reviews from a web service on background threads. onCreate binds the views and
 * click listeners, then initData fills the fields from the bean, and getDataIssueAll queries the
 * reviews. Worker threads parse the tagged text reply into GuideIssueBean items, append them to
 * the shared issueInfo list, and post messages to handler, which runs on the main thread and
 * writes the first stored review into the views. Clicks either finish the screen or open the
 * basic-details, all-reviews or appointment screen, each carrying data from the bean.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.GuideIssueBean;
import com.example.mytu2.tools.CanvasImageTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class GuiderPersonnalDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Set from the bean in initData; it stays null when the extra is missing, and later reaches
     * the queries and intents as the text "null" through String.valueOf or string concatenation.
     */
    String tid;
    String tname;
    private RatingBar personal_detail_star;
    private ImageView personal_detail_back,personal_detail_ischeck,personal_detail_pic;
    private Button btn_guider_personal_appointment,personal_detail_price;
    private TextView personal_detail_carprice,personal_detail_carmodel,personal_detail_carloadbearing,
            personal_detail_issue,personal_detail_experience,personal_detail_age,personal_detail_servercity,seemore_guider_data,seeall_appraise,
            personal_detail_name,personal_detail_issuenum,user_advice_date,content_self_advice;
    GuideInformationBean info;

    /**
     * Shared between worker threads, which only append to it, and the main-thread handler, which
     * reads index 0; nothing ever clears it, so every query adds to it.
     */
    private List<GuideIssueBean> issueInfo = new ArrayList<GuideIssueBean>();

    private RoundImageView riv_user_photo;
    private LinearLayout set_invisible_issue;

    //创建Handler对象
    private Handler handler = new Handler() {
        //重写handleMessage方法，根据msg中what的值判断是否执行后续操作
        @Override
        public void handleMessage(Message msg) {
            // what is 1 after each row getDataIssue adds, and 2 once after getDataIssueAll has
            // parsed every row, with arg1 holding the row count.
            switch (msg.what) {
                //执行后续操作
                case 1:
                    // A 1 is sent only after an add, so index 0 exists here; the views always show
                    // the first item stored, not the one just added.
                    personal_detail_issue.setText(issueInfo.get(0).getTName());
                    user_advice_date.setText(issueInfo.get(0).getITime());
                    content_self_advice.setText(issueInfo.get(0).getIInfo());
                    // The photo URL goes into the view's tag before the view is handed to
                    // CanvasImageTask, built from the first item's TID.
                    riv_user_photo.setTag("http://photos.tourguide-service.example/photo-" + issueInfo.get(0).getTID() + ".jpg");
                    new CanvasImageTask().execute(riv_user_photo);
                    break;
                case 2:
                    // An empty list shows the reply table had no rows, so the review block is
                    // hidden and the count set to "0".
                    if(issueInfo!=null&&issueInfo.size()>0){
                        set_invisible_issue.setVisibility(View.VISIBLE);
                        personal_detail_issue.setText(issueInfo.get(0).getTName());
                        user_advice_date.setText(issueInfo.get(0).getITime());
                        content_self_advice.setText(issueInfo.get(0).getIInfo());
                        riv_user_photo.setTag("http://photos.tourguide-service.example/photo-" + issueInfo.get(0).getTID() + ".jpg");
                        new CanvasImageTask().execute(riv_user_photo);
                        // The count comes from the message, not from issueInfo.size(), because the
                        // list may also hold items added by getDataIssue.
                        personal_detail_issuenum.setText(msg.arg1+"");
                        // Starts one more query of the same procedure, whose rows are appended
                        // after the ones already stored.
                        getDataIssue();
                    }else {
                        set_invisible_issue.setVisibility(View.GONE);
                        personal_detail_issuenum.setText("0");
                    }
                    break;
            }
        };
    };
    private MyApplication myapp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // requestWindowFeature must run before setContentView, or Android throws; the translucent
        // status flag is set first for the same layout pass.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guider_personnal_details);
        myapp = (MyApplication) getApplication();
        myapp.addActivity(this);

        seemore_guider_data=(TextView)findViewById(R.id.seemore_guider_data);
        seeall_appraise=(TextView)findViewById(R.id.seeall_appraise);
        personal_detail_price=(Button)findViewById(R.id.personal_detail_price);
        personal_detail_back=(ImageView)findViewById(R.id.personal_detail_back);
        personal_detail_carprice=(TextView)findViewById(R.id.personal_detail_carprice);
        personal_detail_carmodel=(TextView)findViewById(R.id.personal_detail_carmodel);
        personal_detail_carloadbearing=(TextView)findViewById(R.id.personal_detail_carloadbearing);
        personal_detail_issue=(TextView)findViewById(R.id.personal_detail_issue);
        personal_detail_experience=(TextView)findViewById(R.id.personal_detail_experience);
        personal_detail_issuenum=(TextView)findViewById(R.id.personal_detail_issuenum);
        personal_detail_age=(TextView)findViewById(R.id.personal_detail_age);
        personal_detail_servercity=(TextView)findViewById(R.id.personal_detail_servercity);
        personal_detail_name=(TextView)findViewById(R.id.personal_detail_name);
        personal_detail_ischeck=(ImageView)findViewById(R.id.personal_detail_ischeck);
        personal_detail_pic=(ImageView) findViewById(R.id.personal_detail_pic);

        btn_guider_personal_appointment=(Button)findViewById(R.id.btn_guider_personal_appointment);
        personal_detail_star=(RatingBar)findViewById(R.id.personal_detail_star);
        user_advice_date=(TextView)findViewById(R.id.user_advice_date);
        content_self_advice=(TextView)findViewById(R.id.content_self_advice);
        set_invisible_issue=(LinearLayout)findViewById(R.id.set_invisible_issue);
        riv_user_photo =(RoundImageView)findViewById(R.id.riv_user_photo);

        btn_guider_personal_appointment.setOnClickListener(this);
        personal_detail_back.setOnClickListener(this);
        seeall_appraise.setOnClickListener(this);
        seemore_guider_data.setOnClickListener(this);
        // initData must run first, because the query in getDataIssueAll reads tid, which initData
        // copies from the bean.
        initData();
        getDataIssueAll();
    }
    private void initData() {
        // With no extra, info is null and the whole block is skipped, so every view keeps its
        // layout default.
        info=(GuideInformationBean)(getIntent().getParcelableExtra("GuideInformationBean"));
        if(info!=null){
            tid=info.getTID();
            tname=info.getTGName();
            personal_detail_price.setText(info.getTGPrice()+"/天");
            personal_detail_carprice.setText(info.getTGCarPrice()+"元/天");
            // A non-empty car model shows the car price and a seat range; otherwise the car price
            // text is replaced with a message saying no car service is offered.
            if(info.getTGCarModel()!=null&&info.getTGCarModel().length()>0){
                personal_detail_carprice.setVisibility(View.VISIBLE);
                personal_detail_carmodel.setText(info.getTGCarModel());
                // Each known model maps to a seat range, and a model matching none of them falls
                // back to "(1-3座)"; one branch compares against a literal instead of a string
                // resource.
                if(info.getTGCarModel().equals(getResources().getString(R.string.jingji))){
                    personal_detail_carloadbearing.setText("(1-3座)");
                }else if(info.getTGCarModel().equals(getResources().getString(R.string.shushi))){
                    personal_detail_carloadbearing.setText("(1-3座)");
                }else if(info.getTGCarModel().equals(getResources().getString(R.string.shangwu))){
                    personal_detail_carloadbearing.setText("(4-5座)");
                }else if(info.getTGCarModel().equals(getResources().getString(R.string.haohua))){
                    personal_detail_carloadbearing.setText("(1-3座)");
                }else if(info.getTGCarModel().equals("奢华")){
                    personal_detail_carloadbearing.setText("(1-3座)");
                }else if(info.getTGCarModel().equals(getResources().getString(R.string.bazuoxiaoba))){
                    personal_detail_carloadbearing.setText("(6-10座)");
                }else if(info.getTGCarModel().equals(getResources().getString(R.string.ershizuozhongba))){
                    personal_detail_carloadbearing.setText("(11-20座)");
                }else if(info.getTGCarModel().equals(getResources().getString(R.string.sishizuodaba))){
                    personal_detail_carloadbearing.setText("(31-40座)");
                }else{
                    personal_detail_carloadbearing.setText("(1-3座)");
                }
            }else{
                personal_detail_carprice.setText("该导游不能提供车辆服务");
            }
            // issueInfo is still empty here, because getDataIssueAll has not started yet, so the
            // result depends only on the bean's IssueNum: "0" hides the review block, and any
            // other value starts a fetch.
            if(info.getIssueNum().equals("0")&&issueInfo.size()==0){
                set_invisible_issue.setVisibility(View.GONE);
            }else{
                getDataIssue();
            }
            personal_detail_experience.setText(info.getTGExperience());
            // Only the exact value "1" enables the check icon; every other value disables it.
            if(info.getIsCheckStatus().equals("1")){
                personal_detail_ischeck.setEnabled(true);
            }else{
                personal_detail_ischeck.setEnabled(false);
            }
            personal_detail_issuenum.setText(info.getIssueNum());
            // TGStars must parse as a float; Float.valueOf throws NumberFormatException on other
            // text.
            personal_detail_star.setRating(Float.valueOf(info.getTGStars()));
            personal_detail_age.setText(info.getTGAge());
            personal_detail_servercity.setText(info.getTGServiceCitys());
            personal_detail_name.setText(info.getTGName());

            // Glide shows the logo while loading and also on failure, and keeps all cache variants
            // on disk.
            Glide.with(this).load(info.getTGPic()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().error(R.mipmap.logo).placeholder(R.mipmap.logo).into(personal_detail_pic);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.personal_detail_back:
                finish();
                break;
            case R.id.seemore_guider_data:
                Intent guiderData = new Intent(GuiderPersonnalDetailsActivity.this,GuiderPersonnalBasicDetailsActivity.class);
                guiderData.putExtra("GuideInformationBean",info);
                startActivity(guiderData);
                break;
            case R.id.seeall_appraise:
                // Same test as in initData, but issueInfo may now hold loaded reviews, so a guide
                // whose bean count is "0" still opens the full list once any review has arrived.
                if(info.getIssueNum().equals("0")&&issueInfo.size()==0){
                    Toast.makeText(this,"该导游目前没有评价",Toast.LENGTH_SHORT).show();
                }else{
                    Intent seeAllEvaluationsData = new Intent(GuiderPersonnalDetailsActivity.this,SeeAllEvaluationsDataActivity.class);
                    seeAllEvaluationsData.putExtra("tid",tid);
                    startActivity(seeAllEvaluationsData);
                }
            break;
            case R.id.btn_guider_personal_appointment:
                intent = new Intent(GuiderPersonnalDetailsActivity.this,AppointmentActivity.class);
                // Concatenating with "" turns a null tid or tname into the text "null", not a null
                // extra.
                intent.putExtra("GUIDERTID",""+tid);
                intent.putExtra("GUIDERNAME",""+tname);
                intent.putExtra("guiderPrice",info.getTGPrice());
                intent.putExtra("servicecitys",info.getTGServiceCitys());
                intent.putExtra("servicecars",info.getTGCarModel());
                intent.putExtra("servicelanguage",info.getTGLanguages());
                intent.putExtra("carPrice",info.getTGCarPrice());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 服务器获取导游信息
    public void getDataIssueAll() {
        // 单引号转义，防止SQL注入
        final String[] sql = {"exec dbo.P_TGIssueGet '" + String.valueOf(tid).replace("'", "''") + "'"};
        // Network calls are not allowed on Android's main thread, so the query runs here, and its
        // results reach the views only through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                Object detail = new Object();
                try {
                    detail = webserviceUtiler.getWebServicesReturner("http://www.tourguide-service.example/",
                            "GetXmlData", 1, CustomSqlString.WEBDATABASE,
                            new String[]{"str"});
                    // For a reply like x<T>body</T>, the split gives ["x","body"], so aa[1] is the
                    // first table body; a reply without <T> gives length 1, and nothing is sent.
                    String[] aa = (detail.toString()).split("<T>|</T>");
                    // 转成数组里面并且验证SQL是否执行成功
                    if (aa.length >1){
                        // Split leaves the text between tags at even indices and the row contents
                        // at odd ones; trailing empty strings are dropped, so <R>a</R><R>b</R>
                        // gives ["", "a", "", "b"].
                        String[] str = aa[1].split("<R>|</R>");
                        for (int i = 1; i <= str.length - 1; i = i + 2) {
                            GuideIssueBean g = new GuideIssueBean();
                            // The five columns sit at odd indices 1 to 9, in this order; a row
                            // with fewer than five columns throws ArrayIndexOutOfBoundsException,
                            // which the catch below does not handle.
                            String[] ff = str[i].split("<C>|</C>");
                            g.setTGIID(ff[1] + "");
                            g.setIInfo(ff[3] + "");
                            g.setITime(ff[5] + "");
                            g.setTID(ff[7] + "");
                            g.setTName(ff[9] + "");
                            issueInfo.add(g);
                        }
                        // For the four-element example, str.length / 2 = 2 rows; the message is
                        // sent once, after all rows have been added.
                        handler.obtainMessage(2, str.length / 2, 0).sendToTarget();
                    }
                } catch (IOException | XmlPullParserException e) {

                }
            }
        }).start();
    }
    /**
     * Runs the same stored-procedure query as getDataIssueAll and appends every parsed row to
     * issueInfo, sending message 1 after each row, so the review views are redrawn once per row;
     * I/O and XML errors are swallowed, and the views then keep their current state.
     */
    public void getDataIssue() {
        // 单引号转义，防止SQL注入
        final String[] sql = {"exec dbo.P_TGIssueGet'"+String.valueOf(tid).replace("'", "''")+"'"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                Object detail = new Object();
                try {
                    detail = webserviceUtiler.getWebServicesReturner("http://www.tourguide-service.example/",
                            "GetXmlData", 1, CustomSqlString.WEBDATABASE,
                            new String[]{"str"});
                    String[] aa = (detail.toString()).split("<T>|</T>");
                    // 回复里没有表(没有评价或出错)时不读
                    if (aa.length < 2) {
                        return;
                    }
                    // Same table and row splitting as getDataIssueAll: rows sit at odd indices,
                    // and each one needs five columns.
                    String[] str = aa[1].split("<R>|</R>");
                    for (int i = 1; i <= str.length - 1; i = i + 2) {
                        GuideIssueBean g = new GuideIssueBean();
                        String[] ff = str[i].split("<C>|</C>");
                        g.setTGIID(ff[1]+"");
                        g.setIInfo(ff[3]+"");
                        g.setITime(ff[5]+"");
                        g.setTID(ff[7]+"");
                        g.setTName(ff[9]+"");
                        issueInfo.add(g);
                        // Sent inside the loop, so n rows produce n refreshes, each still showing
                        // item 0.
                        handler.sendEmptyMessage(1);
                    }
                } catch (IOException | XmlPullParserException e) {

                }
            }
        }).start();
    }

}
