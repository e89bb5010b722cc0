/*
 * Runs a password-reset screen in two stages on one layout: the user picks a country code and
 * enters a phone number and a verification code, then types a new password twice. Clicking next
 * builds a SELECT that matches phone and code and runs it on a worker thread through
 * WebserviceUtiler. The worker posts a message to the Handler, which on a match calls reNamePWD;
 * that method sends a SELECT plus UPDATE batch and, on success, opens FastLoginActivity. The
 * resend link clears the stored code through the SetData SOAP call and starts a one-second
 * countdown thread that shares count and b with the Handler, where all view changes from those
 * threads happen.
 */
package com.example.mytu2.SettingPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.util.concurrent.CountDownLatch;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class ForgetActivity extends Activity implements View.OnClickListener {

	ImageView back;
	Button next;
	private EditText phoneet;
	/**
	 * Password visibility state: 1 means both password boxes are masked and 2 means they show
	 * plain text; the pwd_status click listener flips it.
	 */
	int flag = 1;
	private EditText code_box;
	private EditText recode_box;
	TextView again;
	private EditText certification;
	private TextView pwd_status;
	/**
	 * Counted down once by a worker thread after it stores a positive tourist id in pp; the
	 * Handler awaits it before reNamePWD and before leaving the screen. The count starts at one
	 * and is not reset, so later awaits return at once.
	 */
	private CountDownLatch getmid = new CountDownLatch(1);
	private PersonalProfile pp;
	private TextView phzoneNumber;// 获得到国别编码

	/**
	 * Seconds left on the resend countdown; the countdown thread decrements it and the Handler
	 * prints it, while b keeps that thread looping until count reaches zero.
	 */
	int count = 60;
	boolean b = true;

	@Override
	@SuppressLint({ "NewApi", "InlinedApi" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 透明状态栏
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		// 透明化结束

		// 去除标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 先写这个，再写setcontent

		super.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.forget1);

		back = (ImageView) findViewById(R.id.forget1_back);
		phoneet = (EditText) findViewById(R.id.forget1_phone);
		certification = (EditText) findViewById(R.id.certification_code);
		again = (TextView) findViewById(R.id.send_again);
		next = (Button) findViewById(R.id.forget_next_page);
		code_box = (EditText) findViewById(R.id.forget2_acquire_code);
		recode_box = (EditText) findViewById(R.id.forget2_reacquire_code);
		pwd_status = (TextView) findViewById(R.id.pwd_status);
		phzoneNumber = (TextView) findViewById(R.id.phzoneNumber);
		phzoneNumber.setOnClickListener(this);

		// flag starts at 1, so this applies the masked input type when the screen is created.
		if (flag == 1) {
			pwd_status.setText("显示密码");
			code_box.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			recode_box.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			pwd_status.setText("隐藏密码");
			code_box.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			recode_box.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		}

		pwd_status.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (flag == 1) {
					flag = 2;
					pwd_status.setText("隐藏密码");
					code_box.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					recode_box.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					pwd_status.setText("显示密码");
					flag = 1;
					code_box.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					recode_box.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}

			}
		});

		pp = new PersonalProfile();
		back.setOnClickListener(this);
		again.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.phzoneNumber:// 选择国别码
			Intent fastIntent = new Intent(ForgetActivity.this,
					NationCode.class);
			// The request code 11111 is matched in onActivityResult to pick up the chosen country
			// code.
			startActivityForResult(fastIntent, 11111);
			break;
		case R.id.forget1_back:
			finish();
			break;
		case R.id.send_again:
			// Disables resend and clears the stored code on the server, then restarts the
			// countdown; count and b are reset before numbercount so the new thread runs a full 60
			// ticks.
			again.setEnabled(false);
			registerWithPhoneNumber(phoneet.getText().toString());
			count = 60;
			b = true;
			numbercount();
			break;
		case R.id.forget_next_page:
			if (phoneet.getText().toString().length() == 0) {
				Toast.makeText(ForgetActivity.this, "号码不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			} else if (phoneet.getText().toString().length() != 11 && phzoneNumber.getText().toString().contains("86")) {

				// The 11-digit rule applies only when the country code text contains 86; otherwise
				// any non-empty length is accepted, e.g. a 10-digit number passes when the zone
				// text lacks 86.
				Toast.makeText(ForgetActivity.this, "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				return;

			} else if (certification.getText().toString().length() == 0) {
				Toast.makeText(ForgetActivity.this,
						getResources().getString(R.string.qingshuruyanzhengma),
						Toast.LENGTH_SHORT).show();
				return;
			} else if (certification.getText().toString().length() > 0) {

				// Kept in a field so reNamePWD can scope its UPDATE to the same phone and code
				// pair.
				CerCode = certification.getText().toString();
				// 开始验证验证码是否正确
				final String sqlCityList[] = {
						"SELECT [Tid],[IsEffective] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
								+ escapeSql(phoneet.getText().toString())
								+ "' and [CheckCode]='"
								+ escapeSql(CerCode)
								+ "' order by [RegistrateTime] desc", };

				// The lookup runs off the main thread; a positive result from GetTouristID is
				// taken as the matched tourist id and leads to message 2, anything else to message
				// 3.
				new Thread(new Runnable() {
					public void run() {
						Log.e("asddddddddd", sqlCityList[0]);
						WebserviceUtiler webGetCity = new WebserviceUtiler(
								sqlCityList);
						int m = webGetCity
								.GetTouristID(CustomSqlString.WEBDATABASE);
						if (m > 0) {
							pp.setmID(m);
							Log.i("切换注册页面2", "用户的ID***" + m);
							pp.setmPhoneNumber(phoneet.getText().toString());
							getmid.countDown();
							handler.sendEmptyMessage(2);
						} else {
							handler.sendEmptyMessage(3);

						}
					}
				}).start();
			}
			break;
		}

	}

	// 重置密码
	private void reNamePWD() {
		// 开始验证密码
		// 1.先验证密码长度超过5位且两次输入一致
		if (code_box.getText().toString().length() > 5
				&& code_box.getText().toString()
						.equals(recode_box.getText().toString())) {
			// Passwords must be at least six characters (length above 5) and equal; e.g. "abc123"
			// typed twice passes, while "abc12" fails.
			CODE = code_box.getText().toString();
			// The batch repeats the code check as its SELECT, so the worker still gets a tourist
			// id only when phone and code match, and the UPDATE sets the password for that same
			// pair.
			final String sqlCityList[] = {
					"SELECT [Tid],[IsEffective] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
							+ escapeSql(phoneet.getText().toString())
							+ "' and [CheckCode]='"
							+ escapeSql(CerCode)
							+ "' order by [RegistrateTime] desc"
							+ "; UPDATE [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] set [Password] ='"
							+ escapeSql(CODE)
							+ "' WHERE [MobilePhone] ='"
							+ escapeSql(phoneet.getText().toString())
							+ "' and [CheckCode]='" + escapeSql(CerCode) + "'" };
			// The spinner is cancelled by the Handler on message 4 or 5.
			showdialog();
			new Thread(new Runnable() {
				public void run() {
					WebserviceUtiler webGetCity = new WebserviceUtiler(
							sqlCityList);
					int m = webGetCity
							.GetTouristID(CustomSqlString.WEBDATABASE);
					if (m > 0) {
						pp.setmID(m);
						Log.i("切换注册页面2", "用户的ID***" + m);
						pp.setmPassword(CODE);
						pp.setmPhoneNumber(phoneet.getText().toString());
						getmid.countDown();
						handler.sendEmptyMessage(4);
					} else {
						handler.sendEmptyMessage(5);

					}
				}
			}).start();
		} else if (!code_box.getText().toString()
				.equals(recode_box.getText().toString())) {
			// Mismatch is tested before length, so two different short entries show only the
			// mismatch toast; both error branches clear both boxes.
			Toast.makeText(ForgetActivity.this, "两次密码输入不一致",
					Toast.LENGTH_SHORT).show();
			code_box.setText("");
			recode_box.setText("");
		} else if (code_box.getText().toString().length() <= 5) {
			Toast.makeText(ForgetActivity.this, "密码长度不足5位，请重新输入",
					Toast.LENGTH_SHORT).show();
			code_box.setText("");
			recode_box.setText("");
		}
	}

	// 转义单引号，避免拼接SQL时被注入
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	private String CODE;
	private String CerCode;

	/**
	 * Runs on the main thread and is where results from the worker and countdown threads reach the
	 * views. Codes: 0 countdown tick, 1 countdown done, 2 code verified, 3 code rejected, 4
	 * password changed, 5 update or code clearing failed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				again.setEnabled(false);
				again.setText(count + "秒");
				break;
			case 1:
				again.setEnabled(true);
				again.setText("重发");
				break;
			case 2:
				try {
					if (pd != null && pd.isShowing()) {
						pd.cancel();
					}

					// The worker counted the latch down before posting message 2, so this await
					// returns without blocking the main thread.
					getmid.await();

					reNamePWD();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} // 等待查询线程取得用户ID

				break;
			case 3:
				if (pd != null && pd.isShowing()) {
					pd.cancel();
				}
				Toast.makeText(ForgetActivity.this, "验证码输入错误",
						Toast.LENGTH_SHORT).show();
				break;
			case 4:
				if (pd != null && pd.isShowing()) {
					pd.cancel();
				}
				Toast.makeText(ForgetActivity.this, "密码修改成功！",
						Toast.LENGTH_SHORT).show();
				try {
					getmid.await();

					// After a successful reset the user goes to the quick-login screen and this
					// screen is closed.
					Intent intent3 = new Intent(ForgetActivity.this,
							FastLoginActivity.class);
					startActivity(intent3);
					finish();

				} catch (InterruptedException e) {
					e.printStackTrace();
				} // 等待查询线程取得用户ID
				break;
			case 5:
				if (pd != null && pd.isShowing()) {
					pd.cancel();
				}
				Toast.makeText(ForgetActivity.this, "修改失败", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		};
	};
	/**
	 * Set by showdialog and null until a reset is attempted, hence the null checks before each
	 * cancel.
	 */
	ProgressDialog pd;

	// 获取国家编码
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 11111:
			// Only result code 2 carries the chosen code in the nationcode extra; other results
			// leave the zone text as it was.
			if (requestCode == 11111 && resultCode == 2) {
				String fastpp = data.getStringExtra("nationcode");
				phzoneNumber.setText(fastpp);
			}
			break;
		}
	}

	private void numbercount() {
		new Thread(new Runnable() {
			public void run() {
				// Loops while b is true. Starting from 60 it posts 0 sixty times, showing 59 down
				// to 0 seconds, then sets b false and posts 1 to re-enable resend; exceptions from
				// sleep are swallowed and the loop goes on.
				while (b) {
					try {
						if (count > 0) {
							Thread.sleep(1000);
							--count;
							handler.sendEmptyMessage(0);
						} else {
							b = false;
							handler.sendEmptyMessage(1);
						}

					} catch (Exception e) {
					}
				}
			}
		}).start();
	}

	// 在后台清空该手机号的验证码
	public void registerWithPhoneNumber(final String pp) {

		// Sets CheckCode to null for the number currently in the phone field, so a code issued
		// before the resend no longer matches the verification query.
		final String sql = String
				.format("%s", "update dbo.TouristRegistrateInfo set CheckCode=null where mobilephone='"
						+ escapeSql(phoneet.getText().toString()) + "'");

		new Thread(new Runnable() {
			public void run() {
				// setData reports failure as text starting with ERR:, which maps to message 5 and
				// its failure toast.
				if (setData(sql).startsWith("ERR:")) {
					handler.sendEmptyMessage(5);
				}
			}
		}).start();
	}

	/**
	 * Sends the SQL to the SetData operation of the service at MyApplication.ipnow and returns the
	 * response text; any exception, including one from a null response, comes back as ERR: plus
	 * its message instead of being thrown.
	 */
	private String setData(String para) {
		try {
			SoapObject request1 = new SoapObject("http://www.service.example/",
					"SetData");
			request1.addProperty("str", para);

			SoapSerializationEnvelope envelope1 = new SoapSerializationEnvelope(
					110);
			// dotNet makes ksoap2 encode the request the way an ASP.NET .asmx service expects.
			envelope1.dotNet = true;
			envelope1.setOutputSoapObject(request1);

			HttpTransportSE httpTransportsE1 = new HttpTransportSE(
					MyApplication.ipnow + "/LHWebServiceJQ/Service.asmx");

			httpTransportsE1.call("http://www.service.example/SetData", envelope1);

			Object result1 = envelope1.getResponse();
			Log.i("写入手机号码", "ERR:" + result1.toString());

			return result1.toString();
		} catch (Exception e) {
			Log.i("写入手机号码2", "ERR:" + e.getMessage());
			return "ERR:" + e.getMessage();
		}
	}

	private void showdialog() {
		// Each call makes a fresh dialog and replaces pd, so the Handler cancels only the latest
		// one.
		this.pd = new ProgressDialog(this);
		pd.setTitle("loading");
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("please wait,please~~");
		pd.show();
	}
}
