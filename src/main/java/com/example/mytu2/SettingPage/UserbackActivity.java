/*
 * Sends user feedback. The text, the user's id and nickname, and the application's last known
 * position are inserted as one row through the web service on a worker thread, and the Handler
 * reports the result on the main thread.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

/**
 * 意见反馈: 写入游客反馈表 TouristIssue (与景区反馈同表, 不属于某个景区, IType 为 "意见反馈")
 */
public class UserbackActivity extends Activity implements View.OnClickListener {

	private EditText userback_text;
	private MyApplication myapp;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(UserbackActivity.this, "反馈成功，谢谢您的意见", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// On failure the send button, disabled while the request ran, is enabled again so
				// the user can retry.
				findViewById(R.id.userback_send).setEnabled(true);
				Toast.makeText(UserbackActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_userback);
		myapp = (MyApplication) getApplication();
		userback_text = (EditText) findViewById(R.id.userback_text);
		findViewById(R.id.userback_back).setOnClickListener(this);
		findViewById(R.id.userback_send).setOnClickListener(this);
	}

	/**
	 * Doubles single quotes so the text stays inside its SQL literal; null becomes an empty
	 * string.
	 */
	private static String escapeSql(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.userback_back:
				finish();
				break;
			case R.id.userback_send:
				final String text = userback_text.getText().toString().trim();
				// The text is trimmed first, so input made only of whitespace is rejected.
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(this, "反馈内容为空，请填写", Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabled before the thread starts, so a second tap cannot send the same feedback
				// twice.
				v.setEnabled(false);
				// Empty AID and AreaName mean the row is not tied to an area. ITime comes from the
				// database server's clock, both open flags are 0, and longitude, latitude and
				// elevation come from the application.
				final String sql = "INSERT INTO  [ScenicAreasGuide].[dbo].[TouristIssue]"
						+ "(AID,TID,IType,IInfo,ITime,IsPhoneOpen,IsPositionOpen,ILNG,ILAT,IElevation,AreaName,UserName)"
						+ " VALUES ('','" + myapp.getUser_2().getmID() + "','意见反馈','" + escapeSql(text) + "',getdate(),'0','0','"
						+ escapeSql(myapp.getMylongtitude()) + "','" + escapeSql(myapp.getMylatitude()) + "','" + myapp.getUp_h() + "','','"
						+ escapeSql(myapp.getUser_2().getmNickName()) + "')";
				new Thread(new Runnable() {
					@Override
					public void run() {
						WebserviceUtiler webserviceUtiler = new WebserviceUtiler(new String[]{sql});
						handler.sendEmptyMessage(webserviceUtiler.SubmiteStatus(CustomSqlString.WEBDATABASE) ? 1 : 0);
					}
				}).start();
				break;
		}
	}
}
