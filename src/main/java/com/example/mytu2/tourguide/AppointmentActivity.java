/*
 * Collects one tour guide's booking choices and passes them, with a computed price, to
 * AppointmentDetailActivity. onCreate reads the guide's id, name, prices and service lists of
 * cities, cars and languages from the launching Intent. Each row click starts a picker activity
 * with a fixed request code, and onActivityResult writes the returned text into the matching view
 * only when both the request and result codes match. The reception date and time come from an
 * in-page wheel panel built by getDataPick, whose scroll listener keeps the day range and
 * timeReception in step. The next-step button checks the fields in order, multiplies the prices by
 * the trip's day count and opens the detail screen; getGuiderDateDatas offers a second path that
 * queries the server on a worker thread and lets the handler open the same screen on the main
 * thread.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.CarTypeResultActivity;
import com.example.mytu2.SettingPage.EditActivity;
import com.example.mytu2.SettingPage.LanguageResultActivity;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.GuiderScheduleTimeBean;
import com.example.mytu2.wheelview.OnWheelScrollListener;
import com.example.mytu2.wheelview.WheelView;
import com.example.mytu2.wheelview.adapter.NumericWheelAdapter;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 导游软件预约
 */
public class AppointmentActivity extends Activity implements View.OnClickListener {
    /**
     * Row containers: five are click targets registered in onCreate, and ll_appointment_treat
     * hosts the wheel panel that the reception-time clicks show and hide.
     */
    private LinearLayout ll_date_of_go_out, ll_language_of_select, ll_cartype_of_select, ll_want_scinic_spot,
            ll_plant_number_treat_date, ll_appointment_treat,ll_address,ll_plant_number_people;
    /**
     * Views filled from picker results or the wheel panel; their text is read back as the booking
     * values on next step.
     */
    private TextView date_of_go_out, language_of_select, cartype_of_select, time_and_address1, want_scinic_spot;
    private ImageView guider_appointment_back;
    private Button next_of_step;
    private EditText plant_number_people,time_and_address2, needofout;
    private TextView appointment_treat_timecancle, appointment_treat_timeok;
    /**
     * The guide name and id come from the launch Intent; the other values are captured from the
     * views on next step and reused by the handler path.
     */
    String need, numbersPeople, spot, timeandadress, language, car, date, guidername, guidertid;
    /**
     * onCreate truncates the prices to at most two decimals; city1, car and serverlanguage are the
     * guide's service lists passed to the pickers.
     */
    String guiderPrice, carPrice, city1, serverlanguage ;
    private List<GuiderScheduleTimeBean> list = new ArrayList<>();
    /**
     * Initial wheel selection; mMonth is zero-based, so 0 with mYear 2017 selects January 2017,
     * which is year index 67 on a wheel that starts at 1950.
     */
    private int mYear =2017;//默认为2017年
    private int mMonth = 0;   //默认为1月
    private int mDay =1;//默认为1号

    /**
     * Inflater and root view of the wheel panel, both set once in getDataPick.
     */
    private LayoutInflater inflater=null;
    private View view=null;
    /**
     * The wheels named min and sec hold hours 0–23 and minutes 0–59, so their index is the value;
     * the year index is offset by 1950, and the month and day indexes by 1.
     */
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private WheelView min;
    private WheelView sec;



    MyApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_appointment);
        myApplication = (MyApplication) getApplication();
        myApplication.addActivity(AppointmentActivity.this);
        ll_date_of_go_out = (LinearLayout) findViewById(R.id.ll_date_of_go_out);
        date_of_go_out = (TextView) findViewById(R.id.date_of_go_out);
        guider_appointment_back = (ImageView) findViewById(R.id.guider_appointment_back);
        ll_language_of_select = (LinearLayout) findViewById(R.id.ll_language_of_select);
        language_of_select = (TextView) findViewById(R.id.language_of_select);
        plant_number_people= (EditText) findViewById(R.id.plant_number_people);
        time_and_address1 = (TextView) findViewById(R.id.time_and_address1);
        time_and_address2 = (EditText) findViewById(R.id.time_and_address2);
        next_of_step = (Button) findViewById(R.id.next_of_step);
        cartype_of_select = (TextView) findViewById(R.id.cartype_of_select);
        want_scinic_spot = (TextView) findViewById(R.id.want_scinic_spot);
        ll_cartype_of_select = (LinearLayout) findViewById(R.id.ll_cartype_of_select);
        ll_want_scinic_spot = (LinearLayout) findViewById(R.id.ll_want_scinic_spot);
        needofout = (EditText) findViewById(R.id.needofout);
        // The other-needs field opens EditActivity on click, and the edited text comes back under
        // request 114.
        needofout.setOnClickListener(this);
        ll_plant_number_treat_date = (LinearLayout) findViewById(R.id.ll_plant_number_treat_date);
        ll_appointment_treat = (LinearLayout) findViewById(R.id.ll_appointment_treat);
        appointment_treat_timecancle = (TextView) findViewById(R.id.appointment_treat_timecancle);
        appointment_treat_timeok = (TextView) findViewById(R.id.appointment_treat_timeok);
        ll_address= (LinearLayout) findViewById(R.id.ll_address);
        ll_plant_number_people= (LinearLayout) findViewById(R.id.ll_plant_number_people);
        ll_plant_number_treat_date.setOnClickListener(this);
        appointment_treat_timecancle.setOnClickListener(this);
        appointment_treat_timeok.setOnClickListener(this);


        // Builds the wheel panel once and adds it to ll_appointment_treat, whose visibility the
        // reception-time row and the cancel and OK buttons toggle.
        ll_appointment_treat.addView(getDataPick());



        ll_cartype_of_select.setOnClickListener(this);
        ll_want_scinic_spot.setOnClickListener(this);
        next_of_step.setOnClickListener(this);
        ll_language_of_select.setOnClickListener(this);
        ll_date_of_go_out.setOnClickListener(this);
        guider_appointment_back.setOnClickListener(this);
        Intent tidIntent = getIntent();
        guidertid = tidIntent.getStringExtra("GUIDERTID");
        guidername = tidIntent.getStringExtra("GUIDERNAME");
        guiderPrice = tidIntent.getStringExtra("guiderPrice");
        // Truncates without rounding: "123.4567" has its dot at 3 and a tail ".4567" longer than
        // 2, so it becomes "123.45"; "12.5" is kept.
        if (guiderPrice.toString().contains(".") && guiderPrice.length() > 0) {
            if (guiderPrice.substring(guiderPrice.toString().indexOf(".")).length() > 2)
                guiderPrice = (String) guiderPrice.toString().subSequence(0, guiderPrice.toString()
                        .indexOf(".") + 3);
        }
        carPrice = tidIntent.getStringExtra("carPrice");
        // Same truncation for the car price, e.g. "80.999" becomes "80.99".
        if (carPrice.toString().contains(".") && carPrice.length() > 0) {
            if (carPrice.substring(carPrice.toString().indexOf(".")).length() > 2)
                carPrice = (String) carPrice.toString().subSequence(0, carPrice.toString()
                        .indexOf(".") + 3);
        }

        city1 = tidIntent.getStringExtra("servicecitys");
        car = tidIntent.getStringExtra("servicecars");
        serverlanguage = tidIntent.getStringExtra("servicelanguage");

        // The resize mode lets the layout shrink above the soft keyboard so the lower inputs stay
        // reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    @Override
    public void onClick(View v) {
        // Each picker gets a resultCode extra, and onActivityResult accepts only these pairs:
        // language 10/5, car 31/21, travel date 14/14, spots 33/23, other needs 114/113.
        switch (v.getId()) {
            case R.id.guider_appointment_back:
                // Hides any open soft keyboard, then closes the screen.
                KeyBoardCancle();
                finish();
                break;
            case R.id.ll_cartype_of_select:

                // The car picker opens only when the guide's car list is non-empty; otherwise a
                // toast appears.
                if (car != null && car.length() > 0) {
                    Intent carIntent = new Intent(AppointmentActivity.this, CarTypeResultActivity.class);
                    carIntent.putExtra("resultCode", 21);
                    carIntent.putExtra("carIntent", car);
                    AppointmentActivity.this.startActivityForResult(carIntent, 31);
                } else {
                    Toast.makeText(AppointmentActivity.this, "该导游没有车辆服务", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.ll_language_of_select:

                Intent languageIntent = new Intent(AppointmentActivity.this, LanguageResultActivity.class);
                languageIntent.putExtra("resultCode", 5);
                languageIntent.putExtra("serverlanguage", serverlanguage);

                AppointmentActivity.this.startActivityForResult(languageIntent, 10);
                break;
            case R.id.ll_date_of_go_out:

                Intent dateIntent = new Intent(AppointmentActivity.this, DateDialogActivity.class);
                dateIntent.putExtra("resultCode", 14);
                // The date dialog receives the guide id, and its reply must hold text like "…,3天"
                // because next step parses the day count from it.
                dateIntent.putExtra("guidertid", guidertid);
                AppointmentActivity.this.startActivityForResult(dateIntent, 14);
                break;
            case R.id.ll_want_scinic_spot:

                Intent spotIntent = new Intent(AppointmentActivity.this, ChoiceSpotAreaActivity.class);
                spotIntent.putExtra("resultCode", 23);
                spotIntent.putExtra("city", city1);
                AppointmentActivity.this.startActivityForResult(spotIntent, 33);
                break;
            case R.id.ll_plant_number_treat_date:

                // Only shows the wheel panel; the value is written when OK is pressed.
                ll_appointment_treat.setVisibility(View.VISIBLE);

                break;
            case R.id.needofout:
                Intent edittexteIntent = new Intent(AppointmentActivity.this, EditActivity.class);
                edittexteIntent.putExtra("resultCode", 113);
                edittexteIntent.putExtra("title", "其他需求");
                // The current text is passed in so the editor starts from it.
                edittexteIntent.putExtra("content", needofout.getText().toString());

                AppointmentActivity.this.startActivityForResult(edittexteIntent, 114);

                break;
            case R.id.next_of_step:
                numbersPeople = plant_number_people.getText().toString();
                // Reception time and address are joined with "、", e.g. "2017-03-05
                // 09:30:00、Station".
                timeandadress = time_and_address1.getText().toString()+"、"+time_and_address2.getText().toString();
                language = language_of_select.getText().toString();
                date = date_of_go_out.getText().toString();
                String chosenCar = cartype_of_select.getText().toString();
                spot = want_scinic_spot.getText().toString();
                need = needofout.getText().toString();

                // Checks run in this order and stop at the first empty field: language, travel
                // date, spots, head count, reception time, reception address; car type and other
                // needs may stay empty.
                if (TextUtils.isEmpty(language)) {
                    Toast.makeText(AppointmentActivity.this, getResources().getString(R.string.qingxuanzeyuzhong), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(date)) {
                    Toast.makeText(AppointmentActivity.this, getResources().getString(R.string.qingxuanzecxrq), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(spot)) {
                    Toast.makeText(AppointmentActivity.this, getResources().getString(R.string.qingxuanzejingdian), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(numbersPeople)) {
                    Toast.makeText(AppointmentActivity.this, getResources().getString(R.string.qingshururenshu), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(time_and_address1.getText().toString())) {
                    Toast.makeText(AppointmentActivity.this, "请输入接待日期", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(time_and_address2.getText().toString())) {
                    Toast.makeText(AppointmentActivity.this, "请输入接待地点", Toast.LENGTH_SHORT).show();
                } else {
                    // The day count is the text after the first comma, up to "天": for "X,3天", s[1]
                    // is "3天" and s1[0] is "3".
                    String[] s = date_of_go_out.getText().toString().split(",");
                    String[] s1 = s[1].split("天");
                    date.split(",")[0].split(" ");
                    try {
                        //判断是否有车辆信息，有车辆会有一个车辆价格
                        if (carPrice != null && carPrice.length() > 0) {
                            if (TextUtils.isEmpty(cartype_of_select.getText().toString())) {
                                price = (Double.parseDouble(guiderPrice) * Double.parseDouble(s1[0]));
                            } else {
                                price = (Double.parseDouble(guiderPrice) * Double.parseDouble(s1[0])) + (Double.parseDouble(carPrice) * Double.parseDouble(s1[0]));
                            }
                        } else {
                            price = (Double.parseDouble(guiderPrice) * Double.parseDouble(s1[0]));
                        }
                        // Rounds to at most two decimals without grouping, e.g. 1234.567 formats
                        // as "1234.57" and parses back to 1234.57.
                        NumberFormat nf = NumberFormat.getNumberInstance();
                        nf.setMaximumFractionDigits(2);
                        nf.setGroupingUsed(false);
                        price = Double.parseDouble(nf.format(price));
                    } catch (Exception e) {
                    }
                    Intent nextIntent = new Intent(AppointmentActivity.this, AppointmentDetailActivity.class);
                    nextIntent.putExtra("need", need);
                    nextIntent.putExtra("guidername", guidername);
                    nextIntent.putExtra("city", city1);
                    nextIntent.putExtra("spot", spot);
                    nextIntent.putExtra("date", date);
                    nextIntent.putExtra("timeandadress", timeandadress);
                    nextIntent.putExtra("numbersPeople", numbersPeople);
                    // Sends the car type the user chose, which may be empty, whereas the handler
                    // path sends the guide's car list.
                    nextIntent.putExtra("car", chosenCar);
                    nextIntent.putExtra("language", language);
                    nextIntent.putExtra("guidertid", guidertid);
                    // The price travels as a string, e.g. "900.0".
                    nextIntent.putExtra("price", "" + price);
                    AppointmentActivity.this.startActivity(nextIntent);
                }
                break;
            case R.id.appointment_treat_timecancle:

                // Hides the wheel panel without changing time_and_address1.
                ll_appointment_treat.setVisibility(View.GONE);
                break;
            case R.id.appointment_treat_timeok:
                // Converts wheel indexes back to values and zero-pads the month and day: indexes
                // 67, 2 and 4 give "2017-03-05".
                String birthday = year.getCurrentItem() + 1950 + "-" + ((month.getCurrentItem() + 1)<10?("0" + (month.getCurrentItem() + 1)):(month.getCurrentItem() + 1)) + "-"
                        + ((day.getCurrentItem() + 1)<10?("0"+(day.getCurrentItem() + 1)):(day.getCurrentItem() + 1));
                int mins = min.getCurrentItem();
                int secs = sec.getCurrentItem();

                // The min wheel supplies the hour and sec the minute, with seconds fixed at ":00",
                // so 9 and 30 give " 09:30:00".
                birthday += " "+String.format("%02d", mins)+":"+String.format("%02d",secs)+":00";
                timeReception = birthday;

                time_and_address1.setText(timeReception);
                ll_appointment_treat.setVisibility(View.GONE);
                break;

        }
    }
    /**
     * time1 and time2 hold the zero-padded hour and minute from the time dialog; timeReception
     * holds the latest formatted wheel value.
     */
    String time1,time2, timeReception;
    /**
     * Opens a separate date picker whose reply (request 39, result 29, extra "dateSelect") fills
     * time_and_address1.
     */
    private void showDatePage() {
        Intent dateIntent = new Intent(AppointmentActivity.this, DateDialogSelectActivity.class);
        dateIntent.putExtra("resultCode", 29);
        AppointmentActivity.this.startActivityForResult(dateIntent, 39);
    }

    /**
     * Hour and minute shown in the time dialog, with dateStr holding them as "HH:mm".
     */
    int hour, minute;
    String dateStr;

    private void showTimeDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(AppointmentActivity.this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.jiedai_timechoose);
        Calendar c = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field (0–11); the listener overwrites it with the 24-hour
        // value once the picker changes.
        hour = c.get(Calendar.HOUR);
        minute = c.get(Calendar.MINUTE);
        ((TimePicker) dialog.getWindow().findViewById(R.id.jihe_timepicker)).setIs24HourView(true);
        ((TimePicker) dialog.getWindow().findViewById(R.id.jihe_timepicker)).setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                hour = hourOfDay;
                AppointmentActivity.this.minute = minute;
                time1 = Integer.toString(hour);
                time2 = Integer.toString(AppointmentActivity.this.minute);
                // Pads each part below 10 with a leading zero: 9:05 gives time1 "09", time2 "05"
                // and dateStr "09:05", while 14:30 stays "14" and "30".
                if (hour < 10 && AppointmentActivity.this.minute < 10) {
                    time1 = "0" + hour;
                    time2 = "0" + AppointmentActivity.this.minute;
                } else if (hour > 9 && AppointmentActivity.this.minute < 10) {
                    time1 = hour + "";
                    time2 = "0" + AppointmentActivity.this.minute;
                } else if (hour < 10 && AppointmentActivity.this.minute > 9) {
                    time1 = "0" + hour;
                    time2 = AppointmentActivity.this.minute + "";
                } else {
                    time1 = Integer.toString(hour);
                    time2 = Integer.toString(AppointmentActivity.this.minute);
                }
                dateStr = time1 + ":" + time2;
            }

        });
        dialog.getWindow().findViewById(R.id.jihe_yes).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Parses the chosen time as HH:mm before closing; while no time change has
                // happened yet, time1 and time2 are null, so "null:null" fails, the stack trace is
                // printed, and the dialog still closes.
                SimpleDateFormat df = new SimpleDateFormat("HH:mm");
                try {
                    df.parse(time1 + ":" + time2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        dialog.getWindow().findViewById(R.id.jihe_no).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The last computed total, shared by the next-step click and the handler path.
     */
    double price;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or mismatched reply matches no branch and changes nothing; the reply text is
        // read from the extras "type", "spots", "time", "dateSelect" or "text".
        if (requestCode == 10 && resultCode == 5) {
            language_of_select.setText(data.getStringExtra("type"));
        }
        if (requestCode == 31 && resultCode == 21) {
            cartype_of_select.setText(data.getStringExtra("type"));
        }
        if (requestCode == 33 && resultCode == 23) {
            want_scinic_spot.setText(data.getStringExtra("spots"));
        }
        if (requestCode == 14 && resultCode == 14) {
            date_of_go_out.setText(data.getStringExtra("time"));
        }
        if (requestCode == 39 && resultCode == 29) {
            time_and_address1.setText(data.getStringExtra("dateSelect"));
        }
        if (requestCode == 110 && resultCode == 109){
            time_and_address2.setText(data.getStringExtra("text"));
        }
        if (requestCode == 112 && resultCode == 111){
            plant_number_people.setText(data.getStringExtra("text"));
        }

        if (requestCode == 114 && resultCode == 113){
            needofout.setText(data.getStringExtra("text"));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Keeps the soft keyboard hidden whenever the screen returns to the front.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


    }

    //底部日期时间选择

    private View getDataPick() {
        // norYear is the device's current year and caps the year wheel one year ahead; the initial
        // selection comes from mYear, mMonth and mDay, not from today.
        Calendar c = Calendar.getInstance();
        int norYear = c.get(Calendar.YEAR);
        int curYear = mYear;
        int curMonth = mMonth + 1;
        int curDate = mDay;
        inflater = (LayoutInflater) getSystemService(this.LAYOUT_INFLATER_SERVICE);
        view=inflater.inflate(R.layout.wheel_date_picker, null);
        //=========================年======================================
        year = (WheelView) view.findViewById(R.id.year);
        // Years 1950 through next year; index i stands for 1950 + i.
        NumericWheelAdapter numericWheelAdapter1=new NumericWheelAdapter(this, 1950, norYear + 1);
        numericWheelAdapter1.setLabel("年");
        year.setViewAdapter(numericWheelAdapter1);
        // Cyclic wheels wrap from the last item to the first.
        year.setCyclic(true);//是否可循环滑动
        // The shared scroll listener is attached to the year, month, hour and minute wheels but
        // not the day wheel, so scrolling the day alone does not update timeReception.
        year.addScrollingListener(scrollListener);
        //=========================月======================================
        month = (WheelView) view.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2=new NumericWheelAdapter(this, 1, 12,"%02d");
        numericWheelAdapter2.setLabel("月");
        month.setViewAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        month.addScrollingListener(scrollListener);
        //=========================日========================================
        day = (WheelView) view.findViewById(R.id.day);
        // The day range is sized before the wheel gets its first selection below.
        initDay(curYear,curMonth);
        day.setCyclic(true);
        //=========================时========================================
        min = (WheelView) view.findViewById(R.id.min);
        NumericWheelAdapter numericWheelAdapter3=new NumericWheelAdapter(this, 0, 23,"%02d");
        numericWheelAdapter3.setLabel("时");
        min.setViewAdapter(numericWheelAdapter3);
        min.setCyclic(true);
        min.addScrollingListener(scrollListener);
        //=========================分========================================
        sec = (WheelView) view.findViewById(R.id.sec);
        NumericWheelAdapter numericWheelAdapter4=new NumericWheelAdapter(this, 0, 59,"%02d");
        numericWheelAdapter4.setLabel("分");
        sec.setViewAdapter(numericWheelAdapter4);
        sec.setCyclic(true);
        sec.addScrollingListener(scrollListener);

        //=====================Item显示个数=========================
        year.setVisibleItems(7);
        month.setVisibleItems(7);
        day.setVisibleItems(7);
        min.setVisibleItems(7);
        sec.setVisibleItems(7);
        //==========================设置初值===================================
        year.setCurrentItem(curYear-1950);
        month.setCurrentItem(curMonth-1);
        day.setCurrentItem(curDate-1);
        return view;
    }

    private void initDay(int arg1, int arg2) {
        // Replaces the day adapter with 1..N, where N comes from getDay, so February 2017 offers
        // 28 days.
        NumericWheelAdapter numericWheelAdapter=new NumericWheelAdapter(this, 1, getDay(arg1, arg2),"%02d");
        numericWheelAdapter.setLabel("日");
        day.setViewAdapter(numericWheelAdapter);
    }

    /**
     * Leap years depend only on year % 4, so 2024 and 2000 give February 29 days and 2017 gives
     * 28; months 1, 3, 5, 7, 8, 10 and 12 give 31, and the rest give 30.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
        @Override
        public void onScrollingStarted(WheelView wheel) {
        }
        @Override
        public void onScrollingFinished(WheelView wheel) {
            // Reads the wheels back as calendar values and resizes the day wheel for that year and
            // month before formatting.
            int n_year = year.getCurrentItem() + 1950;//年
            int n_month = month.getCurrentItem() + 1;//月
            initDay(n_year,n_month);
            // Uses the same format as the OK button but stores it only in timeReception; only OK
            // updates time_and_address1.
            String birthday = year.getCurrentItem() + 1950 + "-" + ((month.getCurrentItem() + 1)<10?("0" + (month.getCurrentItem() + 1)):(month.getCurrentItem() + 1)) + "-"
                    + ((day.getCurrentItem() + 1)<10?("0"+(day.getCurrentItem() + 1)):(day.getCurrentItem() + 1));
            int mins = min.getCurrentItem();
            int secs = sec.getCurrentItem();

            birthday += " "+String.format("%02d", mins)+":"+String.format("%02d",secs)+":00";
            timeReception = birthday;


        }


    };


    /**
     * Guide records from the schedule query, filled on the worker thread and read by the handler.
     */
    List<GuideInformationBean> listss = new ArrayList<>();

    /**
     * Shows a toast, then runs the query on a new thread that reports back through handler message
     * 0 for a non-empty result or 1 for a null or empty one.
     */
    public void getGuiderDateDatas(String date) {
        Toast.makeText(AppointmentActivity.this, "正在验证是否和导游时间冲突", Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // date is appended directly to the procedure name, so it must begin with the
                // separator and arguments the procedure expects.
                String[] sql = new String[]{
                        "exec P_TGBaseInfoRegisterGetbyTime" + date,
                };
                Log.e("正在验证是否和导游时间冲突", "exec P_TGBaseInfoRegisterGetbyTime" + date);
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                List<GuideInformationBean> s = webserviceUtiler.getGuideInformationList(CustomSqlString.WEBDATABASE);
                // Only a non-empty result replaces listss; otherwise its old contents stay.
                if (s != null && s.size() > 0) {
                    listss.clear();
                    listss.addAll(s);
                    AppointmentActivity.this.handler.sendEmptyMessage(0);
                } else {
                    AppointmentActivity.this.handler.sendEmptyMessage(1);
                }

            }
        }).start();
    }


    /**
     * Created during construction on the main thread, so it handles messages there and can show
     * toasts and start activities.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    boolean find = false;

                    // Booking continues only if the guide's own id appears among the returned
                    // TIDs; otherwise the user is told the dates conflict.
                    if (AppointmentActivity.this.listss != null && AppointmentActivity.this.listss.size() > 0) {
                        for (int i = 0; i < listss.size(); i++) {
                            final String tid = listss.get(i).getTID();
                            if (tid.equals(guidertid)){
                                find = true;
                                break;
                            }

                        }
                        // Same day-count parsing as next step: "X,3天" gives 3 days.
                        if (find){String[] s = date_of_go_out.getText().toString().split(",");
                            String[] s1 = s[1].split("天");

                            try {
                                // Unlike next step, this adds the car price whenever the guide has
                                // one, whether or not a car type was chosen, and does not round to
                                // two decimals.
                                if (carPrice != null && carPrice.length() > 0) {
                                    price = (Double.parseDouble(guiderPrice) * Double.parseDouble(s1[0])) + (Double.parseDouble(carPrice) * Double.parseDouble(s1[0]));
                                } else {
                                    price = (Double.parseDouble(guiderPrice) * Double.parseDouble(s1[0]));
                                }
                            } catch (Exception e) {
                            }

                            Intent nextIntent = new Intent(AppointmentActivity.this, AppointmentDetailActivity.class);
                            nextIntent.putExtra("need", need);
                            nextIntent.putExtra("guidername", guidername);
                            nextIntent.putExtra("city", city1);
                            nextIntent.putExtra("spot", spot);
                            nextIntent.putExtra("date", date);
                            nextIntent.putExtra("timeandadress", timeandadress);
                            nextIntent.putExtra("numbersPeople", numbersPeople);
                            // Sends the guide's service car list rather than the chosen car type.
                            nextIntent.putExtra("car", car);
                            nextIntent.putExtra("language", language);
                            nextIntent.putExtra("guidertid", guidertid);
                            nextIntent.putExtra("price", "" + price);
                            AppointmentActivity.this.startActivity(nextIntent);
                        } else {
                            Toast.makeText(AppointmentActivity.this, "您与该导游日期安排冲突", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(AppointmentActivity.this, "数据下载失败请重新进行预约", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case 1:
                    // Message 1 means the query returned null or an empty list.
                    Toast.makeText(AppointmentActivity.this, "验证失败，请检查网络", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * peekDecorView returns null before the decor view exists, in which case nothing is hidden.
     */
    public void KeyBoardCancle(){
        View view = getWindow().peekDecorView();
        if(view != null){
            InputMethodManager inputmanger = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(),0);
        }
    }
}
