/*
 * Lets a logged-in user rate a scenic area from one to five stars, add a text review, and store
 * both as an SQL insert sent through WebserviceUtiler. onCreate reads the area ID from the intent,
 * fills in the user's nickname and icon, and disables submit when the user ID is not positive.
 * Submit shows a progress dialog and runs the insert on a worker thread, which stores the result
 * in areaDataList and posts message 0. The handler, on the main thread, then closes the dialog and
 * reports the result.
 */
package com.example.mytu2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.ContactsButton.CanvasImageTask;
import com.example.mytu2.PicCache.RoundImageView;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.sql.Date;
import java.text.SimpleDateFormat;

@SuppressLint("SimpleDateFormat")
public class PingjiaActivity extends Activity implements View.OnClickListener {
	RoundImageView icon;// 图标
	MyApplication myapp;
	/**
	 * Result of the last insert; the worker thread writes it before posting message 0, and only
	 * the handler reads it, after that message arrives.
	 */
	private boolean areaDataList;
	private String sid;
	private TextView fenshu, nickname;// 评分文本框，昵称文本框
	RatingBar ratingBar;// 评分条
	TextView submit;// 提交
	ProgressDialog dialog;
	EditText pingjiaet;
	ImageView backactivity;

	// 处理数据库访问返回的handler
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// On success the activity finishes; on failure it stays open so the user can
				// submit again.
				if (areaDataList) {
					Toast.makeText(PingjiaActivity.this, "评价成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(PingjiaActivity.this, "评价失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = getWindow();
		// Translucent status bar
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pingjia);
		Intent intent = getIntent();
		sid = intent.getStringExtra("SCENCE_ID");
		intent.getStringExtra("SCENCE_NAME");
		fenshu = (TextView) findViewById(R.id.ratingbar_fenshu);
		nickname = (TextView) findViewById(R.id.pingjia_nickname);
		icon = (RoundImageView) findViewById(R.id.pingjia_icon);
		backactivity = (ImageView) findViewById(R.id.pingjia_back);
		backactivity.setOnClickListener(this);
		ratingBar = (RatingBar) findViewById(R.id.ratingbarId);
		submit = (TextView) findViewById(R.id.pingjia_submit);
		submit.setOnClickListener(this);
		pingjiaet = (EditText) findViewById(R.id.pingjiaet);
		// 得到应用程序实例
		myapp = (MyApplication) getApplication();

		// The icon is tagged with an address built from the user ID before CanvasImageTask
		// receives it.
		icon.setTag("http://photos.example/photo-"
				+ myapp.getUser_2().getmID() + ".jpg");
		new CanvasImageTask().execute(icon);
		if (myapp.getUser_2().getmID() > 0) {
			submit.setEnabled(true);
		} else {
			Toast.makeText(this, "请登录后在进行评价", Toast.LENGTH_SHORT).show();
			submit.setEnabled(false);
		}
		ratingBar.setNumStars(5);
		// The listener is attached before setRating(5), so the change from the default rating also
		// fills the score text.
		ratingBar.setOnRatingBarChangeListener(rbLis);
		ratingBar.setRating(5);
		nickname.setText(myapp.getUser_2().getmNickName());

	}

	// 当评分条改变时，更新评分数的文本框
	private RatingBar.OnRatingBarChangeListener rbLis = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			fenshu.setText(String.valueOf(ratingBar.getRating()));
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingjia_back:
			finish();
			break;
		case R.id.pingjia_submit:
			insertdata();
			break;
		default:
			break;
		}
	}

	/**
	 * 在后台线程中将评价插入数据库，完成后通知handler
	 */
	private void insertdata() {
		dialog = new ProgressDialog(this);
		dialog.setMessage("正在提交评价");
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date curDate = new Date(System.currentTimeMillis());
				String dateString = formatter.format(curDate);
				// 转义单引号，防止SQL注入
				String safeSid = sid == null ? null : sid.replace("'", "''");
				// Single quotes are doubled so each value stays inside its quoted SQL literal,
				// e.g. it's becomes it''s.
				String safeReview = pingjiaet.getText().toString().replace("'", "''");
				String[] sqlString1 = new String[] { "insert into "
							+ "[ScenicAreasGuide].[dbo].[TouristReview]"
							+ " ([TID],[RelatedD],[ReviewType],[ReviewInfo],"
							+ "[ReviewTime],[ReviewLevel]) values ( "
							+ myapp.getUser_2().getmID() + ",'" + safeSid + "','景区','"
							+ safeReview + "','" + dateString
							+ "','"
							+ fenshu.getText().toString().substring(0, 1) + "')" };
				WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
				areaDataList = wb.insertdata(CustomSqlString.WEBDATABASE);
				handler.sendEmptyMessage(0);
			}

		}).start();
	};
}
