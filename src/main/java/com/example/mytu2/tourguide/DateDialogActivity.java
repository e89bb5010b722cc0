/*
 * Shows a calendar running from tomorrow to one year ahead for a guide, lets the user choose a
 * range of days and returns it as text, refusing days the guide is already booked. onCreate builds
 * the picker with a custom day view and a decorator, then getGuiderStatus loads the guide's
 * schedule on a worker thread. Message 2 collects entries with status "1" as busy, records their
 * days in notime, and changeUI rebuilds the calendar so the decorator, which reads notime through
 * MyApplication, can mark them. Each tap is checked against today and the busy days, and on
 * confirm judgetime checks the whole selection again before "time" is returned through setResult.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.SettingOrderBean;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 导游日期选择
 */
public class DateDialogActivity extends Activity implements View.OnClickListener {
	private ImageView set_visible;
	private TextView lookingfortourists_timeok;
	private CalendarPickerView calendar_appointment;

	/**
	 * Taken from the Intent, defaulting to -1, and passed back unchanged with the result.
	 */
	int resultCode;

	private List<Date> allData = new ArrayList<Date>();
	private MyApplication myapp;

	private SampleDayViewAdapter sampled;
	private int year;
	private int month;
	private int day;

	private int lastyear;
	private int lastmonth;
	private int lastday;

	String guidertid;

	private List<SettingOrderBean> settingOrderBeanList = new ArrayList<SettingOrderBean>();
	private List<SettingOrderBean> busyOrderBeanList = new ArrayList<SettingOrderBean>();
	/**
	 * Busy days keyed as year*10000 + month*100 + day, so every calendar day gets its own int; the
	 * value is the day of the month.
	 */
	private HashMap<Integer,Integer> notime = new HashMap<>();
	/**
	 * Each selected day as "y-m-d 00:00:00.000" with no zero padding; it is rebuilt on every tap.
	 */
	private ArrayList<String> list = new ArrayList<>();

	String startTime;
	String stopTime;

	/**
	 * Runs on the main thread; settingOrderBeanList has already been replaced by the worker thread
	 * before message 2 is sent.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					busyOrderBeanList.clear();
					for (int j = 0; j < settingOrderBeanList.size(); j++) {
						// Status "1" marks a booked entry; getStatus must not return null here.
						if (settingOrderBeanList.get(j).getStatus().equals("1")) {
							busyOrderBeanList.add(settingOrderBeanList.get(j));
						}
					}
					if (settingOrderBeanList != null && settingOrderBeanList.size() > 0) {
						for (int i = 0; i < settingOrderBeanList.size(); i++) {
							SettingOrderBean settingOrderBean = settingOrderBeanList.get(i);
							if (settingOrderBean.getStatus().equals("1")) {
								// ScheduleTime is split into a date part and a time part; entries
								// with no space are skipped, and a date part with fewer than three
								// "-" or "/" fields throws out of the handler, since nothing
								// catches it here.
								String[] split = settingOrderBean.getScheduleTime().split(" ");
								if (split.length > 1) {
									String s = split[0].replace("/", "-");
									String[] split1 = s.split("-");
									String year1 = split1[0];
									String month1 = split1[1];
									String day1 = split1[2];
									int key = Integer.valueOf(year1) * 10000 + Integer.valueOf(month1) * 100 + Integer.valueOf(day1);
									int value = Integer.valueOf(day1);
									notime.put(key, value);
									Log.e("解析", year1 + "@" + month1 + "@" + day1);
								}
							}
						}
						// Redraws only when the schedule has at least one entry.
						changeUI();
					}
					break;
				case 3:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_date_dialog);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = dm.widthPixels;
		Intent i = getIntent();
		guidertid = i.getStringExtra("guidertid");
		resultCode = i.getIntExtra("resultCode", -1);
		calendar_appointment = (CalendarPickerView) findViewById(R.id.calendar_appointment);
		set_visible = (ImageView) findViewById(R.id.set_visible);
		lookingfortourists_timeok = (TextView)findViewById(R.id.lookingfortourists_timeok);
		lookingfortourists_timeok.setOnClickListener(this);
		set_visible.setOnClickListener(this);
		sampled = new SampleDayViewAdapter();
		calendar_appointment.setCustomDayView(sampled);
		// notime is registered before the decorator is built so it can read busy days through the
		// application object; at this point it is still empty.
		MyApplication.myApplication.setNotime(notime);
		SampleDecorator sampleDecorator = new SampleDecorator(MyApplication.myApplication);

		List<CalendarCellDecorator> l = new ArrayList<>();
		l.add(sampleDecorator);
		calendar_appointment.setDecorators(l);
		final Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		final Calendar nowYear = Calendar.getInstance();
		// The earliest selectable day is tomorrow.
		nowYear.add(Calendar.DATE, 1);

		final Date TODAY = new Date();
		startTime = nextYear.toString();
		stopTime = nowYear.getTimeZone().toString();
		// In RANGE mode, picking two dates selects them and every day between, and
		// getSelectedDates returns the days in order.
		calendar_appointment.init(nowYear.getTime(), nextYear.getTime())
				.inMode(CalendarPickerView.SelectionMode.RANGE);
		calendar_appointment.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				list.clear();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());
				String str = formatter.format(curDate);
				String s = formatter.format(date);
				// Dates are compared as yyyy-MM-dd strings; tapping today shows the invalid_date
				// message with tomorrow and the one-year limit as its bounds.
				if (!str.equals(s)) {
					for (int i = 0; i < busyOrderBeanList.size(); i++) {
						// busyDay runs the schedule date through parse and format, so an unpadded
						// date part matches the zero-padded string of the tapped date; only the
						// tapped date is checked here.
						if (s.equals(busyDay(busyOrderBeanList.get(i)))) {
							Calendar nowYear = Calendar.getInstance();
							nowYear.add(Calendar.DATE, 1);
							String formError = getResources().getString(R.string.invalid_date, formatter.format(nowYear.getTime()), formatter.format(nextYear.getTime()));
							Toast.makeText(DateDialogActivity.this, formError, Toast.LENGTH_SHORT).show();
							return;
						}
						allData = calendar_appointment.getSelectedDates();
						// Date.getYear counts years from 1900 and getMonth starts at 0, which is
						// why 1900 and 1 are added to the first and last selected days.
						Date firstDate = allData.get(0);

						String DATE1 = Integer.toString(firstDate.getDate());
						year = firstDate.getYear() + 1900;
						month = firstDate.getMonth() + 1;
						day = Integer.valueOf(DATE1);
						if (calendar_appointment.getSelectedDates().size() > 1) {
							int last = calendar_appointment.getSelectedDates().size() - 1;
							Date lastDate = calendar_appointment.getSelectedDates().get(last);
							String DATE11 = Integer.toString(lastDate.getDate());
							lastyear = lastDate.getYear() + 1900;
							lastmonth = lastDate.getMonth() + 1;
							lastday = Integer.valueOf(DATE11);
						}
						for(int j = 0;j < calendar_appointment.getSelectedDates().size();j++) {
							Date selectedDate = calendar_appointment.getSelectedDates().get(j);
							String DATE = Integer.toString(selectedDate.getDate());
							int y = selectedDate.getYear() + 1900;
							int m = selectedDate.getMonth() + 1;
							int d = Integer.valueOf(DATE);
							String time = y + "-" + m + "-" + d + " 00:00:00.000";
							list.add(time);
						}
					}
				} else {
					Calendar nowYear = Calendar.getInstance();
					nowYear.add(Calendar.DATE, 1);
					String formError = getResources().getString(R.string.invalid_date, formatter.format(nowYear.getTime()), formatter.format(nextYear.getTime()));
					Toast.makeText(DateDialogActivity.this, formError, Toast.LENGTH_SHORT).show();
					return;
				}
			}

			@Override
			public void onDateUnselected(Date date) {
			}
		});
		getGuiderStatus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.set_visible:
				finish();
				break;
			case R.id.lookingfortourists_timeok:
				String time = null;
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				allData = calendar_appointment.getSelectedDates();
				// Nothing selected: warn and keep the dialog open.
				if(allData.size() < 1){
					Toast.makeText(getApplicationContext(), "请选择一个日期", Toast.LENGTH_SHORT).show();
					break;
				}
				// Refuses the whole selection if any day in it is a busy schedule day.
				boolean judgetime = judgetime();
				if(judgetime){
					Toast.makeText(getApplicationContext(), "日期选择冲突", Toast.LENGTH_SHORT).show();
					break;
				}
				if(allData.size() == 1 ){
					long timeone = allData.get(0).getTime();
					Date d = new Date(timeone);
					String s =ConverToString(d);
					// A single day d is returned as "d d,1天", with d in yyyy-MM-dd form.
					time=s+" "+s+","+1+"天";
				}else if(allData.size() > 1){
					Date parses;
					Date parsee;
					try {
						parses = df.parse(year+"-"+month+"-"+day);
						parsee = df.parse(lastyear+"-"+lastmonth+"-"+lastday);
						long l=(parsee.getTime()-parses.getTime())/(24*60*60*1000);
						String t1=1+l+"";
					} catch (ParseException pe) {
					}
					long timeone = allData.get(0).getTime();
					Date d = new Date(timeone);
					String s =ConverToString(d);
					long timetwo = allData.get(allData.size()-1).getTime();
					Date d2 = new Date(timetwo);
					String s2 =ConverToString(d2);
					// A range is returned as "first last,N天", where N is the number of selected
					// days; since RANGE includes every day between, three consecutive days give N
					// = 3.
					time=s+" "+s2+","+allData.size()+"天";
				}
				Intent backIntent = new Intent();
				backIntent.putExtra("time",time);
				setResult(resultCode, backIntent);
				finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Rebuilds the day view and the decorator and re-runs init over the same window from tomorrow
	 * to one year ahead, so the busy days now in notime are drawn.
	 */
	private void changeUI() {
		sampled = new SampleDayViewAdapter();
		calendar_appointment.setCustomDayView(sampled);
		MyApplication.myApplication.setNotime(notime);
		SampleDecorator sampleDecorator = new SampleDecorator(MyApplication.myApplication);

		List<CalendarCellDecorator> l = new ArrayList<>();
		l.add(sampleDecorator);
		calendar_appointment.setDecorators(l);
		final Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		final Calendar nowYear = Calendar.getInstance();
		nowYear.add(Calendar.DATE, 1);

		final Date TODAY = new Date();
		calendar_appointment.init(nowYear.getTime(), nextYear.getTime())
				.inMode(CalendarPickerView.SelectionMode.RANGE);
	}

	public void getGuiderStatus() {
		// "-1" means no guide is given, so no schedule is loaded and no day is blocked; a null
		// guidertid throws here.
		if (!guidertid.equals("-1")) {
			// 转义单引号，防止SQL注入
			final String[] sql = {"exec dbo.P_TGScheduleGet" + "'" + guidertid.replace("'", "''") + "'"};
			new Thread(new Runnable() {
				@Override
				public void run() {
					WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
					// Assigned on the worker thread; a null result sends message 3, which the
					// handler ignores.
					settingOrderBeanList = webserviceUtiler.getOrderList(CustomSqlString.WEBDATABASE);
					if (settingOrderBeanList != null) {
						handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(3);
					}
				}
			}).start();
		}
	}

	/**
	 * Returns true at the first selected day that matches a status "1" schedule date; schedule
	 * dates that fail to parse are logged and skipped, and an empty or null schedule gives false.
	 */
	private boolean judgetime(){
		if (settingOrderBeanList != null && settingOrderBeanList.size() > 0) {
			for(int j=0;j < allData.size();j++ ) {
				long timeone = allData.get(j).getTime();
				Date d = new Date(timeone);
				String s = ConverToString(d);//选择的时间
				for (int i = 0; i < settingOrderBeanList.size(); i++) {
					SettingOrderBean settingOrderBean = settingOrderBeanList.get(i);
					if (settingOrderBean.getStatus().equals("1")) {
						String[] split = settingOrderBean.getScheduleTime().split(" ");
						if (split.length > 1) {
							String replace = split[0].replace("/", "-");//数据库时间
							try {
								Date date = ConverToDate(replace);
								replace = ConverToString(date);
								if (s.equals(replace)) {
									return true;
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns null when the date part does not parse, so it never equals a formatted selected
	 * date.
	 */
	private static String busyDay(SettingOrderBean bean) {
		String[] split = bean.getScheduleTime().split(" ");
		try {
			return ConverToString(ConverToDate(split[0].replace("/", "-")));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 将字符串转为时间类型
	 *
	 * @param strDate           String 时间字符串
	 * @return Date 时间类型
	 * @throws Exception
	 */
	public static Date ConverToDate(String strDate) throws Exception {
		// parse(String) reads from the start and ignores any trailing text, and the pattern also
		// accepts single-digit months and days.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.parse(strDate);
	}

	/**
	 * 将Date类型转为字符串
	 *
	 * @param date Date类型
	 * @return String
	 */
	public static String ConverToString(Date date) {
		// Always gives a zero-padded yyyy-MM-dd string in the default time zone, which is the
		// shared form every date comparison here uses.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}
}
