/*
 * Collects a star rating and written feedback for the guide whose id arrives as the TGID extra,
 * and submits them as a call to the P_TGIssuePut stored procedure. A tap on the evaluate text
 * checks that the feedback is not empty. A background thread then builds the SQL, sends it through
 * WebserviceUtiler and reports success or failure to a main-thread Handler. The Handler shows a
 * toast and, on success, hides the keyboard and closes the page. The current user's id and
 * nickname come from the shared MyApplication object.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

/**
 * 后台地接评价App的页面
 * 
 *
 */

public class EvaluateGuiderlvServerActivity extends Activity implements View.OnClickListener {
	private MyApplication myApplication;
	private ImageView evaluateservice_back;
	private TextView evaluateservice_contant;
	private TextView evaluateservice_evaluate;
	private RatingBar evaluateservice_ratingbar;
	private String tgid;
	private String ttid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_evaluateguiderlvserver);
		myApplication = (MyApplication) getApplication();
		Intent intent = this.getIntent();
		// Both ids are read once here; only tgid goes into the submitted statement.
		tgid = intent.getStringExtra("TGID");
		ttid = intent.getStringExtra("TTID");
		init();
		// 设置输入法不主动弹出
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	private void init() {
		evaluateservice_back = (ImageView) findViewById(R.id.evaluateservice_back);
		evaluateservice_contant = (TextView) findViewById(R.id.evaluateservice_contant);
		evaluateservice_evaluate = (TextView) findViewById(R.id.evaluateservice_evaluate);
		evaluateservice_ratingbar = (RatingBar) findViewById(R.id.evaluateservice_ratingbar);
		evaluateservice_back.setOnClickListener(this);
		evaluateservice_evaluate.setOnClickListener(this);
		// Five stars with a maximum of five, so the submitted score lies between 0 and 5.
		evaluateservice_ratingbar.setNumStars(5);
		evaluateservice_ratingbar.setMax(5);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluateservice_back:
			KeyBoardCancle();
			this.finish();
			break;
		case R.id.evaluateservice_evaluate:
			String s = evaluateservice_contant.getText().toString();
			// Empty text is rejected locally with a toast and nothing is sent.
			if (s != null && !s.isEmpty()) {
				getGuideAppointmentInformation(s);
			} else {
				Toast.makeText(this, "请输入评价内容", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void getGuideAppointmentInformation(final String info) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 转义单引号，防止参数内容破坏SQL语句
				String safeInfo = escapeSqlValue(info);
				// Every text argument passes through escapeSqlValue before it is placed between
				// single quotes. The rating is cast to int, which drops fractions, so 3.5 stars is
				// sent as 3.
				String[] sqlString = new String[] { "exec dbo.P_TGIssuePut '" + escapeSqlValue(tgid) + "','" + escapeSqlValue(myApplication.getUser_2().getmID()) + "','" + safeInfo + "','" + escapeSqlValue(myApplication.getUser_2().getmNickName()) + "','" + ((int) evaluateservice_ratingbar.getRating()) + "'" };
				WebserviceUtiler wb = new WebserviceUtiler(sqlString);
				String s = wb.upevaluationbitmapname(CustomSqlString.WEBDATABASE);
				// Any non-null reply counts as success. The result goes back as a message code
				// because the views may only be touched on the main thread.
				if (s != null) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			}
		}).start();
	}

	/**
	 * Doubles each single quote, so it's becomes it''s inside a quoted SQL literal; String.valueOf
	 * turns a null argument into the text null.
	 */
	private static String escapeSqlValue(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Created during field initialisation on the main thread, so messages posted from the worker
	 * are handled there; code 0 is success and code 1 is failure.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(EvaluateGuiderlvServerActivity.this, "评价成功", Toast.LENGTH_SHORT).show();
				KeyBoardCancle();
				finish();
				break;
			case 1:
				Toast.makeText(EvaluateGuiderlvServerActivity.this, "评价失败，请重新评价", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * 隐藏软键盘
	 */
	public void KeyBoardCancle() {
		// peekDecorView returns null before the window's view exists, and in that case nothing is
		// done.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
