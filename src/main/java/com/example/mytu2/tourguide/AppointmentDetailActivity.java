/*
 * Shows a guide booking assembled on an earlier screen and sends it to the server in two chained
 * stored-procedure calls. Intent extras are copied into fields, then bound to views. The confirm
 * button starts uploadToService, which registers the journey on a worker thread and stores the
 * returned key in s. Handler message 2 then starts appointment, which reserves the guide with that
 * key and stores the order id in dingdanid; message 3 opens the success screen, and messages 1 and
 * 4 report failure. The pay button forwards dingdanid, which stays null until a reservation has
 * finished.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.PayWaysActivity;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AppointmentDetailActivity extends Activity implements View.OnClickListener{

    private TextView guider_name;
    private Button appointment_zf;
    private TextView want_city;
    private TextView want_spot;
    private TextView goout_date;
    private TextView timeand_address;
    private TextView numbers_people;
    private TextView car_type;
    private TextView language_select;
    private TextView money_of_appointment;
    private ImageView dingdan_detail_back;
    private Button appointment_sure;
    MyApplication myApplication;
    String guidername;
    String gtid;
    String city;
    String spot;
    String date;
    String address;
    String number;
    String car;
    String language;
    String need;
    String price;
    String dingdanid;
    String s="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_appointment_detail);
        myApplication = (MyApplication)getApplication();
        appointment_zf=(Button)findViewById(R.id.appointment_zf);
        myApplication = (MyApplication)getApplication();
        Intent nameIntent = getIntent();
        // A missing extra yields null; setText shows null as empty text, but price still becomes
        // the word null in front of the suffix.
        guidername = nameIntent.getStringExtra("guidername");
        gtid = nameIntent.getStringExtra("guidertid");
        city = nameIntent.getStringExtra("city") ;
        spot =nameIntent.getStringExtra("spot") ;
        date = nameIntent.getStringExtra("date");
        address =nameIntent.getStringExtra("timeandadress") ;
        number = nameIntent.getStringExtra("numbersPeople");
        car = nameIntent.getStringExtra("car") ;
        language = nameIntent.getStringExtra("language") ;
        need = nameIntent.getStringExtra("need") ;
        price=nameIntent.getStringExtra("price") ;
        // initView must run before initDate, which writes into the views it finds, and after
        // appointment_zf is looked up above, since it attaches a listener to that button.
        initView();
        initDate();

    }
    private void  initView(){
        guider_name = (TextView) findViewById(R.id.guider_name);
        want_city = (TextView) findViewById(R.id.want_city);
        want_spot =(TextView) findViewById(R.id.want_spot);
        goout_date =(TextView) findViewById(R.id.goout_date);
        timeand_address =(TextView) findViewById(R.id.timeand_address);
        numbers_people =(TextView) findViewById(R.id.numbers_people);
        car_type = (TextView)findViewById(R.id.car_type);
        language_select =(TextView) findViewById(R.id.language_select);
        money_of_appointment =(TextView) findViewById(R.id.money_of_appointment);
        appointment_sure = (Button) findViewById(R.id.appointment_sure);
        dingdan_detail_back =(ImageView) findViewById(R.id.dingdan_detail_back);
        dingdan_detail_back.setOnClickListener(this);
        appointment_sure.setOnClickListener(this);
        appointment_zf.setOnClickListener(this);
    }
    private void initDate(){
        guider_name.setText(guidername);
        want_city.setText(city);
        want_spot.setText(spot);
        goout_date.setText(date);
        timeand_address.setText(address);
        numbers_people.setText(number);
        car_type.setText(car);
        language_select.setText(language);
        // The suffix is appended to the raw price text, so "300" is shown as "300元".
        money_of_appointment.setText(price+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dingdan_detail_back:
                finish();
                break;
            case R.id.appointment_sure:
                uploadToService();
                break;
            case R.id.appointment_zf:
                // dingdanid is set only by appointment, so paying before a reservation completes
                // sends a null order id.
                Intent zfIntent=new Intent(getApplicationContext(),PayWaysActivity.class);
                zfIntent.putExtra("vipType","预约导游");
                zfIntent.putExtra("product",guidername);
                zfIntent.putExtra("dingdanid",dingdanid);
                zfIntent.putExtra("VIPSPRICES",price);
                startActivity(zfIntent);
                break;
        }
    }

    // 转义单引号，防止拼接进存储过程调用的值破坏语句
    private static String escapeSql(Object value) {
        // String.valueOf turns null into the text null, so a missing value is sent as that word
        // rather than as SQL NULL; a quote is doubled, so it's becomes it''s.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * date must look like "X Y,3天": the part before the comma splits on a space into X and Y, and
     * the part after loses 天 to give 3. address must contain 、. Input without the comma, the space
     * or 、 throws ArrayIndexOutOfBoundsException here on the UI thread, before any request starts.
     */
    public void uploadToService() {
        String[] datestr = date.split(",");
        String d = datestr[1].replace("天", "");
        String[] dates = datestr[0].split(" ");
        String[] timeandAddressstr = address.split("、");

        // The argument order must match the procedure's parameter list; the piece of address after
        // 、 is passed before the piece in front of it.
        String[] sql =new String[] {
                "exec P_TGJourneyInfoRegister" +
                        "'" + escapeSql(myApplication.getUser_2().getmID()) + "'," +
                        "'" + escapeSql(need) + "'," +
                        "'" + escapeSql(city) + "'," +
                        "'" + escapeSql(language) + "'," +
                        "'" + escapeSql(dates[0]) + "'," +
                        "'" + escapeSql(dates[1]) + "'," +
                        "'" + escapeSql(d) + "'," +
                        "'" + escapeSql(number) + "'," +
                        "'" + escapeSql(spot) + "'," +
                        "'"+ escapeSql(timeandAddressstr[1]) + "'," +
                        "'" + escapeSql(timeandAddressstr[0]) + "'," +
                        "'" + escapeSql(car) + "'"};
        // The network call runs off the main thread, and results come back only as codes sent to
        // myHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                try {
                    Object detail = webserviceUtiler.getWebServicesReturner("http://www.service.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    String temp = detail.toString();
                    // reward[1] is the text between the first <T> and </T>; a reply with no such
                    // element gives fewer than two pieces and is reported as failure 1.
                    String[] reward = temp.split("<T>|</T>");
                    if (reward.length < 2) {
                        myHandler.sendEmptyMessage(1);
                        return;
                    }
                    // The last piece becomes s: "<R><C>17</C></R>" splits into "" and "17", so s
                    // is "17".
                    String[] split = reward[1].toString().split("<R><C>|</C></R>");
                    s = split[split.length - 1];
                    // s is written before message 2 is sent, and appointment reads it only after
                    // that message arrives, so this order must be kept.
                    myHandler.sendEmptyMessage(2);
                } catch (IOException e) {
                    myHandler.sendEmptyMessage(1);
                } catch (XmlPullParserException e) {
                    myHandler.sendEmptyMessage(1);
                }
            }
        }).start();
    }
    /**
     * Created during construction on the main thread, so handleMessage runs there and may touch
     * views and start activities.
     */
    Handler myHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(AppointmentDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    appointment();
                    break;
                case 3:
                    Toast.makeText(AppointmentDetailActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                    Intent appIntent=new Intent(AppointmentDetailActivity.this,AppointmentSuccessActivity.class);
                    appIntent.putExtra("dingdanid",dingdanid);
                    appIntent.putExtra("guidername",guidername);
                    appIntent.putExtra("price",price);
                    startActivity(appIntent);
                    // Registers this screen with the application object after launching the
                    // success screen, which later calls exit on that same object.
                    myApplication.addActivity(AppointmentDetailActivity.this);
                    break;
                case 4:
                    Toast.makeText(AppointmentDetailActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    break;


            }
        }
    };
    /**
     * Reserves the guide under the key s from the first call, passing the user's ID and nickname,
     * the guide's id and name, and a fixed '0'.
     */
    public void appointment(){
        String[]sql =new String[]{
                "exec P_TG_JourneyInfoReservation" +
                        "'"+escapeSql(s)+"'," +
                        "'"+escapeSql(myApplication.getUser_2().getmID())+"'," +
                        "'"+escapeSql(myApplication.getUser_2().getmNickName())+"'," +
                        "'"+escapeSql(gtid)+"'," +
                        "'"+escapeSql(guidername)+"',"+
                        "'0'"
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                try {
                    Object detail = webserviceUtiler.getWebServicesReturner("http://www.service.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    // Splits on the full single-cell markers, so "<T><R><C>88</C></R></T>" gives
                    // "" and "88" and dingdanid becomes "88"; a reply without them is failure 4.
                    String[]split=detail.toString().split("<T><R><C>|</C></R></T>");
                    if (split.length < 2) {
                        myHandler.sendEmptyMessage(4);
                        return;
                    }
                    // dingdanid is set before message 3 is sent, since that handler case passes it
                    // on to the success screen.
                    dingdanid = split[1];
                    if(!detail.toString().equals("")){
                        //更新成功后跳转界面
                        myHandler.sendEmptyMessage(3);
                    }

                } catch (IOException e) {
                    //获取数据失败
                    myHandler.sendEmptyMessage(4);
                } catch (XmlPullParserException e) {
                    //获取数据失败
                    myHandler.sendEmptyMessage(4);
                }
            }
        }).start();
    }

}
