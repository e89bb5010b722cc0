/*
 * Lets a logged-in user write feedback about a scenic area, pick an issue type and submit it as
 * one SQL INSERT through a web service on a background thread. onCreate fills a shared Issues
 * object from the user profile and the intent extras. The spinner listener sets the type and a
 * response deadline, and the upload button adds location, time and text before calling
 * upLoadIssues. On success the worker thread posts message 117 to myHandler, which shows a toast
 * and closes the activity on the main thread. Upload is disabled when the profile ID is 0.
 */
package com.example.mytu2.SpotMap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SettingPage.PersonalProfile;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.util.Calendar;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class Feedback extends Activity {

	private Spinner spinner;
	private EditText feedtext;
	private Button backactivity, upload;
	private String[] type;

	private PersonalProfile pp;

	private ImageView back;

	private MyApplication app;

	private Issues issues;
	InputMethodManager manager;

	/** 时间期限 */
	private String timelimit;
	/** 响应时间期限，随着反馈的紧急情况而变化，单位为小时 */
	private int[] typeTimeLength = { 24, 24, 2, 2, 2, 24 };

	double	CESHILONG = 117.161;
	double	CESHILAT = 39.089;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// Both window calls come before setContentView; requestWindowFeature fails if it is called
		// after the content is set.
		window.setFlags(
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.feedback);
		type = getResources().getStringArray(R.array.feedback);

		app = (MyApplication) getApplication();

		pp = app.getUser_2();

		feedtext = (EditText) findViewById(R.id.feedtext);

		back = (ImageView) findViewById(R.id.feed_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 获取景区信息
		issues = new Issues();
		// A TID of 0 means no user is logged in, and the upload button is disabled for that case.
		issues.setTID(pp.getmID());

		Intent intent = getIntent();
		issues.setAID(intent.getStringExtra("SCENCE_ID"));
		issues.setAreaName(intent.getStringExtra("SCENCE_NAME"));
		Log.i("景区反馈", intent.getStringExtra("SCENCE_NAME"));

		backactivity = (Button) findViewById(R.id.feedback_back);
		backactivity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		upload = (Button) findViewById(R.id.upload);
		if (pp.getmID() == 0) {
			Toast.makeText(this, "您还未登录,请先登录！", Toast.LENGTH_SHORT).show();
			upload.setEnabled(false);
		} else {
			upload.setEnabled(true);
		}

		upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts 11 to 199 characters; both bounds are strict.
				if (feedtext.getText().toString().length() > 10
						&& feedtext.getText().toString().length() < 200) {
					issues.setALNG(app.getMylongtitude());
					issues.setALAT(app.getMylatitude());
					HashMap<String, Integer> timenow = app.getTimeNow();
					// Fields are joined without zero padding as year-month-date
					// hour:minute:second.
					String timea = timenow.get("year") + "-"
							+ timenow.get("month") + "-" + timenow.get("date")
							+ " " + timenow.get("hour") + ":"
							+ timenow.get("minute") + ":"
							+ timenow.get("second");
					issues.setITIME(timea);
					issues.setIINFO(feedtext.getText().toString());
					upLoadIssues(issues);
				} else {
					Toast.makeText(Feedback.this, "字数不合要求", Toast.LENGTH_SHORT)
							.show();
				}

			}
		});

		spinner = (Spinner) this.findViewById(R.id.feedback_spinner);

		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				issues.setITYPE(type[position]);
				HashMap<String, Integer> timenow = app.getTimeNow();
				Calendar limit = Calendar.getInstance();
				// Calendar months are 0-based, so getTimeNow's month is treated as 1-based and
				// reduced by one.
				limit.set(timenow.get("year"), timenow.get("month") - 1,
						timenow.get("date"), timenow.get("hour"),
						timenow.get("minute"), timenow.get("second"));
				// typeTimeLength is indexed by spinner position, so R.array.feedback must not have
				// more entries than it does; adding hours rolls the date over, e.g. 2 hours after
				// 23:30 gives 1:30 on the next day.
				limit.add(Calendar.HOUR_OF_DAY, typeTimeLength[position]);
				timelimit = limit.get(Calendar.YEAR) + "-"
						+ (limit.get(Calendar.MONTH) + 1) + "-"
						+ limit.get(Calendar.DAY_OF_MONTH) + " "
						+ limit.get(Calendar.HOUR_OF_DAY) + ":"
						+ limit.get(Calendar.MINUTE) + ":"
						+ limit.get(Calendar.SECOND);
				// The deadline is stored on issues, but upLoadIssues does not write it.
				issues.setITimeLimit(timelimit);

				Log.i("反馈信息", type[position]);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// Only the type falls back to the last entry; the deadline keeps its previous
				// value.
				issues.setITYPE(type[type.length - 1]);
			}

		});

		manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	}

	// 利用InputMethodManager来实现当输入法键盘弹出时，点击键盘以外的区域使键盘收缩
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach the activity's onTouchEvent.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		// getIdentifier returns 0 when the resource is missing, and the height then stays 0.
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	// 将单引号转义，防止拼接进SQL语句的文本破坏语句
	private static String escapeSql(String value) {
		// Doubling quotes turns O'Brien into O''Brien; null passes through, and String.format then
		// writes the text null.
		return value == null ? null : value.replace("'", "''");
	}

	@SuppressLint("DefaultLocale")
	public void upLoadIssues(final Issues issues) {
		// ITime is filled by the server's getdate(), so the ITIME built on upload is not sent; int
		// fields use %d but are still quoted.
		final String sql = String
				.format("INSERT INTO "
						+ " [ScenicAreasGuide].[dbo].[TouristIssue]"
						+ "(AID,TID,IType,IInfo,ITime,IsPhoneOpen,IsPositionOpen,ILNG,ILAT,IElevation,AreaName,UserName)"
						+ " VALUES" + " ('%s','%d','%s','%s',getdate(),"
						+ "'%d','%d','%s','%s','%s','%s','%s')",
						escapeSql(issues.getAID()), issues.getTID(), escapeSql(issues.getITYPE()),
						escapeSql(issues.getIINFO()), issues.getIS_PHONE_OPEN(),
						issues.getIS_POSITION_OPEN(), escapeSql(issues.getALNG()),
						escapeSql(issues.getALAT()), escapeSql(issues.getElevation()),
						escapeSql(issues.getAreaName()), escapeSql(pp.getmNickName()));

		Log.i("游客反馈信息", sql);

		// Wrapped in a one-element array because WebserviceUtiler takes an array of statements.
		final String[] sql2 = { sql };

		new Thread(new Runnable() {
			@Override
			public void run() {
				WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql2);
				// On failure no message is posted, so the activity stays open without any notice.
				if (webserviceUtiler
						.SubmiteStatus(CustomSqlString.WEBDATABASE)) {
					Message msg = Message.obtain();
					msg.what = 117;
					myHandler.sendMessage(msg);
					Log.i("反馈信息", "用户反馈成功！");
				}
			}

		}).start();
	}

	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and may
	 * show a Toast and call finish.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 117:
				Toast.makeText(Feedback.this, "反馈成功", Toast.LENGTH_SHORT).show();
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 反馈信息类
	 */
	class Issues {
		/** 反馈对应的景区ID */
		private String AID;
		/** 景区名称 */
		private String AreaName;
		/** 反馈用户的ID */
		private int TID;
		/** 用户名 */
		private String UserName;
		/** 问题类型 */
		private String ITYPE;
		/** 反馈内容 */
		private String IINFO;
		/** 问题发布时间 */
		private String ITIME;
		/** 位置公开状态 */
		private int IS_POSITION_OPEN;
		/** 电话公开状态 */
		private int IS_PHONE_OPEN;
		/** 反馈处理状态 */
		private int IS_ISSUE_STATUS;
		/** 反馈用户的经度 */
		private String ALNG;
		/** 反馈用户的纬度 */
		private String ALAT;
		/** 反馈用户的海拔 */
		private String Elevation;
		/** 过期时间 */
		private String ITimeLimit;

		public String getAreaName() {
			return AreaName;
		}

		public String getUserName() {
			return UserName;
		}

		public void setAreaName(String areaName) {
			AreaName = areaName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		/**
		 * No code here sets Elevation, so the INSERT writes the text null for it.
		 */
		public String getElevation() {
			return Elevation;
		}

		public String getITimeLimit() {
			return ITimeLimit;
		}

		public void setITimeLimit(String ITimeLimit) {
			this.ITimeLimit = ITimeLimit;
		}

		public void setElevation(String elevation) {
			Elevation = elevation;
		}

		public String getAID() {
			return AID;
		}

		public int getIS_ISSUE_STATUS() {
			return IS_ISSUE_STATUS;
		}

		/**
		 * No code here sets the phone or position flags, so both are written as 0.
		 */
		public int getIS_PHONE_OPEN() {
			return IS_PHONE_OPEN;
		}

		public int getIS_POSITION_OPEN() {
			return IS_POSITION_OPEN;
		}

		public int getTID() {
			return TID;
		}

		public String getALAT() {
			return ALAT;
		}

		public String getALNG() {
			return ALNG;
		}

		public String getIINFO() {
			return IINFO;
		}

		public String getITIME() {
			return ITIME;
		}

		public String getITYPE() {
			return ITYPE;
		}

		public void setAID(String aID) {
			AID = aID;
		}

		public void setALAT(String aLAT) {
			ALAT = aLAT;
		}

		public void setALNG(String aLNG) {
			ALNG = aLNG;
		}

		public void setIINFO(String iINFO) {
			IINFO = iINFO;
		}

		public void setIS_ISSUE_STATUS(int iS_ISSUE_STATUS) {
			IS_ISSUE_STATUS = iS_ISSUE_STATUS;
		}

		public void setIS_PHONE_OPEN(int iS_PHONE_OPEN) {
			IS_PHONE_OPEN = iS_PHONE_OPEN;
		}

		public void setIS_POSITION_OPEN(int iS_POSITION_OPEN) {
			IS_POSITION_OPEN = iS_POSITION_OPEN;
		}

		public void setITIME(String iTIME) {
			ITIME = iTIME;
		}

		public void setITYPE(String iTYPE) {
			ITYPE = iTYPE;
		}

		public void setTID(int tID) {
			TID = tID;
		}

	}
}
