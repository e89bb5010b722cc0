/*
 * Shows one web article full-screen. The header shows the passed title, the back button only
 * finishes this activity, and a WebView with JavaScript turned on loads the passed address.
 */
package com.example.mytu2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 攻略文章: extra "title" 为标题, "weburl" 为网页地址
 */
public class CityRaidersWebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.screen_web);
		((TextView) findViewById(R.id.web_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView web = (WebView) findViewById(R.id.web_content);
		web.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing the
		// URL to an outside browser.
		web.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra("weburl");
		// With no URL the page stays blank, but the title and the back button still work.
		if (url != null) {
			web.loadUrl(url);
		}
	}
}
