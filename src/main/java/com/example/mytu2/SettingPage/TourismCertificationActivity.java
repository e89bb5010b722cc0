/*
 * Collects a guide application form and fills city, service city, language, level and car model
 * from picker screens. It then builds one stored-procedure call from the form and sends it through
 * the web service on a worker thread. Each picker is told which result code to return, and
 * onActivityResult accepts a result only when that code matches its request code. The Handler
 * reports the outcome on the main thread and closes the screen on success.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tourguide.DestinationActivity;

/**
 * 导游认证申请: 填写导游资料, 以 P_TGBaseInfoRegister 提交 (与导游资料编辑相同的参数), 之后等待审核
 */
public class TourismCertificationActivity extends Activity implements View.OnClickListener {

	private MyApplication myapp;
	private EditText cert_name, cert_age, cert_idnum, cert_nation, cert_years, cert_price, cert_carprice;
	private RadioButton cert_female;
	private TextView cert_city, cert_servicecity, cert_language, cert_level, cert_carmodel;
	/**
	 * The zero-based level index sent to the server; it stays 0 until a level is picked.
	 */
	private String level = "0";

	/**
	 * what 1 means the call returned non-empty text. Anything else, including an exception,
	 * arrives as 0.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(TourismCertificationActivity.this, "提交成功，请等待审核", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(TourismCertificationActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_certification);
		myapp = (MyApplication) getApplication();
		cert_name = (EditText) findViewById(R.id.cert_name);
		cert_age = (EditText) findViewById(R.id.cert_age);
		cert_idnum = (EditText) findViewById(R.id.cert_idnum);
		cert_nation = (EditText) findViewById(R.id.cert_nation);
		cert_years = (EditText) findViewById(R.id.cert_years);
		cert_price = (EditText) findViewById(R.id.cert_price);
		cert_carprice = (EditText) findViewById(R.id.cert_carprice);
		cert_female = (RadioButton) findViewById(R.id.cert_female);
		cert_city = (TextView) findViewById(R.id.cert_city);
		cert_servicecity = (TextView) findViewById(R.id.cert_servicecity);
		cert_language = (TextView) findViewById(R.id.cert_language);
		cert_level = (TextView) findViewById(R.id.cert_level);
		cert_carmodel = (TextView) findViewById(R.id.cert_carmodel);
		cert_city.setOnClickListener(this);
		cert_servicecity.setOnClickListener(this);
		cert_language.setOnClickListener(this);
		cert_level.setOnClickListener(this);
		cert_carmodel.setOnClickListener(this);
		findViewById(R.id.cert_back).setOnClickListener(this);
		findViewById(R.id.cert_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.cert_back:
				finish();
				break;
			// The pairs in use, as request code/result code, are city 14/13, service city 16/15,
			// language 7/8, level 6/1 (1 is fixed by TourLevelActivity) and car model 31/21.
			case R.id.cert_city:
				intent = new Intent(this, DestinationActivity.class);
				intent.putExtra("resultCode", 13);
				startActivityForResult(intent, 14);
				break;
			case R.id.cert_servicecity:
				intent = new Intent(this, DestinationActivity.class);
				intent.putExtra("resultCode", 15);
				startActivityForResult(intent, 16);
				break;
			case R.id.cert_language:
				intent = new Intent(this, LanguageResultActivity.class);
				intent.putExtra("resultCode", 8);
				startActivityForResult(intent, 7);
				break;
			case R.id.cert_level:
				startActivityForResult(new Intent(this, TourLevelActivity.class), 6);
				break;
			case R.id.cert_carmodel:
				intent = new Intent(this, CarTypeResultActivity.class);
				intent.putExtra("resultCode", 21);
				startActivityForResult(intent, 31);
				break;
			case R.id.cert_submit:
				submit();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker may return no data, and the field then keeps its current text.
		if (data == null) {
			return;
		}
		if (resultCode == 13 && requestCode == 14) {
			cert_city.setText(data.getStringExtra("city"));
		} else if (resultCode == 15 && requestCode == 16) {
			cert_servicecity.setText(data.getStringExtra("city"));
		} else if (resultCode == 8 && requestCode == 7) {
			cert_language.setText(data.getStringExtra("type"));
		} else if (resultCode == 21 && requestCode == 31) {
			cert_carmodel.setText(data.getStringExtra("type"));
		} else if (resultCode == 1 && requestCode == 6) {
			// The picker returns 1 to 3. For example, 2 gives index 1, so the label reads 中级 and
			// level becomes 1.
			String l = data.getStringExtra("LEVEL");
			String[] names = {"初级", "中级", "高级"};
			int i = Integer.parseInt(l) - 1;
			level = String.valueOf(i);
			cert_level.setText(names[i]);
		}
	}

	/**
	 * Doubles single quotes so each value stays inside its quoted argument; null becomes an empty
	 * string.
	 */
	private static String escapeSql(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

	/**
	 * Only the name and the ID number are required. Every other field is sent as typed, even if
	 * empty.
	 */
	private void submit() {
		String name = cert_name.getText().toString().trim();
		String idnum = cert_idnum.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idnum)) {
			Toast.makeText(this, "请填写姓名和证件号码", Toast.LENGTH_SHORT).show();
			return;
		}
		// The arguments go in this order: user id, name, sex, age, years, car model, car price,
		// level, city, language, two empty values and 0, nationality, service city, photo URL,
		// price, ID number.
		final String[] sql = {"exec dbo.P_TGBaseInfoRegister'" + myapp.getUser_2().getmID() + "','"
				+ escapeSql(name) + "','"
				+ (cert_female.isChecked() ? "女" : "男") + "','"
				+ escapeSql(cert_age.getText().toString()) + "','"
				+ escapeSql(cert_years.getText().toString()) + "','"
				+ escapeSql(cert_carmodel.getText().toString()) + "','"
				+ escapeSql(cert_carprice.getText().toString()) + "','"
				+ level + "','"
				+ escapeSql(cert_city.getText().toString()) + "','"
				+ escapeSql(cert_language.getText().toString()) + "','','','0','"
				+ escapeSql(cert_nation.getText().toString()) + "','"
				+ escapeSql(cert_servicecity.getText().toString()) + "','"
				+ "http://photo-bucket.oss.example/photo-" + myapp.getUser_2().getmID() + ".jpg','" // 导游照片: 用户头像的地址, 同 SettingActivity
				+ escapeSql(cert_price.getText().toString()) + "','"
				+ escapeSql(idnum) + "'"};
		// The web service call stays off the main thread, and only the Handler touches the UI.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Object a = new WebserviceUtiler(sql).getWebServicesReturner("http://www.tourguide-service.example/", "GetXmlData", 1,
							CustomSqlString.WEBDATABASE, new String[]{"str"});
					// A null or empty return counts as failure.
					handler.sendEmptyMessage(a != null && !a.equals("") ? 1 : 0);
				} catch (Exception e) {
					handler.sendEmptyMessage(0);
				}
			}
		}).start();
	}
}
