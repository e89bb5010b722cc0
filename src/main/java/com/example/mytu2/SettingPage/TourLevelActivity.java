/*
 * Tapping a level row closes the screen with result code 1 and the chosen value. The back button
 * closes it with no result set.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.mytu2.R;

/**
 * 导游级别选择: 返回结果码 1 与 "LEVEL" ("1" 初级, "2" 中级, "3" 高级)
 */
public class TourLevelActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_tour_level);
		findViewById(R.id.level_back).setOnClickListener(this);
		findViewById(R.id.level_1).setOnClickListener(this);
		findViewById(R.id.level_2).setOnClickListener(this);
		findViewById(R.id.level_3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String level = null;
		switch (v.getId()) {
			case R.id.level_1:
				level = "1";
				break;
			case R.id.level_2:
				level = "2";
				break;
			case R.id.level_3:
				level = "3";
				break;
		}
		// Back leaves level null, so no result is set and the caller receives the default
		// cancelled code with null data.
		if (level != null) {
			Intent data = new Intent();
			data.putExtra("LEVEL", level);
			// Result code 1 is the code TourismCertificationActivity checks, together with its
			// request code 6.
			setResult(1, data);
		}
		finish();
	}
}
