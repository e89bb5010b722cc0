/*
 * Shows a guide name and an order id taken from the string extras "guidername" and "dingdanid";
 * the back image finishes the screen.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.R;

public class OderIDActivity extends Activity implements View.OnClickListener{
    private TextView daoyou;
    private  TextView dingdan;
    private ImageView dingdan_id_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_oder_id);
        daoyou=(TextView)findViewById(R.id.daoyou);
        dingdan=(TextView)findViewById(R.id.dingdanid);
        dingdan_id_back=(ImageView)findViewById(R.id.dingdan_id_back);
        Intent i=getIntent();
        // getStringExtra returns null when an extra is missing, and TextView.setText shows null as
        // empty text.
        daoyou.setText(i.getStringExtra("guidername"));
        dingdan.setText(i.getStringExtra("dingdanid"));
        dingdan_id_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dingdan_id_back:
                finish();
                break;
        }
    }
}
