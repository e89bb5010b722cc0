/*
 * Shows a notice screen with a translucent status bar; its three text lines come from the CONTENT
 * extra of the launching intent, split on semicolons, and tapping either the dialog view or
 * tv_notice2 closes the activity.
 */
package com.example.mytu2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;

public class NoticeDialogActivity extends Activity {
	private MyApplication myapp;
	private TextView dialog,tv_notice_content1,tv_notice_content2,tv_notice_content3,tv_notice2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent flag and the no-title request are both applied before setContentView,
		// which requestWindowFeature needs in order to take effect.
		Window window = getWindow();
		// Translucent status bar
		window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
		        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_notice_dialog);
		myapp=(MyApplication) getApplication();
		ImageView activity_image=(ImageView) findViewById(R.id.activity_image);
		dialog=(TextView) findViewById(R.id.dialog);
		tv_notice_content1=(TextView) findViewById(R.id.tv_notice_content1);
		tv_notice_content2=(TextView) findViewById(R.id.tv_notice_content2);
		tv_notice_content3=(TextView) findViewById(R.id.tv_notice_content3);
		tv_notice2=(TextView) findViewById(R.id.tv_notice2);
		Intent i=getIntent();
		String content=i.getStringExtra("CONTENT");
		// CONTENT must be present and hold at least three semicolon-separated parts, e.g. "a;b;c"
		// fills the three lines in order; fewer parts make the indexing below throw, and parts
		// after the third are ignored.
		String strarry[]=content.split(";");
		tv_notice_content1.setText(strarry[0]);
		tv_notice_content2.setText(strarry[1]);
		tv_notice_content3.setText(strarry[2]);
		StatusBarUtil.setTranslucentForImageView(this, 0, activity_image);
		tv_notice2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NoticeDialogActivity.this.finish();
			}
		});
		dialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NoticeDialogActivity.this.finish();
			}
		});
	}

}
