/*
 * Lets the user edit one text value and hands it back to the caller. onCreate reads content, title
 * and resultcode from the Intent; saving returns the text under the extra contented with that
 * result code, while the back view closes without setting a result. Both close paths hide the soft
 * keyboard first.
 */
package com.example.mytu2.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;

public class EditTextActivity extends Activity {

	private TextView save_ed,ed_title;
	private EditText ed_bianji;
	private ImageView x_clear,ed_back;
	/**
	 * Result code chosen by the caller; without the extra it is -1, the value of
	 * Activity.RESULT_OK.
	 */
	int resultcode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Translucent status and navigation bars are only available from KitKat on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
	          getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
	          getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
	    }  
		setContentView(R.layout.activity_edit_text);
		Intent i = getIntent();
		String content = i.getStringExtra("content");
		String title = i.getStringExtra("title");
		resultcode = i.getIntExtra("resultcode", -1);
		ed_bianji = (EditText)findViewById(R.id.ed_bianji);
		// title must be present, since equals is called on it; a title of QQ or 微信 switches the
		// field to numeric input.
		if(title.equals("QQ")||title.equals("微信")){
			ed_bianji.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		ed_bianji.setText(content);
		x_clear = (ImageView) findViewById(R.id.x_clear);
		ed_back = (ImageView) findViewById(R.id.ed_back);
		save_ed = (TextView) findViewById(R.id.save_ed);
		ed_title = (TextView) findViewById(R.id.ed_title);
		ed_title.setText(title);
		//清空
		x_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ed_bianji.setText("");
				
			
			}
		});
		//关闭
		ed_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				KeyBoardCancle();
				// No setResult here, so the caller receives RESULT_CANCELED.
				finish();
			}
		});
		//保存
		save_ed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent resultIntent = new Intent();
				resultIntent.putExtra("contented", ed_bianji.getText().toString());
				EditTextActivity.this.setResult(resultcode, resultIntent);
				KeyBoardCancle();
				finish();
			}
		});
	}
	
	public void KeyBoardCancle(){//关闭输入框
	    View decorView = this.getWindow().peekDecorView();  
	    // peekDecorView returns null before the window's view exists, and then there is no token
	    // to hide the keyboard from.
	    if(decorView!=null){//判断是否为空
	       //强制隐藏键盘
	      InputMethodManager inputmanger=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
	      inputmanger.hideSoftInputFromWindow(decorView.getWindowToken(),0);
	    }
	}

}
