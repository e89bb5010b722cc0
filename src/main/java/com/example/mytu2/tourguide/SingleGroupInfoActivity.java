/*
 * Shows one guide-booking order passed in through the launching Intent and lets the viewer move it
 * to its next step. init reads the order bean, a "flag" extra saying whether the viewer is the
 * tourist ("游客") or the guide, and one guide-info bean, then fills the views, computes the price,
 * shows the refund strip for two refund statuses and sets the action button's label from the order
 * status. onClick switches on the button's current label, not on the status, so whatever label
 * init or the handler last set is the state a click acts on. The network methods run
 * stored-procedure calls on background threads and report back to the handler by message code,
 * which shows a toast or rewrites the button and status text on the main thread.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.PayWaysActivity;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.GuideReserveBean;
import com.umeng.socialize.utils.DeviceConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 预约订单信息
 */
public class SingleGroupInfoActivity extends Activity implements View.OnClickListener {

    /**
     * Guide-info bean from the "MSG" extra, read only when flag is not "游客"; init prices the order
     * from it in guide mode, and it stays null in tourist mode.
     */
    GuideInformationBean MSG = null;
    /**
     * Read from the "guideInformationBean2" extra only in tourist mode; onClick uses it to compute
     * the amount sent to the payment screen.
     */
    private GuideInformationBean guideInformationBean2 = null;
    /**
     * The "flag" extra; each tourist/guide branch in this class compares it to "游客".
     */
    String flag = null;


    private TextView singlegroupinfo_type, singlegroupinfo_name, singlegroupinfo_city, singlegroupinfo_spot,
            singlegroupinfo_startdate, singlegroupinfo_timeaddress, singlegroupinfo_peoplenumber,
            singlegroupinfo_cartype, singlegroupinfo_language, singlegroupinfo_otherneed,
            singlegroupinfo_status, singlegroupinfo_price, orderid;
    private ImageView singlegroupinfo_back;
    private LinearLayout refund_progress;
    private ImageView refund_step;
    /**
     * The order on screen, set once in init from the "GuideReserveBean" extra; onClick and the
     * network methods read its TTID, TGID, end date and days from here.
     */
    private GuideReserveBean guideReserveBean;

    /**
     * init reads the application's cached guide list through this to price the order in tourist
     * mode.
     */
    private MyApplication myapp;

    private RoundImageView riv_user_photo_usericon;

    /**
     * Single action button whose label also serves as the state onClick dispatches on.
     */
    private Button appointment_sure;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView; Android throws if a window
        // feature is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_singlegroupinfo);
        myapp = (MyApplication) getApplication();
        init();
    }

    /**
     * Runs once from onCreate: binds views and listeners, reads the extras, then fills every field
     * from guideReserveBean; the status string read near the end decides the refund strip and the
     * button.
     */
    private void init() {
        singlegroupinfo_back = (ImageView) findViewById(R.id.singlegroupinfo_back);
        singlegroupinfo_type = (TextView) findViewById(R.id.singlegroupinfo_type);
        singlegroupinfo_name = (TextView) findViewById(R.id.singlegroupinfo_name);
        singlegroupinfo_city = (TextView) findViewById(R.id.singlegroupinfo_city);
        singlegroupinfo_spot = (TextView) findViewById(R.id.singlegroupinfo_spot);
        singlegroupinfo_startdate = (TextView) findViewById(R.id.singlegroupinfo_startdate);
        singlegroupinfo_timeaddress = (TextView) findViewById(R.id.singlegroupinfo_timeaddress);
        singlegroupinfo_peoplenumber = (TextView) findViewById(R.id.singlegroupinfo_peoplenumber);
        singlegroupinfo_cartype = (TextView) findViewById(R.id.singlegroupinfo_cartype);
        singlegroupinfo_language = (TextView) findViewById(R.id.singlegroupinfo_language);

        singlegroupinfo_status = (TextView) findViewById(R.id.singlegroupinfo_status);
        singlegroupinfo_price = (TextView) findViewById(R.id.singlegroupinfo_price);
        orderid = (TextView) findViewById(R.id.orderid);

        singlegroupinfo_otherneed = (TextView) findViewById(R.id.singlegroupinfo_otherneed);
        riv_user_photo_usericon = (RoundImageView) findViewById(R.id.riv_user_photo_usericon);

        refund_progress = (LinearLayout) findViewById(R.id.refund_progress);
        refund_step = (ImageView) findViewById(R.id.refund_step);

        appointment_sure = (Button) findViewById(R.id.appointment_sure);

        // Both clickable views share this activity as listener, and onClick tells them apart by
        // view id.
        singlegroupinfo_back.setOnClickListener(this);
        appointment_sure.setOnClickListener(this);

        Intent intent = getIntent();
        guideReserveBean = (GuideReserveBean) intent.getParcelableExtra("GuideReserveBean");
        flag = intent.getStringExtra("flag");
        // flag must be read before this point; tourist mode loads guideInformationBean2 and guide
        // mode loads MSG, so exactly one of the two is taken from the Intent.
        if (flag.equals("游客")) {
            guideInformationBean2 = (GuideInformationBean) intent.getParcelableExtra("guideInformationBean2");
        } else {
            MSG = (GuideInformationBean) intent.getParcelableExtra("MSG");
        }

        // A TTStatus of "0" labels the booking as tourist-to-guide; any other value shows the
        // guide-to-tourist label.
        if (guideReserveBean.getTTStatus().equals("0")) {
            singlegroupinfo_type.setText("游客预约导游");
        } else {
            singlegroupinfo_type.setText("导游预约游客");
        }
        // Each side sees the other party: the tourist gets the guide's TGName and TGID photo, the
        // guide gets the tourist's TName and TID photo. The photo address is built from the id and
        // stored as the view's tag before the view is handed to CanvasImageTask.
        if (flag.equals("游客")) {
            singlegroupinfo_name.setText(guideReserveBean.getTGName());
            riv_user_photo_usericon.setTag("http://photos.example/photo-" + guideReserveBean.getTGID() + ".jpg");
            new CanvasImageTask().execute(riv_user_photo_usericon);
        } else {
            singlegroupinfo_name.setText(guideReserveBean.getTName());
            riv_user_photo_usericon.setTag("http://photos.example/photo-" + guideReserveBean.getTID() + ".jpg");
            new CanvasImageTask().execute(riv_user_photo_usericon);
        }

        singlegroupinfo_city.setText(guideReserveBean.getTJCity());
        singlegroupinfo_spot.setText(guideReserveBean.getTJScenicAreas());

        // Only the text before the first space is kept, so a date-time value loses its time part;
        // a value with no space is shown whole.
        String time1[] = guideReserveBean.getTJStartDate().split(" ");
        String time2[] = guideReserveBean.getTJEndDate().split(" ");

        singlegroupinfo_startdate.setText(time1[0] + "—" + time2[0]);
        singlegroupinfo_timeaddress.setText(guideReserveBean.getTJTime() + "," + guideReserveBean.getTJAddress());
        singlegroupinfo_peoplenumber.setText(guideReserveBean.getTJPersons());
        singlegroupinfo_cartype.setText(guideReserveBean.getTJCarModel());
        singlegroupinfo_language.setText(guideReserveBean.getTJLanguages());
        singlegroupinfo_otherneed.setText(guideReserveBean.getTJInfo());
        // In tourist mode the price comes from the cached guide list, taking the first entry whose
        // TID equals the order's TGID; if the list is null, empty or has no match, the price view
        // keeps its layout text.
        if (flag.equals("游客")) {
            List<GuideInformationBean> guideInformationBeanListall = myapp.getGuideInformationBeanListall();
            GuideInformationBean GuideInformationBean1 = null;
            if(guideInformationBeanListall!=null && guideInformationBeanListall.size()>0){
                for(int i = 0 ;i <guideInformationBeanListall.size() ;i ++){
                    GuideInformationBean guideInformationBean = guideInformationBeanListall.get(i);
                    if(guideInformationBean.getTID().equals(guideReserveBean.getTGID())){
                        GuideInformationBean1 = guideInformationBean;
                        break;
                    }
                }
            }
            // The car surcharge is added only when the guide has a non-empty TGCarPrice and the
            // order's TJCarModel has more than one character; a one-character model is priced as
            // no car.
            if(GuideInformationBean1!=null && GuideInformationBean1.getTGCarPrice()!=null &&GuideInformationBean1.getTGCarPrice().length()>0 && guideReserveBean.getTJCarModel()!=null && guideReserveBean.getTJCarModel().length()>1){
                double v = Double.valueOf(GuideInformationBean1.getTGCarPrice()) + Double.valueOf(GuideInformationBean1.getTGPrice());
                // Daily total times TJDays, rounded to two decimals: TGCarPrice "100.5" plus
                // TGPrice "200.25" gives 300.75, times 3 days is 902.25, times 100 is 90225,
                // rounded and divided back gives 902.25.
                v = Math.round(v * Integer.valueOf(guideReserveBean.getTJDays()) * 100.0) / 100.0;
                singlegroupinfo_price.setText("" + v);
            }else{
                if(GuideInformationBean1 !=null) {
                    // Without the car surcharge only TGPrice counts: "150.5" over 2 days gives
                    // 301.0, shown as "301.0" since a double always prints a decimal part.
                    double v = Math.round(Double.valueOf(GuideInformationBean1.getTGPrice()) * Integer.valueOf(guideReserveBean.getTJDays()) * 100.0) / 100.0;
                    singlegroupinfo_price.setText("" + v);
                }
            }
        } else if (MSG != null) {
            // Guide mode prices from MSG with the same two formulas; if MSG is null the price view
            // is left untouched.
            if (MSG.getTGCarPrice()!=null &&MSG.getTGCarPrice().length() > 0 && guideReserveBean.getTJCarModel()!=null && guideReserveBean.getTJCarModel().length() > 1) {
                double v = Double.valueOf(MSG.getTGCarPrice()) + Double.valueOf(MSG.getTGPrice());
                v = Math.round(v * Integer.valueOf(guideReserveBean.getTJDays()) * 100.0) / 100.0;
                singlegroupinfo_price.setText("" + v);
            } else {
                double v = Math.round(Double.valueOf(MSG.getTGPrice()) * Integer.valueOf(guideReserveBean.getTJDays()) * 100.0) / 100.0;
                singlegroupinfo_price.setText("" + v);
            }
        }

        // The raw status string is shown here and also drives the refund strip and the button
        // choices below.
        singlegroupinfo_status.setText(guideReserveBean.getStatus());
        orderid.setText(guideReserveBean.getTTID());

        // The refund image shows step 1 for "未成行退款" and step 3 for "退款完成"; for other statuses the
        // strip is hidden just below, so its image is not changed.
        if (guideReserveBean.getStatus().equals("未成行退款")) {
            refund_step.setImageResource(R.drawable.refund_step1);
        } else if (guideReserveBean.getStatus().equals("退款完成")) {
            refund_step.setImageResource(R.drawable.refund_step3);
        }

        if (guideReserveBean.getStatus().equals("未成行退款") || guideReserveBean.getStatus().equals("退款完成")) {
            refund_progress.setVisibility(View.VISIBLE);
        } else {
            refund_progress.setVisibility(View.GONE);
        }


        // Tourist button by status: "待游客确认" gives "确认", "待付费" gives "去支付", "已付费" gives "完成订单",
        // "结算款项给导游" gives "去评价"; any other status hides the button.
        if (flag.equals("游客")) {
            if (guideReserveBean.getStatus().equals("待游客确认")) {
                appointment_sure.setVisibility(View.VISIBLE);
                appointment_sure.setText("确认");
            } else if (guideReserveBean.getStatus().equals("待导游确认确认")) {
                appointment_sure.setVisibility(View.GONE);
            } else if (guideReserveBean.getStatus().equals("待付费")) {
                appointment_sure.setVisibility(View.VISIBLE);
                appointment_sure.setText("去支付");
            } else if (guideReserveBean.getStatus().equals("已付费")) {
                appointment_sure.setVisibility(View.VISIBLE);
                appointment_sure.setText("完成订单");
            } else if (guideReserveBean.getStatus().equals("结算款项给导游")) {
                appointment_sure.setVisibility(View.VISIBLE);
                appointment_sure.setText("去评价");
            }else {
                appointment_sure.setVisibility(View.GONE);
            }
        } else {
            // On the guide side only "待导游确认" offers the "确认" action; every other status hides the
            // button.
            if (guideReserveBean.getStatus().equals("待导游确认")) {
                appointment_sure.setVisibility(View.VISIBLE);
                appointment_sure.setText("确认");
            } else {
                appointment_sure.setVisibility(View.GONE);
            }


        }

    }

    /**
     * Routes the back arrow to finish and the action button to whichever step its current label
     * names.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.singlegroupinfo_back:
                finish();
                break;
            case R.id.appointment_sure:
                // The label is compared with fixed literals, so a label set from a string resource
                // (handler cases 9 and 10) triggers an action here only if that resource's text
                // equals one of these literals.
                if (appointment_sure.getText().toString().equals("确认")) {
                    // The same "确认" label calls the tourist-side confirm (argument '0') or the
                    // guide-side confirm (argument '1') depending on flag.
                    if (flag.equals("游客")) {
                        getGuideAppointmentInformation(guideReserveBean.getTTID());
                    } else {
                        getGuideSureAppointmentInformation(guideReserveBean.getTTID());
                    }
                } else if (appointment_sure.getText().toString().equals("去支付")){
                    // The payment screen receives the order id, the guide name as "chanping", the
                    // amount as a string under "VIPSPRICES" and a fixed vipType. The amount is
                    // recomputed from guideInformationBean2 with the same car/no-car formula init
                    // uses.
                    Intent guideIntent = new Intent(getApplicationContext(), PayWaysActivity.class);
                    guideIntent.putExtra("ttid", guideReserveBean.getTTID());
                    guideIntent.putExtra("chanping", guideReserveBean.getTGName());
                    if (guideInformationBean2.getTGCarPrice()!=null && guideInformationBean2.getTGCarPrice().length() > 0 && guideReserveBean.getTJCarModel()!=null && guideReserveBean.getTJCarModel().length() > 1) {
                        double v = Double.valueOf(guideInformationBean2.getTGCarPrice()) + Double.valueOf(guideInformationBean2.getTGPrice());
                        v = Math.round(v * Integer.valueOf(guideReserveBean.getTJDays()) * 100.0) / 100.0;
                        guideIntent.putExtra("VIPSPRICES", "" + v);
                    } else {
                        double v = Math.round(Double.valueOf(guideInformationBean2.getTGPrice()) * Integer.valueOf(guideReserveBean.getTJDays()) * 100.0) / 100.0;
                        guideIntent.putExtra("VIPSPRICES", "" + v);
                    }
                    guideIntent.putExtra("vipType","预约导游");
                    startActivity(guideIntent);
                } else if(appointment_sure.getText().toString().equals("完成订单")){
                    // Completion first checks the order's end date on this thread, then calls the
                    // server.
                    getGuideOverInformation(guideReserveBean.getTTID(),guideReserveBean);
                }else if(appointment_sure.getText().toString().equals("去评价")){
                    // The evaluation screen gets the guide id and order id and is started from
                    // DeviceConfig.context.
                    Intent intent = new Intent(DeviceConfig.context,EvaluateGuiderlvServerActivity.class);
                    intent.putExtra("TGID",guideReserveBean.getTGID());
                    intent.putExtra("TTID",guideReserveBean.getTTID());
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Created during activity construction on the main thread, so the no-argument Handler binds to
     * the main looper and background threads can change views by sending codes here. Codes 0, 3, 5
     * and 6 show failure toasts, 1, 2 and 4 show success toasts, and 7 to 10 apply a server
     * result.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // Code 4 is a successful guide-side confirm; the button is hidden because the
                    // guide has no later action on this screen.
                    appointment_sure.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),"操作成功",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(getApplicationContext(),"操作失败",Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(getApplicationContext(),"操作失败",Toast.LENGTH_SHORT).show();
                    break;
                // Codes 7 to 10 mirror server results "0" to "3": back to the confirm state, to
                // payment, to paid with the finish label, and finished with the button hidden.
                case 7:
                    appointment_sure.setVisibility(View.VISIBLE);
                    appointment_sure.setText("确认");
                    singlegroupinfo_status.setText(getResources().getString(R.string.guidecer_daiqueren));
                    break;
                case 8:
                    appointment_sure.setVisibility(View.VISIBLE);
                    appointment_sure.setText("去支付");
                    singlegroupinfo_status.setText("待付费");
                    break;
                case 9:
                    appointment_sure.setVisibility(View.VISIBLE);
                    appointment_sure.setText(getResources().getString(R.string.wancheng));
                    singlegroupinfo_status.setText("已付费");
                    break;
                case 10:
                    appointment_sure.setVisibility(View.GONE);
                    appointment_sure.setText(getResources().getString(R.string.guidecer_yiwancheng));
                    break;
            }
        }
    };

    /**
     * 转义SQL字符串字面量中的单引号
     */
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside the quoted SQL literal, for example
        // a'b becomes a''b; null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 游客预约中进行的操作
     * 确认导游预约消息
     */
    private void getGuideAppointmentInformation(final String ttid) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the order id and '0' to the confirm procedure. A result of "0" to "3"
                // first queues the matching UI code 7 to 10, then code 1 follows it, so the button
                // and status change before the success toast; any other non-null result still
                // counts as success with no UI change.
                String[] txtParame = new String[]{"exec P_TG_JourneyInfoConfrim " + "'" + escapeSql(ttid) + "'" + "," + "'0'"};
                WebserviceUtiler wb = new WebserviceUtiler(txtParame);
                String s = wb.getqunzhuTid(CustomSqlString.WEBDATABASE);

                if (s != null) {
                    if(s.equals("0")) {
                        handler.sendEmptyMessage(7);
                    }else if(s.equals("1")){
                        handler.sendEmptyMessage(8);
                    }else if(s.equals("2")){
                        handler.sendEmptyMessage(9);
                    }else if(s.equals("3")){
                        handler.sendEmptyMessage(10);
                    }
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * 导游预约中进行的操作
     * 确认游客预约消息
     */
    private void getGuideSureAppointmentInformation(final String ttid) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Guide-side confirm passes '1'; any non-null result counts as success whatever
                // its value, and null counts as failure.
                String[] txtParame = new String[]{"exec P_TG_JourneyInfoConfrim " + "'" + escapeSql(ttid) + "'" + "," + "'1'"};
                WebserviceUtiler wb = new WebserviceUtiler(txtParame);
                String s = wb.getqunzhuTid(CustomSqlString.WEBDATABASE);
                if (s != null) {
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }

            }
        }).start();
    }

    /**
     * 游客预约中进行的操作
     * 确认已完成行程订单
     */
    private void getGuideOverInformation(final String ttid,final GuideReserveBean guideReserveBean) {
        // Called from onClick, so the date check and its toast run on the main thread; only the
        // server call runs on a new thread.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            //获取当前系统时间
            Date curDate = new Date(System.currentTimeMillis());
            String today = formatter.format(curDate);

            String tjEndDate = guideReserveBean.getTJEndDate();

            // Slashes become dashes so the yyyy-MM-dd pattern can parse the date; the time part is
            // then dropped by the split on a space.
            tjEndDate = tjEndDate.replace("/","-");
            Log.e("时间",curDate+"*"+tjEndDate);
            Date date = formatter.parse(tjEndDate.split(" ")[0]);
            // Both dates parse to midnight, so diff is zero or negative while today is on or
            // before the end day; for example, when the end day is today, diff is 0 and the toast
            // blocks completion until the next day.
            long diff = formatter.parse(today).getTime() - date.getTime();
            Log.e("时间差",diff+"");
            if(diff<=0){
                Toast.makeText(this,"还未到达结束时间，请接待完成后再选择完成订单",Toast.LENGTH_SHORT).show();
            }else{
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same procedure as the confirm call with an extra '3' argument; the
                        // result maps to codes 7 to 10 the same way, then 2 for success or 3 for a
                        // null result.
                        String[] txtParame = new String[]{"exec P_TG_JourneyInfoConfrim " + "'" + escapeSql(ttid) + "'" + "," + "'0','3'"};
                        WebserviceUtiler wb = new WebserviceUtiler(txtParame);
                        String s = wb.getqunzhuTid(CustomSqlString.WEBDATABASE);

                        if (s != null) {
                            if(s.equals("0")) {
                                handler.sendEmptyMessage(7);
                            }else if(s.equals("1")){
                                handler.sendEmptyMessage(8);
                            }else if(s.equals("2")){
                                handler.sendEmptyMessage(9);
                            }else if(s.equals("3")){
                                handler.sendEmptyMessage(10);
                            }
                            handler.sendEmptyMessage(2);
                        } else {
                            handler.sendEmptyMessage(3);
                        }
                    }
                }).start();
            }
        } catch (ParseException e) {
            // An end date that does not parse sends failure code 6 and makes no server call.
            handler.sendEmptyMessage(6);
        }

    }
}
