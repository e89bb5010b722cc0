/*
 * Shows the second step of a password reset for a phone number and verification code passed in the
 * starting intent, where the user types the new password twice and can use a checkbox to show or
 * mask it. On next, matching passwords of six or more characters go out as a SELECT plus UPDATE
 * batch through WebserviceUtiler on a worker thread. The Handler then either opens
 * FastLoginActivity and finishes, or shows a failure toast. The worker stores the tourist id and
 * new password in pp and counts down the getmid latch before posting success.
 */
package com.example.mytu2.SettingPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.util.concurrent.CountDownLatch;

public class ForgetnextActivity extends Activity {

	private ImageView back;
	private Button next;
	private CheckBox checkBox;
	private String checkcode;
	private String phonenumber;
	private EditText code_box;
	private EditText recode_box;
	private TextView phone;
	private PersonalProfile pp;
	/**
	 * Counted down by the worker after a positive tourist id is stored; the Handler awaits it on
	 * message 2, which returns at once because the countdown comes before the post.
	 */
	private CountDownLatch getmid = new CountDownLatch(1);

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 透明化结束
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.forget2);

		// 获取相应控件
		Intent intent = getIntent();
		// Both extras feed the SQL; if one is missing, escapeSql passes null through and string
		// concatenation writes the word null into the query.
		phonenumber = intent.getStringExtra("PHONE");
		checkcode = intent.getStringExtra("checkcode");
		intent.getIntExtra("Tid", 0);
		pp = new PersonalProfile();

		next = (Button) findViewById(R.id.forget2_next_page);
		back = (ImageView) findViewById(R.id.forget2_back);
		phone = (TextView) findViewById(R.id.forget2_phone);
		phone.setText(phonenumber);
		code_box = (EditText) findViewById(R.id.forget2_acquire_code);
		recode_box = (EditText) findViewById(R.id.forget2_reacquire_code);
		checkBox = (CheckBox) findViewById(R.id.showpassword);

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// When checked, the passwords show as plain text through
				// HideReturnsTransformationMethod; unchecking masks them again.
				if (arg1 == true) {
					code_box.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
					recode_box
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					code_box.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
					recode_box
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
			}

		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 开始验证密码
				// 1.先验证密码长度超过5位且两次输入一致
				if (code_box.getText().toString().length() > 5
						&& code_box.getText().toString()
								.equals(recode_box.getText().toString())) {
					// Accepted only when the password is longer than 5 characters and both boxes
					// match, e.g. "secret1" typed twice; a mismatch is reported before a short
					// length, and either error clears both boxes.
					CODE = code_box.getText().toString();

					// The SELECT finds the tourist id for the phone and code pair and the UPDATE
					// sets the new password for that same pair, so a wrong code yields no id and
					// leads to message 3.
					final String sqlCityList[] = {
							"SELECT [Tid],[IsEffective] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
									+ escapeSql(phonenumber)
									+ "' and [CheckCode]='"
									+ escapeSql(checkcode)
									+ "' order by [RegistrateTime] desc"
									+ "; UPDATE [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] set [Password] ='"
									+ escapeSql(CODE)
									+ "' WHERE [MobilePhone] ='"
									+ escapeSql(phonenumber)
									+ "' and [CheckCode]='" + escapeSql(checkcode) + "'" };
					showdialog();

					new Thread(new Runnable() {
						public void run() {
							WebserviceUtiler webGetCity = new WebserviceUtiler(
									sqlCityList);
							int m = webGetCity
									.GetTouristID(CustomSqlString.WEBDATABASE);

							// A positive id from GetTouristID counts as success; zero or below
							// leads to the failure toast.
							if (m > 0) {
								pp.setmID(m);
								Log.i("切换注册页面2", "用户的ID***" + m);
								pp.setmPassword(CODE);
								pp.setmPhoneNumber(phonenumber);
								getmid.countDown();
								handler.sendEmptyMessage(2);
							} else {
								handler.sendEmptyMessage(3);

							}
						}
					}).start();
				} else if (!code_box.getText().toString()
						.equals(recode_box.getText().toString())) {
					Toast.makeText(ForgetnextActivity.this, "两次密码输入不一致",
							Toast.LENGTH_SHORT).show();
					code_box.setText("");
					recode_box.setText("");
				} else if (code_box.getText().toString().length() <= 5) {
					Toast.makeText(ForgetnextActivity.this, "密码长度不足5位，请重新输入",
							Toast.LENGTH_SHORT).show();
					code_box.setText("");
					recode_box.setText("");
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	// 转义单引号，避免拼接SQL时被注入
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private String CODE;

	/**
	 * Handles only 2 (success, which leaves for the login screen) and 3 (failure); both cancel the
	 * spinner shown by showdialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (pd != null && pd.isShowing()) {
					pd.cancel();
				}

				try {
					getmid.await();

					Intent intent3 = new Intent(ForgetnextActivity.this,
							FastLoginActivity.class);
					startActivity(intent3);
					finish();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} // 等待查询线程取得用户ID

				break;
			case 3:
				if (pd != null && pd.isShowing()) {
					pd.cancel();
				}

				Toast.makeText(ForgetnextActivity.this, "修改失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	ProgressDialog pd;

	/**
	 * Replaces pd with a new spinner on each attempt, so the Handler cancels the latest one.
	 */
	private void showdialog() {
		this.pd = new ProgressDialog(this);
		pd.setTitle("loading");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("please wait,please~~");
		pd.show();
	}
}
