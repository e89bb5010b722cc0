/*
 * Shows the brief introduction screen. Tapping the iknow button calls setBikonw(false) on the
 * application object and closes the screen; myapp is fetched in onCreate, so the click handler
 * relies on that having run first.
 */
package com.example.mytu2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

public class Introduce1Activity extends Activity implements OnClickListener {

private MyApplication myapp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.briefintroduction);
		myapp = (MyApplication) getApplication();
		findViewById(R.id.iknow).setOnClickListener(this);
	}


	@Override
	public void onClick(View arg0) {
    switch(arg0.getId()){
    case R.id.iknow:
    	myapp.setBikonw(false);
    	finish();
    	break;
    }
	}
}
