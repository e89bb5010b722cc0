/*
 * Edits the current user's profile. onCreate fills the form from the application's user object,
 * and save builds an UPDATE for TouristBaseInfo and runs it on a worker thread. The Handler writes
 * the new values to that same object and the local database only after the server reports success.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.CanvasImageTask;

/**
 * 个人资料: 头像、账号、手机号; 修改昵称、性别、个性签名并保存到 TouristBaseInfo 与本地用户
 */
public class SubSetting extends Activity implements View.OnClickListener {

	private MyApplication myapp;
	private PersonalProfile pp;
	private EditText subsetting_nickname, subsetting_signature;
	private RadioButton subsetting_male, subsetting_female;

	/**
	 * Created on the main thread, so its messages are handled there. what 1 means the server
	 * accepted the update, and obj holds nickname, signature and sex in that order.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				String[] values = (String[]) msg.obj;
				pp.setmNickName(values[0]);
				pp.setmSignature(values[1]);
				pp.setmSex(values[2]);
				LocalDB db = myapp.getGlobalLocalDB();
				// The local database may be absent; the in-memory profile has already been updated
				// either way.
				if (db != null) {
					db.open();
					db.profileToDb(pp);
					db.close();
				}
				Toast.makeText(SubSetting.this, "修改成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(SubSetting.this, "修改失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_subsetting);
		myapp = (MyApplication) getApplication();
		pp = myapp.getUser_2();
		subsetting_nickname = (EditText) findViewById(R.id.subsetting_nickname);
		subsetting_signature = (EditText) findViewById(R.id.subsetting_signature);
		subsetting_male = (RadioButton) findViewById(R.id.subsetting_male);
		subsetting_female = (RadioButton) findViewById(R.id.subsetting_female);
		((TextView) findViewById(R.id.subsetting_id)).setText("ID：" + pp.getmID());
		((TextView) findViewById(R.id.subsetting_phone)).setText(pp.getmPhoneNumber());
		subsetting_nickname.setText(pp.getmNickName());
		subsetting_signature.setText(pp.getmSignature());
		// Any value other than 女, including null, shows as male.
		if ("女".equals(pp.getmSex())) {
			subsetting_female.setChecked(true);
		} else {
			subsetting_male.setChecked(true);
		}
		ImageView icon = (ImageView) findViewById(R.id.subsetting_icon);
		if (myapp.ping()) {
			// The avatar object is named from the user id, so id 42 gives photo-42.jpg.
			icon.setTag("http://photo-bucket.oss.example/photo-" + pp.getmID() + ".jpg");
			new CanvasImageTask().execute(icon);
		}
		findViewById(R.id.subsetting_back).setOnClickListener(this);
		findViewById(R.id.subsetting_save).setOnClickListener(this);
	}

	/**
	 * Doubles single quotes so a value stays inside its SQL literal, turning O'Neil into O''Neil;
	 * null becomes an empty string.
	 */
	private static String escapeSql(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.subsetting_back:
				finish();
				break;
			case R.id.subsetting_save:
				// The nickname is trimmed and must not be empty. The signature is sent untrimmed
				// and may be empty.
				final String nickname = subsetting_nickname.getText().toString().trim();
				if (nickname.length() < 1) {
					Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				final String signature = subsetting_signature.getText().toString();
				final String sex = subsetting_female.isChecked() ? "女" : "男";
				// TName is also set to the nickname. TID is written unquoted from the user id.
				final String sql = "UPDATE [ScenicAreasGuide].[dbo].[TouristBaseInfo] "
						+ "SET [Nickname] = '" + escapeSql(nickname)
						+ "',[Signature]='" + escapeSql(signature)
						+ "',[Sex]='" + escapeSql(sex)
						+ "',[TName]='" + escapeSql(nickname)
						+ "' where [TID]=" + pp.getmID();
				// The web service call runs off the main thread. The result and the submitted
				// values are posted back to the Handler.
				new Thread(new Runnable() {
					@Override
					public void run() {
						WebserviceUtiler webserviceUtiler = new WebserviceUtiler(new String[]{sql});
						handler.obtainMessage(webserviceUtiler.SubmiteStatus(CustomSqlString.WEBDATABASE) ? 1 : 0,
								new String[]{nickname, signature, sex}).sendToTarget();
					}
				}).start();
				break;
		}
	}
}
