/*
 * Displays the activity_nologin layout; it registers no listeners and keeps no state.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.os.Bundle;

import com.example.mytu2.R;

public class NoLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nologin);
    }

}
