/*
 * Shows the news screen without a title bar and closes it when the back image is tapped.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.example.mytu2.R;

public class MyNewsActivity extends Activity implements View.OnClickListener{
	private ImageView mynews_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		// requestWindowFeature must be called before setContentView, so the layout is set second.
		setContentView(R.layout.activity_mynews);
		init();
	}

	private void init() {
		mynews_back = (ImageView) this.findViewById(R.id.mynews_back);
		mynews_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back image is the only view given this listener.
		case R.id.mynews_back:
			this.finish();
			break;

		default:
			break;
		}
	}
}
