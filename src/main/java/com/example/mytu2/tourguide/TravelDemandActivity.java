/*
 * Lets a signed-in user fill in and post a travel request: city, car type, language and scenic
 * spots come back from child screens with request codes 900 to 903, a calendar dialog sets the
 * trip's start date and day count, and an inline wheel picker sets a meeting time. Submitting
 * reads every field on a worker thread and builds one stored-procedure call with quote-escaped
 * arguments. The call goes through WebserviceUtiler, and the outcome reaches the UI thread as
 * handler message 0, 1 or 2. An App Indexing client connects in onStart and disconnects in onStop.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.CarTypeResultActivity;
import com.example.mytu2.SettingPage.LanguageResultActivity;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.wheelview.OnWheelScrollListener;
import com.example.mytu2.wheelview.WheelView;
import com.example.mytu2.wheelview.adapter.NumericWheelAdapter;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

/**
 * 游客发布需求页面
 * 
 */
public class TravelDemandActivity extends Activity implements View.OnClickListener {
	private ImageView iv_travel_demand_back;

	private TextView iv_travel_demand_senddemand;
	/**
	 * Holds the wheel date-time picker added in onCreate; shown when the meeting-time label is
	 * tapped and hidden by its delete or ok button.
	 */
	private LinearLayout iv_arrow_right_travel_demand_ll;
	/**
	 * Tappable rows; each either opens a child screen for a result or opens the trip-date dialog.
	 */
	private RelativeLayout layout_travel_demand_city;
	private RelativeLayout layout_travel_demand_cartype;
	private RelativeLayout layout_travel_demand_luaguage;
	private RelativeLayout layout_travel_demand_data;
	private RelativeLayout layout_travel_demand_scinic;
	private TextView iv_arrow_right_travel_demand_timedelete;
	private TextView iv_arrow_right_travel_demand_timeok;

	private ScrollView parentNeedScroll;

	/**
	 * Labels filled from child-screen results and the date dialog; insertTravelDemand reads their
	 * text as the submitted values.
	 */
	private TextView travel_demand_city;
	private TextView travel_demand_cartype;
	private TextView travel_demand_language;
	private TextView travel_demand_time;
	private TextView travel_demand_spot;

	/**
	 * Meeting time label, written only by the picker's ok button in the form "yyyy-MM-dd
	 * HH:mm:00".
	 */
	private TextView travel_demand_infotime;

	private EditText travel_demand_infoplace;
	private EditText travel_demand_content;
	private EditText travel_demand_peoplesum;

	/**
	 * year item 0 is 1950; month and day items are one less than the value shown; min holds hours
	 * 0 to 23 and sec holds minutes 0 to 59.
	 */
	private WheelView year;
	private WheelView month;
	private WheelView day;
	private WheelView time;
	private WheelView min;
	private WheelView sec;

	/**
	 * A user whose getmID() is greater than 0 counts as logged in for the send button.
	 */
	private MyApplication myApplication;
	private GoogleApiClient client;

	/**
	 * Created on the UI thread, so the worker in insertTravelDemand posts results here for the
	 * Toasts: 0 means a required field is empty, 1 means the server answered "ok" (keyboard
	 * hidden, screen closed), 2 means any other answer.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(TravelDemandActivity.this, "信息输入不完整，请输入完整后再进行发布", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(TravelDemandActivity.this, "需求发布成功", Toast.LENGTH_SHORT).show();
				KeyBoardCancle();
				finish();
				break;
			case 2:
				Toast.makeText(TravelDemandActivity.this, "需求发布失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Rebuilt on every showDialog call; its close and ok buttons are handled in onClick.
	 */
	AlertDialog mDialog;
	private CalendarPickerView calendar;
	/**
	 * Both hold "year-month-day" with no zero padding; endtime is the latest tapped date, and
	 * starttime is the previous tap when the calendar holds more than one selected date, else
	 * null.
	 */
	private String starttime;
	private String endtime;

	/**
	 * showtime is the displayed start date and showdays the inclusive day count; showdays is also
	 * sent to the server.
	 */
	private String showtime;
	private String showdays;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow();
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_travel_demand);
		myApplication = (MyApplication) getApplication();
		iv_travel_demand_back = (ImageView) findViewById(R.id.iv_travel_demand_back);
		travel_demand_spot = (TextView) findViewById(R.id.travel_demand_spot);
		travel_demand_time = (TextView) findViewById(R.id.travel_demand_time);
		travel_demand_language = (TextView) findViewById(R.id.travel_demand_language);
		travel_demand_cartype = (TextView) findViewById(R.id.travel_demand_cartype);
		iv_travel_demand_senddemand = (TextView) findViewById(R.id.iv_travel_demand_senddemand);

		iv_arrow_right_travel_demand_timedelete = (TextView) findViewById(R.id.iv_arrow_right_travel_demand_timedelete);
		iv_arrow_right_travel_demand_timeok = (TextView) findViewById(R.id.iv_arrow_right_travel_demand_timeok);

		travel_demand_city = (TextView) findViewById(R.id.travel_demand_city);

		travel_demand_infotime = (TextView) findViewById(R.id.travel_demand_infotime);

		travel_demand_infoplace = (EditText) findViewById(R.id.travel_demand_infoplace);
		travel_demand_content = (EditText) findViewById(R.id.travel_demand_content);
		travel_demand_peoplesum = (EditText) findViewById(R.id.travel_demand_peoplesum);

		iv_arrow_right_travel_demand_ll = (LinearLayout) findViewById(R.id.iv_arrow_right_travel_demand_ll);
		// getDataPick also assigns the year to sec wheel fields, so the picker ok button relies on
		// this line having run.
		iv_arrow_right_travel_demand_ll.addView(getDataPick());

		layout_travel_demand_city = (RelativeLayout) findViewById(R.id.layout_travel_demand_city);
		layout_travel_demand_cartype = (RelativeLayout) findViewById(R.id.layout_travel_demand_cartype);
		layout_travel_demand_luaguage = (RelativeLayout) findViewById(R.id.layout_travel_demand_luaguage);
		layout_travel_demand_data = (RelativeLayout) findViewById(R.id.layout_travel_demand_data);
		layout_travel_demand_scinic = (RelativeLayout) findViewById(R.id.layout_travel_demand_scinic);

		layout_travel_demand_city.setOnClickListener(this);
		layout_travel_demand_cartype.setOnClickListener(this);
		layout_travel_demand_luaguage.setOnClickListener(this);
		layout_travel_demand_data.setOnClickListener(this);
		layout_travel_demand_scinic.setOnClickListener(this);

		iv_arrow_right_travel_demand_timedelete.setOnClickListener(this);
		iv_arrow_right_travel_demand_timeok.setOnClickListener(this);
		iv_travel_demand_back.setOnClickListener(this);
		travel_demand_infotime.setOnClickListener(this);
		iv_travel_demand_senddemand.setOnClickListener(this);
		// 时间输入框可获取焦点，软键盘不显示
		travel_demand_infotime.setFocusable(true);
		parentNeedScroll = (ScrollView) findViewById(R.id.parent_need_scroll);

		// The client is connected and disconnected in onStart and onStop.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_travel_demand_back:
			KeyBoardCancle();
			TravelDemandActivity.this.finish();
			break;
		case R.id.iv_travel_demand_senddemand:
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// Posting needs a logged-in user; otherwise only a Toast is shown.
			if (myApplication.getUser_2().getmID() > 0) {
				// 需求发布按钮
				insertTravelDemand();

			} else {
				Toast.makeText(TravelDemandActivity.this, "请先登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.layout_travel_demand_city:
			// 城市按钮
			Intent gotocity = new Intent(TravelDemandActivity.this, CityListActivity.class);
			// Each child screen gets its request code as the "resultCode" extra, and
			// onActivityResult matches on the same number.
			gotocity.putExtra("resultCode", 900);
			startActivityForResult(gotocity, 900);
			break;
		case R.id.layout_travel_demand_cartype:
			// 车辆类型
			Intent gotocartype = new Intent(TravelDemandActivity.this, CarTypeResultActivity.class);
			gotocartype.putExtra("resultCode", 901);
			startActivityForResult(gotocartype, 901);

			break;
		case R.id.layout_travel_demand_luaguage:
			// 语言类型
			Intent gotolanguagetype = new Intent(TravelDemandActivity.this, LanguageResultActivity.class);
			gotolanguagetype.putExtra("resultCode", 902);
			startActivityForResult(gotolanguagetype, 902);
			break;
		case R.id.layout_travel_demand_data:
			// 旅行时间
			showDialog();
			break;
		case R.id.layout_travel_demand_scinic:
			// 选择景点
			String TJCity = travel_demand_city.getText().toString();
			// Spots depend on the city, so a city must be chosen first; it is passed as the "city"
			// extra.
			if (TJCity != null && TJCity.length() > 0) {
				Intent gotospot = new Intent(TravelDemandActivity.this, ChoiceSpotAreaActivity.class);
				gotospot.putExtra("resultCode", 903);
				gotospot.putExtra("city", TJCity);
				startActivityForResult(gotospot, 903);
			} else {
				Toast.makeText(TravelDemandActivity.this, this.getResources().getString(R.string.qingxzcs),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.travel_demand_infotime:
			// 隐藏软键盘并显示时间选择器
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			iv_arrow_right_travel_demand_ll.setVisibility(View.VISIBLE);
			break;
		case R.id.travel_demand_infoplace:
			travel_demand_content.setFitsSystemWindows(false);
			travel_demand_peoplesum.setFitsSystemWindows(false);
			travel_demand_infoplace.setFitsSystemWindows(true);
			break;
		case R.id.travel_demand_peoplesum:
			travel_demand_infoplace.setFitsSystemWindows(false);
			travel_demand_content.setFitsSystemWindows(false);
			travel_demand_peoplesum.setFitsSystemWindows(true);
			break;
		case R.id.travel_demand_content:
			travel_demand_infoplace.setFitsSystemWindows(false);
			travel_demand_peoplesum.setFitsSystemWindows(false);
			travel_demand_content.setFitsSystemWindows(true);
			break;
		case R.id.iv_arrow_right_travel_demand_timedelete:
			// 时间选择的删除键
			iv_arrow_right_travel_demand_ll.setVisibility(View.GONE);
			break;
		case R.id.iv_arrow_right_travel_demand_timeok:
			// 时间选择的完成键
			String birthday = year.getCurrentItem() + 1950 + "-" +
					((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)) 
					+ "-" + ((day.getCurrentItem() + 1) < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));
			int min_1 = min.getCurrentItem();
			int sec_1 = sec.getCurrentItem();
			// Adds the hour and minute wheels and fixed seconds: hour item 9 and minute item 5
			// give " 09:05:00".
			birthday = birthday + " " + String.format("%02d", min_1) + ":" + String.format("%02d", sec_1) + ":00";
			timeReception = birthday;
			travel_demand_infotime.setText(timeReception);
			iv_arrow_right_travel_demand_ll.setVisibility(View.GONE);
			break;

		case R.id.dialog_timesetting_x:
			// 点击关闭按钮
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			break;
		case R.id.dialog_timesetting_ok:
			// 时间表格
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// 按相应的格式将日期转换为时间戳
			Date parses = null;
			Date parsee = null;
			// With no date tapped yet, ok does nothing and the dialog stays open.
			if (endtime == null) {
				break;
			}
			try {
				if (starttime == null) {
					showtime = endtime; // 用于显示
					showdays = "1"; // 用于显示
				} else {
					parses = df.parse(starttime);
					parsee = df.parse(endtime);
					long times = parsee.getTime() - parses.getTime();
					// Inclusive day count: two dates 2 days apart differ by 172,800,000 ms, which
					// divided by 86,400,000 gives 2, shown as "3". If the start is not before the
					// end, the end date alone is shown with 1 day.
					if (times > 0) {
						showtime = starttime; // 用于显示
						long days = times / (1000 * 3600 * 24);
						showdays = days + 1 + ""; // 用于显示
					} else {
						showtime = endtime; // 用于显示
						showdays = "1"; // 用于显示
					}
				}
				// 用于显示
				travel_demand_time.setText(showtime + "," + showdays + "天");
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds the App Indexing view action; the same kind of action is passed to both start and
	 * end.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder().setName("Userback Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
		return new Action.Builder(Action.TYPE_VIEW).setObject(object).setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	@Override
	protected void onResume() {
		// Keeps the soft keyboard hidden whenever the screen returns to the foreground.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

		// The client is connected before the indexing start call; onStop ends the action before
		// disconnecting.
		client.connect();
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		switch (requestCode) {
		case 900:
			if (resultCode == 900) {
				String city = data.getStringExtra("city");
				travel_demand_city.setText(city);
			}
			if (data != null) {
				String city = data.getStringExtra("city");
				travel_demand_city.setText(city);
			}
			break;
		case 901:
			// 车辆类型
			if (resultCode == 901) {
				String type = data.getStringExtra("type");
				travel_demand_cartype.setText(type);
			}
			if (data != null) {
				String type = data.getStringExtra("type");
				travel_demand_cartype.setText(type);
			}
			break;
		case 902:
			if (resultCode == 902) {
				String languagetype = data.getStringExtra("type");
				travel_demand_language.setText(languagetype);
			}
			if (data != null) {
				String languagetype = data.getStringExtra("type");
				travel_demand_language.setText(languagetype);
			}
			break;
		case 903:
			if (resultCode == 903) {
				String spots = data.getStringExtra("spots");
				travel_demand_spot.setText(spots);
			}
			if (data != null) {
				String spots = data.getStringExtra("spots");
				travel_demand_spot.setText(spots);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling single quotes keeps a value inside its SQL literal: it's becomes it''s. null
		// passes through unchanged.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Runs the send on a new thread so the web service call stays off the UI thread; results
	 * return only through handler.
	 */
	private void insertTravelDemand() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int TID = myApplication.getUser_2().getmID();
				String TJInfo = travel_demand_content.getText().toString();
				String TJCity = travel_demand_city.getText().toString();
				String TJLanguages = travel_demand_language.getText().toString();
				String TJStartDate = travel_demand_time.getText().toString(); // 用于insert保存信息到数据库中，但是要记得转换
				String TJScenicAreas = travel_demand_spot.getText().toString();
				String TJCarModel = travel_demand_cartype.getText().toString();
				String TJAddress = travel_demand_infoplace.getText().toString();
				String TJTime = travel_demand_infotime.getText().toString();
				String TJPersons = travel_demand_peoplesum.getText().toString();
				// Every field except car type must be non-empty; otherwise message 0 is sent and
				// nothing is submitted.
				if (TJInfo.length() > 0 && TJCity.length() > 0 && TJLanguages.length() > 0 && TJStartDate.length() > 0 && TJScenicAreas.length() > 0
						&& TJAddress.length() > 0 && TJTime.length() > 0 && TJPersons.length() > 0) {
					// Twelve quoted arguments in this order: user id, content, city, languages,
					// start date, endtime, showdays, people count, spots, address, meeting time,
					// car type. endtime and showdays come from the date dialog's fields, not from
					// the labels.
					String[] sqlString1 = { "exec P_TGJourneyInfoRegister" + " '" + TID + "', " + "'" + escapeSql(TJInfo) + "', " + "'"
							+ escapeSql(TJCity) + "', " + "'" + escapeSql(TJLanguages) + "', " + "'" + escapeSql(TJStartDate.split(",")[0]) + "', " + "'" + escapeSql(endtime) + "', " + "'" + escapeSql(showdays) + "', "
							+ "'" + escapeSql(TJPersons) + "', " + "'" + escapeSql(TJScenicAreas) + "', " + "'" + escapeSql(TJAddress) + "', " + "'" + escapeSql(TJTime) + "','"
							+ escapeSql(TJCarModel) + "'" };

					WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
					String s = wb.upevaluationbitmapname(CustomSqlString.WEBDATABASE);
					// Only the exact answer "ok" counts as success; null or any other text posts
					// message 2.
					if (s != null && s.equals("ok")) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(2);
					}
				} else {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}

	/**
	 * Each call creates a fresh bottom-aligned dialog holding a range calendar. Selectable dates
	 * begin one day after today, and the end bound is one year from today.
	 */
	public void showDialog() {
		mDialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, because an AlertDialog
		// installs its own layout when it is first shown.
		mDialog.show();
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM); // 设置Dialog位置
		dialogWindow.setWindowAnimations(R.style.popupAnimation); // 设置Dialog动画

		View view = View.inflate(this, R.layout.dialog_timesetting, null);
		view.findViewById(R.id.dialog_timesetting_x).setOnClickListener(this);
		view.findViewById(R.id.dialog_timesetting_ok).setOnClickListener(this);

		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		Calendar lastYear = Calendar.getInstance();
		// Despite its name, this is today plus one day, used as the first selectable date.
		lastYear.add(Calendar.DAY_OF_MONTH, 1);

		calendar = (CalendarPickerView) view.findViewById(R.id.dialog_timesetting_view);
		calendar.setCustomDayView(new SampleDayViewAdapter());
		calendar.setDecorators(Collections.<CalendarCellDecorator> emptyList());
		// RANGE mode lets a second tap extend the selection, which the listener below detects
		// through getSelectedDates().size().
		calendar.init(lastYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.RANGE);
		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {

			@Override
			public void onDateUnselected(Date date) {
			}

			@Override
			public void onDateSelected(Date date) {
				String dateString = Integer.toString(date.getDate());
				// Date.getYear() counts from 1900 and getMonth() from 0, hence the offsets.
				int year = date.getYear() + 1900;
				int month = date.getMonth() + 1; // date.getMonth()获取的是0-11，而在进行显示的时候显示的是1-12，因此要加1
				int day = Integer.valueOf(dateString);
				if (calendar.getSelectedDates().size() > 1) {
					starttime = endtime;
				} else {
					starttime = null;
				}
				endtime = year + "-" + month + "-" + day; // 用于显示
				Log.e("结束时间", endtime);
			}
		});
		dialogWindow.setContentView(view);
		dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) (this.getWindowManager().getDefaultDisplay().getHeight() * 0.6));

		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);
	}

	/**
	 * Latest picker value as "yyyy-MM-dd HH:mm:00"; set by the scroll listener and by the ok
	 * button, but only ok puts it into the label.
	 */
	String timeReception;

	/**
	 * 创建以当前时间为初始值的日期时间选择器
	 * 
	 * @return View 选择器视图
	 */
	private View getDataPick() {
		Calendar c = Calendar.getInstance();
		int norYear = c.get(Calendar.YEAR);
		// Today's date is read in the GMT+8 zone; Time.month is 0-based, hence the +1.
		Time t = new Time("GMT+8");
		t.setToNow(); // 取得系统时间。
		mYear = t.year;
		mMonth = t.month;
		mDay = t.monthDay;
		int curYear = mYear;
		int curMonth = mMonth + 1;
		int curDate = mDay;

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.wheel_date_picker, null);
		year = (WheelView) view.findViewById(R.id.year);
		// Years run from 1950 to the year after the current one, so each year's item index is the
		// year minus 1950.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(this, 1950, norYear + 1);
		numericWheelAdapter1.setLabel("年");
		year.setViewAdapter(numericWheelAdapter1);
		year.setCyclic(true);// 是否可循环滑动
		year.addScrollingListener(scrollListener);

		month = (WheelView) view.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(this, 1, 12, "%02d");
		numericWheelAdapter2.setLabel("月");
		month.setViewAdapter(numericWheelAdapter2);
		month.setCyclic(true);
		month.addScrollingListener(scrollListener);

		day = (WheelView) view.findViewById(R.id.day);
		// The day wheel gets no scroll listener; its value is read when another wheel stops or
		// when ok is pressed.
		initDay(curYear, curMonth);
		day.setCyclic(true);

		min = (WheelView) view.findViewById(R.id.min);
		NumericWheelAdapter numericWheelAdapter3 = new NumericWheelAdapter(this, 0, 23, "%02d");
		numericWheelAdapter3.setLabel("时");
		min.setViewAdapter(numericWheelAdapter3);
		min.setCyclic(true);
		min.addScrollingListener(scrollListener);

		sec = (WheelView) view.findViewById(R.id.sec);
		NumericWheelAdapter numericWheelAdapter4 = new NumericWheelAdapter(this, 0, 59, "%02d");
		numericWheelAdapter4.setLabel("分");
		sec.setViewAdapter(numericWheelAdapter4);
		sec.setCyclic(true);
		sec.addScrollingListener(scrollListener);

		year.setVisibleItems(7);
		month.setVisibleItems(7);
		day.setVisibleItems(7);
		min.setVisibleItems(7);
		sec.setVisibleItems(7);

		// Positions are offsets into each adapter's range, so the year minus 1950 and the month
		// and day minus 1.
		year.setCurrentItem(curYear - 1950);
		month.setCurrentItem(curMonth - 1);
		day.setCurrentItem(curDate - 1);
		return view;
	}

	/**
	 * 初始化
	 * 
	 * @param curYear
	 * @param curMonth
	 */
	private void initDay(int curYear, int curMonth) {
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(this, 1, getDay(curYear, curMonth), "%02d");
		numericWheelAdapter.setLabel("日");
		day.setViewAdapter(numericWheelAdapter);
	}

	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			int n_year = year.getCurrentItem() + 1950;// 年
			int n_month = month.getCurrentItem() + 1;// 月
			initDay(n_year, n_month);
			String birthday = year.getCurrentItem() + 1950 + "-" +
					((month.getCurrentItem() + 1) < 10 ? "0" + (month.getCurrentItem() + 1) : (month.getCurrentItem() + 1)) 
					+ "-" + ((day.getCurrentItem() + 1) < 10 ? "0" + (day.getCurrentItem() + 1) : (day.getCurrentItem() + 1));
			int min_1 = min.getCurrentItem();
			int sec_1 = sec.getCurrentItem();
			birthday = birthday + " " + String.format("%02d", min_1) + ":" + String.format("%02d", sec_1) + ":00";
			timeReception = birthday;

		}
	};

	/**
	 * 返回该月的天数（区分闰年|平年）
	 * 
	 * @param year
	 * @param month
	 * @return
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

	/**
	 * Starting values only; getDataPick overwrites all three from the current date.
	 */
	private int mYear = 1996;
	private int mMonth = 0;
	private int mDay = 1;

	private LayoutInflater inflater = null;
	/**
	 * The inflated picker view, kept so getDataPick can look up its wheels and return it.
	 */
	private View view = null;

	/**
	 * 隐藏键盘
	 */
	public void KeyBoardCancle() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

}
