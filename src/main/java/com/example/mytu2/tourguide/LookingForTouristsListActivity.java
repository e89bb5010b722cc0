/*
 * Shows a guide the tourist demand records open for taking, loaded through SQL text sent to a web
 * service via WebserviceUtiler. onCreate runs init, then asks for the guide's own record; when
 * that arrives, the handler starts a query for the guide's service city. A multi-select calendar
 * turns chosen days into SQL predicates, and a destination picker narrows results by city. Every
 * query runs on a new thread and posts a numbered message to one Handler, which refills the shared
 * list and sets the progress, empty-state and unread-badge views. A separate thread fetches the
 * guide's messages to decide whether the unread badge shows.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.FastLoginActivity;
import com.example.mytu2.SettingPage.FillContentActivity1;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.FindTouristsHomePagelvAdapter;
import com.example.mytu2.bean.MyMessageBean;
import com.example.mytu2.utils.RefreshListView;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class LookingForTouristsListActivity extends Activity implements View.OnClickListener {
	private RelativeLayout ry_lookingfortourists_date, ry_lookingfortourists_destination;// 限时，和目的地选项
	private TextView detination_txt, lookingfortourists_timeok;// 目的地文本框，确定时间
	private ImageView iv_have_message, iv_notext_guidehome;// 是否有信息，和数据请求没有数据和没有网时图标
	private RefreshListView lookingfortourists_list;// 找游客订单页
	private ProgressBar pb_notext_guidehome;// 加载中进度圈
	private ImageView lookingfortourists_mynews, lookingfortourists_morefunction;// 我的消息和更多功能按钮
	/**
	 * Tracks which of the two more-function icons is showing; both more-function buttons flip it,
	 * so the bottom button and its copy in the popup stay in step.
	 */
	private boolean lookingfortourists_morefunction_n = false;
	private String starttime, endtime;// 起始时间，截止时间
	private CalendarPickerView calendar;// 日期选择面板
	/**
	 * Mirrors whether the calendar and its confirm button are visible, so the date row can toggle
	 * them.
	 */
	private boolean calendarshow_b = false;
	private FindTouristsHomePagelvAdapter findTouristsHomePagelvAdapter;
	/**
	 * The adapter built in init holds this same list object, so clear/addAll followed by
	 * notifyDataSetChanged updates the rows on screen; worker threads and the handler both write
	 * to it.
	 */
	private List<TouristDemandBean> touristDemandBeanList = new ArrayList<TouristDemandBean>();// 全部结果数据
	/**
	 * Filled only by handler message 4 with the date results whose TJCity equals the destination
	 * text.
	 */
	private List<TouristDemandBean> guideInformationBeandateList = new ArrayList<TouristDemandBean>();// 日期限制结果
	/**
	 * One parenthesised SQL predicate per selected calendar day; joined with "or" when the confirm
	 * button is pressed.
	 */
	List<String> dateList = new ArrayList<String>();// 所选日期集合
	private MyApplication myapp;
	// 控件
	private ImageView touristsf_morefunction;// 更多功能按钮
	/**
	 * These views live in the popup layout and stay null until initPopuptWindow inflates it, which
	 * is why onClick checks touristsf_morefunction for null.
	 */
	private LinearLayout touristsf_dyzy, touristsf_jdsz, touristsf_wdfw, touristsf_wdtd;// 订阅资源，接单设置，我的服务，我的团队

	GuideInformationBean MSG = null;// 当前导游基本信息
	/**
	 * Filled by the getMyMessage thread and read by handler message 8.
	 */
	private ArrayList<MyMessageBean> listMmb = new ArrayList<MyMessageBean>();// 消息list
	/**
	 * Subset of listMmb whose status is "0"; when it is non-empty the badge iv_have_message is
	 * shown.
	 */
	private ArrayList<MyMessageBean> list = new ArrayList<MyMessageBean>();// 是否有未读消息
	/**
	 * Filled by initgetGuideInformation; row clicks need at least one entry, and message 6 needs
	 * exactly one.
	 */
	private List<GuideInformationBean> guideInformationBeanList = new ArrayList<GuideInformationBean>();// 当前导游所在的服务城市

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lookingfortourists);
		// init must run first, because the two requests below post results to a handler that uses
		// the views and adapter that init creates.
		init();// 控件初始化
		initgetGuideInformation();// 服务地点
		getMyMessage();// 请求消息
	}
    @Override
    protected void onResume() {
    	super.onResume();
    	// Asks for messages again each time the screen returns to the front, so the badge is
    	// recomputed; on first start this runs right after onCreate's request, so two requests are
    	// made.
    	hideIputKeyboard();//隐藏键盘
    	getMyMessage();// 请求消息
    }
	private void init() {
		myapp = (MyApplication) getApplication();
		lookingfortourists_morefunction = (ImageView) findViewById(R.id.lookingfortourists_morefunction);
		lookingfortourists_mynews = (ImageView) findViewById(R.id.lookingfortourists_mynews);
		lookingfortourists_list = (RefreshListView) findViewById(R.id.lookingfortourists_list);
		ry_lookingfortourists_date = (RelativeLayout) findViewById(R.id.ry_lookingfortourists_date);
		ry_lookingfortourists_destination = (RelativeLayout) findViewById(R.id.ry_lookingfortourists_destination);
		lookingfortourists_timeok = (TextView) findViewById(R.id.lookingfortourists_timeok);
		detination_txt = (TextView) findViewById(R.id.detination_txt);
		iv_have_message = (ImageView) findViewById(R.id.iv_have_message);
		iv_notext_guidehome = (ImageView) findViewById(R.id.iv_notext_guidehome);
		pb_notext_guidehome = (ProgressBar) findViewById(R.id.pb_notext_guidehome);
		// With no network the list is hidden and the no-network image is shown; otherwise the list
		// is shown and the image hidden, even though both branches set the same picture.
		if(!myapp.ping()){
			pb_notext_guidehome.setVisibility(View.GONE);
			lookingfortourists_list.setVisibility(View.GONE);
			iv_notext_guidehome.setVisibility(View.VISIBLE);
			iv_notext_guidehome.setImageResource(R.drawable.nonet);
		}else{
			pb_notext_guidehome.setVisibility(View.GONE);
			lookingfortourists_list.setVisibility(View.VISIBLE);
			iv_notext_guidehome.setVisibility(View.GONE);
			iv_notext_guidehome.setImageResource(R.drawable.nonet);
		}

		lookingfortourists_list.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh repeats the city query with whatever the destination text
				// currently holds; load-more does nothing.
				initGuideInformationByPlace(detination_txt.getText().toString());
			}

			@Override
			public void onLoadMore() {
			}
		});
		lookingfortourists_morefunction.setOnClickListener(this);
		ry_lookingfortourists_destination.setOnClickListener(this);
		ry_lookingfortourists_date.setOnClickListener(this);
		lookingfortourists_timeok.setOnClickListener(this);
		lookingfortourists_mynews.setOnClickListener(this);// 消息
		// 日期选择控件初始化
		Calendar nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);
		Calendar lastYear = Calendar.getInstance();
		// Despite its name, lastYear is one day after now, so the selectable range runs from
		// tomorrow up to one year ahead.
		lastYear.add(Calendar.DATE, 1);
		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);
		calendar.setCustomDayView(new SampleDayViewAdapter());
		calendar.setDecorators(Collections.<CalendarCellDecorator> emptyList());
		// MULTIPLE mode lets several separate days be chosen; each one becomes its own predicate
		// in dateList.
		calendar.init(lastYear.getTime(), nextYear.getTime()).inMode(CalendarPickerView.SelectionMode.MULTIPLE);
		calendar.setOnDateSelectedListener(new CalendarPickerView.OnDateSelectedListener() {
			@Override
			public void onDateSelected(Date date) {
				// The whole list is rebuilt from getSelectedDates on every selection instead of
				// appending the new date, so dateList always matches the calendar's current
				// selection.
				dateList.clear();
				for (int i = 0; i < calendar.getSelectedDates().size(); i++) {
					Date adddate = calendar.getSelectedDates().get(i);
					String lastDataString = Integer.toString(adddate.getDate());
					// getYear() counts from 1900 and getMonth() from 0, hence the additions; the
					// parts are not zero-padded, so a day 5 of month index 2 produces "-3-5".
					int listyear = adddate.getYear() + 1900;
					int listmonth = adddate.getMonth() + 1;
					int listday = Integer.valueOf(lastDataString);
					// Matches demands whose TJStartDate..TJEndDate span contains midnight of the
					// chosen day.
					String finallydate = "('" + listyear + "-" + listmonth + "-" + listday + " 00:00:00.000'>= TJStartDate and '" + listyear + "-" + listmonth + "-" + listday + " 00:00:00.000'<= TJEndDate)";
					dateList.add(finallydate);
				}
			}

			@Override
			public void onDateUnselected(Date date) {
				// The string is rebuilt in exactly the same format as in onDateSelected; if the
				// two formats differ, remove matches nothing and the predicate stays in the list.
				int listyear = date.getYear() + 1900;
				int listmonth = date.getMonth() + 1;
				int listday = date.getDate();
				dateList.remove("('" + listyear + "-" + listmonth + "-" + listday + " 00:00:00.000'>= TJStartDate and '" + listyear + "-" + listmonth + "-" + listday + " 00:00:00.000'<= TJEndDate)");
			}
		});
		// 设置时间结束//
		findTouristsHomePagelvAdapter = new FindTouristsHomePagelvAdapter(touristDemandBeanList, LookingForTouristsListActivity.this);
		lookingfortourists_list.setAdapter(findTouristsHomePagelvAdapter);
		lookingfortourists_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks do nothing until the guide's record has loaded, because the detail screen
				// receives the first guide record.
				if (guideInformationBeanList.isEmpty()) {
					return;
				}
				Intent intent = new Intent(LookingForTouristsListActivity.this, VisitorOrderDetailsActivity.class);
				// The list view's positions run one ahead of the adapter's, so adapter item n is
				// read at click position n+1.
				intent.putExtra("TouristDemandBean", (TouristDemandBean) findTouristsHomePagelvAdapter.getItem(position - 1));
				intent.putExtra("GuideInformationBean", guideInformationBeanList.get(0));
				startActivity(intent);
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lookingfortourists_timeok:
			calendarshow_b = false;
			calendar.setVisibility(View.GONE);
			lookingfortourists_timeok.setVisibility(View.GONE);
			// Joins the predicates with "or" and no spaces; because each one is wrapped in
			// parentheses, two predicates A and B become "(…)or(…)".
			String datethelast = "";// 日期
			for (int k = 0; k < dateList.size(); k++) {
				if (k == dateList.size() - 1) {
					datethelast += dateList.get(k);
				} else {
					datethelast += dateList.get(k) + "or";
				}
			}
			// 请求日期接口
			if (calendar.getSelectedDates().size() == 0) {
				if (!detination_txt.getText().toString().equals(getResources().getString(R.string.guidecer_mudidi))) {
					initGuideInformationByPlace(detination_txt.getText().toString());
				}
			} else {
				initGuideInformationBylimitTime(datethelast);
			}
			break;
		case R.id.lookingfortourists_mynews:
			// An mID below 1 is treated as not logged in, and the login prompt is shown instead.
			if (myapp.getUser_2().getmID() < 1) {
				showAllCarDialog();
				break;
			}
			if(!myapp.ping()){
				Toast.makeText(getApplicationContext(), "请检查您的网络", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent messageIntent = new Intent(this, MyMessageActivity.class);
			// Request code 0; onActivityResult opens MySingleGroupActivity when this screen
			// returns result 666.
			startActivityForResult(messageIntent, 0);
			break;
		case R.id.ry_lookingfortourists_destination:
			// 跳转至DestinationActivity选择要查找的城市名
			Intent intent = new Intent(this, DestinationActivity.class);
			// The request code 800 is also passed as the "resultCode" extra; onActivityResult
			// reads the picked name from the "city" extra.
			intent.putExtra("resultCode", 800);
			startActivityForResult(intent, 800);
			break;
		case R.id.ry_lookingfortourists_date:
			if (calendarshow_b) {
				calendarshow_b = false;
				calendar.setVisibility(View.GONE);
				lookingfortourists_timeok.setVisibility(View.GONE);
			} else {
				calendarshow_b = true;
				calendar.setVisibility(View.VISIBLE);
				lookingfortourists_timeok.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.lookingfortourists_morefunction:// 底部更多功能按钮
			// Swaps the icon on this button and on the popup's copy, then getPopupWindowInstance
			// opens the popup or closes it.
			if (!lookingfortourists_morefunction_n) {
				lookingfortourists_morefunction.setImageDrawable(getResources().getDrawable(R.drawable.google1));
				if (touristsf_morefunction != null) {
					touristsf_morefunction.setImageDrawable(getResources().getDrawable(R.drawable.google1));
				}
				lookingfortourists_morefunction_n = true;
			} else {
				lookingfortourists_morefunction.setImageDrawable(getResources().getDrawable(R.drawable.google));
				if (touristsf_morefunction != null) {
					touristsf_morefunction.setImageDrawable(getResources().getDrawable(R.drawable.google));
				}
				lookingfortourists_morefunction_n = false;
			}

			getPopupWindowInstance();
			break;
		case R.id.touristsf_dyzy:// 订阅资源
			 Intent intent2=new Intent(this,FillContentActivity1.class);
			 startActivity(intent2);
			break;
		case R.id.touristsf_jdsz:// 接单设置
			Intent intent4 = new Intent(this, OrderSettingActivity.class);
			startActivity(intent4);
			break;
		case R.id.touristsf_wdfw:// 我的服务
			Intent intent5 = new Intent(this, MyServiceActivity.class);
			startActivity(intent5);
			break;
		case R.id.touristsf_wdtd:// 我的团队
			Intent intent6 = new Intent(this, MySingleGroupActivity.class);
			startActivity(intent6);
			break;
		case R.id.touristsf_morefunction:
			// Same toggle as the bottom button, so tapping the button inside the popup closes the
			// popup and restores the icon.
			if (!lookingfortourists_morefunction_n) {
				lookingfortourists_morefunction.setImageDrawable(getResources().getDrawable(R.drawable.google1));
				if (touristsf_morefunction != null) {
					touristsf_morefunction.setImageDrawable(getResources().getDrawable(R.drawable.google1));
				}
				lookingfortourists_morefunction_n = true;
			} else {
				lookingfortourists_morefunction.setImageDrawable(getResources().getDrawable(R.drawable.google));
				if (touristsf_morefunction != null) {
					touristsf_morefunction.setImageDrawable(getResources().getDrawable(R.drawable.google));
				}
				lookingfortourists_morefunction_n = false;
			}
			getPopupWindowInstance();
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出框
	 */
	protected void getPopupWindowInstance() {
		// Acts as a toggle keyed on mDialog: a dialog that exists is dismissed and cleared;
		// otherwise a new one is built.
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		} else {
			initPopuptWindow();
		}
	}

	// 弹出层
	AlertDialog mDialog;

	public void initPopuptWindow() {
		mDialog = new AlertDialog.Builder(this).create();

		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when it is first shown and would cover content set earlier.
		mDialog.show();

		Window window = mDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.popupAnimation);
		View popupWindow = LayoutInflater.from(LookingForTouristsListActivity.this).inflate(R.layout.popupwindow_touristsfunction, null);
		touristsf_morefunction = (ImageView) popupWindow.findViewById(R.id.touristsf_morefunction);
		touristsf_dyzy = (LinearLayout) popupWindow.findViewById(R.id.touristsf_dyzy);
		touristsf_jdsz = (LinearLayout) popupWindow.findViewById(R.id.touristsf_jdsz);
		touristsf_wdfw = (LinearLayout) popupWindow.findViewById(R.id.touristsf_wdfw);
		touristsf_wdtd = (LinearLayout) popupWindow.findViewById(R.id.touristsf_wdtd);
		touristsf_dyzy.setOnClickListener(this);
		touristsf_jdsz.setOnClickListener(this);
		touristsf_wdfw.setOnClickListener(this);
		touristsf_wdtd.setOnClickListener(this);
		touristsf_morefunction.setOnClickListener(this);
		window.setContentView(popupWindow);

		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Sizes the popup from the screen: for example, a 1080×1920 display gives 918×1056 pixels.
		window.setLayout((int) (width * 0.85), (int) (height * 0.55));

		// A touch outside the popup closes it, but because it cannot be cancelled, the back key
		// does not.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(false);

	}

	@SuppressWarnings("static-access")
	private void initGuideInformation() {
		// Loads every open demand with procedure P_TGJourneyInfoGetHavePic; a non-null result
		// refills the shared list and posts 0, and a null result posts 1.
		new Thread(new Runnable() {
			public void run() {
				String[] sqlString1 = { "exec P_TGJourneyInfoGetHavePic '0'" };
				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
				List<TouristDemandBean> s = wb.getTouristDemandList(CustomSqlString.WEBDATABASE);
				if (s != null) {
					touristDemandBeanList.clear();
					touristDemandBeanList.addAll(s);
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Created on the main thread as a field, so every branch runs on the UI thread. The codes are
	 * 0/1 for the full list, 2/3 for city or time results, 4/5 for date results, 6 when the guide
	 * record is loaded, and 8 when messages are parsed; any other code reaches default and changes
	 * nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case (0):
				pb_notext_guidehome.setVisibility(View.GONE);
				lookingfortourists_list.onRefreshComplete();
				findTouristsHomePagelvAdapter.notifyDataSetChanged();
				break;
			case (1):
				lookingfortourists_list.onRefreshComplete();
				iv_have_message.setVisibility(View.GONE);
				break;
			case (8):
				list.clear();
				// Status "0" marks a message counted as unread; the badge shows when at least one
				// such message exists.
				for (int i = 0; i < listMmb.size(); i++) {
					if (listMmb.get(i).getStatus().equals("0")) {
						list.add(listMmb.get(i));
					}
				}
				if (list.size() > 0) {
					iv_have_message.setVisibility(View.VISIBLE);
				} else {
					iv_have_message.setVisibility(View.GONE);
				}

				break;
			case 2:
				// Copies the result into the shared list and attaches a fresh adapter, which
				// replaces the one created in init.
				touristDemandBeanList.clear();
				touristDemandBeanList.addAll((List<TouristDemandBean>) msg.obj);
				pb_notext_guidehome.setVisibility(View.GONE);
				lookingfortourists_list.setVisibility(View.VISIBLE);
				iv_notext_guidehome.setVisibility(View.GONE);
				findTouristsHomePagelvAdapter = new FindTouristsHomePagelvAdapter(touristDemandBeanList, getApplicationContext());
				lookingfortourists_list.setAdapter(findTouristsHomePagelvAdapter);
				findTouristsHomePagelvAdapter.notifyDataSetChanged();
				lookingfortourists_list.onRefreshComplete();
				break;
			case 3:
				// The rows were already cleared by the caller, so the list stays visible but
				// empty, with the no-data image shown over it.
				pb_notext_guidehome.setVisibility(View.GONE);
				lookingfortourists_list.setVisibility(View.VISIBLE);
				iv_notext_guidehome.setVisibility(View.VISIBLE);
				iv_notext_guidehome.setImageResource(R.drawable.main_nodata);
				lookingfortourists_list.onRefreshComplete();
				break;
			case 4:
				touristDemandBeanList.clear();
				touristDemandBeanList.addAll((List<TouristDemandBean>) msg.obj);
				// If the destination is still the placeholder, every date result is shown;
				// otherwise only rows whose TJCity exactly equals the destination text are kept.
				if (detination_txt.getText().toString().equals(getResources().getString(R.string.guidecer_mudidi))) {
					pb_notext_guidehome.setVisibility(View.GONE);
					lookingfortourists_list.setVisibility(View.VISIBLE);
					iv_notext_guidehome.setVisibility(View.GONE);
					findTouristsHomePagelvAdapter = new FindTouristsHomePagelvAdapter(touristDemandBeanList, getApplicationContext());
					lookingfortourists_list.setAdapter(findTouristsHomePagelvAdapter);
					findTouristsHomePagelvAdapter.notifyDataSetChanged();
					lookingfortourists_list.onRefreshComplete();
				} else {
					guideInformationBeandateList.clear();
					for (int m = 0; m < touristDemandBeanList.size(); m++) {
						if (touristDemandBeanList.get(m).getTJCity().equals(detination_txt.getText().toString())) {
							guideInformationBeandateList.add(touristDemandBeanList.get(m));
						}
					}
					if (guideInformationBeandateList.size() > 0) {
						pb_notext_guidehome.setVisibility(View.GONE);
						lookingfortourists_list.setVisibility(View.VISIBLE);
						iv_notext_guidehome.setVisibility(View.GONE);
						findTouristsHomePagelvAdapter = new FindTouristsHomePagelvAdapter(guideInformationBeandateList, getApplicationContext());
						lookingfortourists_list.setAdapter(findTouristsHomePagelvAdapter);
						findTouristsHomePagelvAdapter.notifyDataSetChanged();
						lookingfortourists_list.onRefreshComplete();
					} else {
						// No row matches the city: an empty adapter is attached and the no-data
						// image is shown.
						pb_notext_guidehome.setVisibility(View.GONE);
						lookingfortourists_list.setVisibility(View.VISIBLE);
						iv_notext_guidehome.setVisibility(View.VISIBLE);
						findTouristsHomePagelvAdapter = new FindTouristsHomePagelvAdapter(guideInformationBeandateList, getApplicationContext());
						lookingfortourists_list.setAdapter(findTouristsHomePagelvAdapter);
						findTouristsHomePagelvAdapter.notifyDataSetChanged();
						lookingfortourists_list.onRefreshComplete();
						iv_notext_guidehome.setImageResource(R.drawable.main_nodata);
					}
				}
				break;
			case 5:
				// Empty or failed date query: the list is emptied and the no-data image is shown.
				touristDemandBeanList.clear();
				pb_notext_guidehome.setVisibility(View.GONE);
				lookingfortourists_list.setVisibility(View.VISIBLE);
				findTouristsHomePagelvAdapter = new FindTouristsHomePagelvAdapter(touristDemandBeanList, getApplicationContext());
				lookingfortourists_list.setAdapter(findTouristsHomePagelvAdapter);
				findTouristsHomePagelvAdapter.notifyDataSetChanged();
				iv_notext_guidehome.setVisibility(View.VISIBLE);
				iv_notext_guidehome.setImageResource(R.drawable.main_nodata);
				lookingfortourists_list.onRefreshComplete();
				break;
			case 6:
				// Only a single guide record is used: its service-city value becomes the city
				// query. With zero or several records, a toast is shown instead.
				if (guideInformationBeanList != null && guideInformationBeanList.size() == 1) {
					initGuideInformationByPlace(guideInformationBeanList.get(0).getTGServiceCitys());
				} else {
					Toast.makeText(LookingForTouristsListActivity.this, "您服务城市没有游客需求", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 请求结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0: {
			// 666 is the result code checked from MyMessageActivity (request 0).
			if (resultCode == 666) {
				Intent intent = new Intent(this, MySingleGroupActivity.class);
				startActivity(intent);
			}
			break;
		}
		case (800): {
			// data is null when the destination screen closes without returning a city, and then
			// nothing changes.
			if (data != null) {
				final String city = data.getStringExtra("city");
				detination_txt.setText(data.getStringExtra("city"));
				initGuideInformationByPlace(city);
			}
			break;
		}

		default:

			break;
		}
	}

	private void initGuideInformationByTime(String starttime, String endtime) {
		new Thread(new Runnable() {
			public void run() {
				// Runs P_TGJourneyInfoGetByTime with the two times put directly into the text; any
				// results are posted as 2, and an empty or null result as 3.
				String[] sqlString1 = { "exec [P_TGJourneyInfoGetByTime] '0','" + starttime + "','" + endtime + "'" };
				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
				List<TouristDemandBean> s = wb.getTouristDemandList(CustomSqlString.WEBDATABASE);
				if (s != null && s.size() > 0) {
					touristDemandBeanList.clear();
					touristDemandBeanList.addAll(s);
					handler.obtainMessage(2, s).sendToTarget();
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();
	}

	private void showAllCarDialog() {
		// 创建登录提示对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(LookingForTouristsListActivity.this);
		builder.setTitle(R.string.denglutishi);
		builder.setMessage(R.string.denglutishis);
		// Only the positive button acts, by opening FastLoginActivity; the negative button just
		// closes the dialog.
		builder.setPositiveButton(R.string.queding, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Intent intent = new Intent(LookingForTouristsListActivity.this, FastLoginActivity.class);
				startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.quxiao, null);
		builder.create().show();
	}

	public void hideIputKeyboard() {
		// Posted to the UI thread; the keyboard is hidden only when some view has focus, because
		// the window token comes from that view.
		this.runOnUiThread(new Runnable() {
			public void run() {
				InputMethodManager mInputKeyBoard = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (getCurrentFocus() != null) {
					mInputKeyBoard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

				}
			}
		});
	}

	@SuppressWarnings("static-access")
	private void initGuideInformationByPlace(final String city) {
		// Clears the old rows and shows the progress circle before the request starts, so stale
		// results are not visible while loading.
		iv_notext_guidehome.setVisibility(View.GONE);
		pb_notext_guidehome.setVisibility(View.VISIBLE);
		touristDemandBeanList.clear();
		findTouristsHomePagelvAdapter.notifyDataSetChanged();
		detination_txt.setText(city);
		// 单引号转义，避免城市名破坏SQL语句
		final String safeCity = String.valueOf(city).replace("'", "''");
		new Thread(new Runnable() {
			public void run() {
				String[] sqlString1 = { "exec P_TGJourneyInfoGetByPlace '0','" + safeCity + "'" };
				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);

				List<TouristDemandBean> s = wb.getTouristDemandList(CustomSqlString.WEBDATABASE);

				// A null or empty result posts 3 rather than 2, so the empty-state image appears
				// instead of an empty adapter.
				if (s != null && s.size() > 0) {
					handler.obtainMessage(2, s).sendToTarget();
				} else {
					handler.sendEmptyMessage(3);
				}
			}
		}).start();

	}

	private void initGuideInformationBylimitTime(final String datelimit) {
		iv_notext_guidehome.setVisibility(View.GONE);
		pb_notext_guidehome.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			public void run() {
				// Selects demands from a tourist with a positive TID that have not started yet,
				// inside any chosen day, and whose TJID is not in TG_TransactionRecord rows with
				// TTTYpe 0 or TTStatus above 0; newest TJPubTime comes first.
				String[] sqlString1 = { "SELECT [TJID],a.[TID],[TJInfo],[TJCity],[TJLanguages],[TJStartDate],[TJEndDate],[TJDays],[TJPersons],[TJScenicAreas],[TJAddress],[TJTime],[TJStatus],[TJPubTime],[TJCarModel],(select Nickname from [ScenicAreasGuide].[dbo].[TouristBaseInfo] where  a.TID= TID)as Nickname,(select TPIC from [ScenicAreasGuide].[dbo].[TouristBaseInfo] where  a.TID= TID)as TPIC FROM [dbo].[TG_JourneyInfo]  a where"
						+ "(" + datelimit + ")"
						+ " and a.TID >0 and getdate()<[TJStartDate] and [TJID] not in (SELECT [TJID] FROM [ScenicAreasGuide].[dbo].[TG_TransactionRecord] where [TTTYpe]=0 or [TTStatus]>0) order by [TJPubTime] desc" };

				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
				List<TouristDemandBean> s = wb.getTouristDemandList(CustomSqlString.WEBDATABASE);
				if (s != null && s.size() > 0) {
					handler.obtainMessage(4, s).sendToTarget();
				} else {
					// An empty or null result posts 5, which clears the list and shows the no-data
					// image.
					handler.sendEmptyMessage(5);
				}
			}
		}).start();

	}

	/**
	 * 初始化导游信息
	 */
	private void initgetGuideInformation() {
		new Thread(new Runnable() {
			public void run() {
				// Looks up the logged-in guide by mID; on success the records are also stored in
				// MyApplication before message 6 starts the city query.
				String[] sqlString1 = { "exec P_TGBaseInfoRegisterGet '" + myapp.getUser_2().getmID() + "'" };
				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
				List<GuideInformationBean> s = wb.getGuideInformationList(CustomSqlString.WEBDATABASE);
				if (s != null && s.size() > 0) {
					guideInformationBeanList.clear();
					guideInformationBeanList.addAll(s);
					myapp.setGuideInformationBeanListnow(guideInformationBeanList);
					handler.sendEmptyMessage(6);
				} else {
					handler.sendEmptyMessage(7);
				}
			}

		}).start();

	}

	/**
	 * 获取我的消息
	 */
	public void getMyMessage() {
		// The SQL text is built on the calling thread; only the web-service call runs on the
		// worker thread.
		final String[] sql = { "exec dbo.P_TGMessageGet'" + myapp.getUser_2().getmID() + "'" };
		new Thread(new Runnable() {
			@Override
			public void run() {
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
				try {
					Object detail = webserviceUtiler.getWebServicesReturner("http://www.tourguide.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[] { "str" });
					// Takes the text between <T> and </T> as the table body. In
					// "<R>a</R><R>b</R>", splitting on the row tags gives ["", "a", "", "b"], so
					// rows sit at the odd indexes 1, 3 and so on.
					String[] split = detail.toString().split("<T>|</T>");
					listMmb.clear();
					if (split.length > 1) {

						String[] aa = split[1].split("<R>|</R>");
						if (aa.length >= 2) {
							// 每隔一段取一行数据
							for (int j = 1; j <= aa.length - 1; j = j + 2) {
								MyMessageBean mmb = new MyMessageBean();
								// Columns split the same way, so the four values are at indexes 1,
								// 3, 5 and 7, in the order id, info, time, status.
								String[] str = aa[j].split("<C>|</C>");
								mmb.setTGMID(str[1]);
								mmb.setMInfo(str[3]);
								mmb.setMTime(str[5]);
								mmb.setStatus(str[7]);

								listMmb.add(mmb);

							}
						}

						// Message 8 is sent even when no rows were parsed, so an empty inbox hides
						// the badge.
						handler.sendEmptyMessage(8);// 刷新数据
					} else {
						handler.sendEmptyMessage(9);
					}
				} catch (IOException | XmlPullParserException e) {
					// A failed call or parse posts 10, which the handler does not act on, so the
					// badge keeps its last state.
					handler.sendEmptyMessage(10);
				}
			}
		}).start();
	}
}
