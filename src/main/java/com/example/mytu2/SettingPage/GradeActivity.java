/*
 * Shows the grade screen. The name comes from the application's current user and the level from
 * shared preferences. The avatar is fetched only when an object name was passed and the network
 * check passes.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.tools.CanvasImageTask;

/**
 * 我的等级: 头像 (extra "uploadObject" 为头像对象名)、昵称与设置页保存的等级 (dengjiinfo/dengji)
 */
public class GradeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_grade);
		MyApplication myapp = (MyApplication) getApplication();
		findViewById(R.id.grade_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A null nickname falls back to the guest label.
		String nickname = myapp.getUser_2().getmNickName();
		((TextView) findViewById(R.id.grade_name)).setText(nickname == null ? "游客" : nickname);
		// With no saved preference, the level shows as Lv.0.
		String dengji = getSharedPreferences("dengjiinfo", MODE_PRIVATE).getString("dengji", "0");
		((TextView) findViewById(R.id.grade_level)).setText("Lv." + dengji);
		ImageView icon = (ImageView) findViewById(R.id.grade_icon);
		String uploadObject = getIntent().getStringExtra("uploadObject");
		if (uploadObject != null && myapp.ping()) {
			// The avatar URL travels in the view's tag to CanvasImageTask, which runs with the
			// view itself.
			icon.setTag("http://photo-bucket.oss.example/" + uploadObject);
			new CanvasImageTask().execute(icon);
		}
	}
}
