/*
 * Shows countries with their dialing codes, fetched from the web-service database, and returns the
 * chosen one to the caller. onCreate sets up the views and calls getnationcode, whose worker
 * thread replaces nclist with the query result and posts message 1. MyHandler then builds a
 * NationCodeAdapter over that list on the main thread. Tapping a row returns a result with code 2
 * and finishes; the back image just finishes.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

import java.util.ArrayList;
import java.util.List;

public class NationCode extends Activity implements View.OnClickListener {
    ListView nationcodelist;
    NationCodeAdapter nationCodeAdapter;
    List<NationCodeBean> nclist = new ArrayList<>();
    ImageView nationcodeback;
    MyHandler myHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nationcode);
        // The handler exists before getnationcode starts its thread, since that thread posts to
        // it.
        myHandler = new MyHandler();
        nationcodeback = (ImageView) findViewById(R.id.nation_back);
        nationcodelist = (ListView) findViewById(R.id.nationcodelist);
        nationcodeback.setOnClickListener(this);
        getnationcode();
        nationcodelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Position i indexes the same nclist the adapter shows; for example nation "A"
                    // with code "1" is returned as "A+1" in the nationcode extra.
                    String choosecode =  nclist.get(i).getCode();
                    String choosenation =  nclist.get(i).getNation();
                    Intent intent=new Intent();
                    intent.putExtra("nationcode",choosenation+"+"+choosecode);
                    setResult(2,intent);

                    finish();
                }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nation_back:
                finish();
                break;
        }

    }

    private void getnationcode() {
        // Fetches at most 1000 rows, only those whose StateLanguage is Chinese.
        String[] sql =
                {
                        "SELECT TOP 1000 [TPAreaCode]" +
                                " ,[StateName]" +
                                " ,[StateLanguage]" +
                                " FROM [ScenicAreasGuide].[dbo].[TPAreaCode]" +
                                " where [StateLanguage]='Chinese'"
                };
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                // nclist is reassigned here off the main thread; the UI uses it only after message
                // 1 arrives.
                nclist = webserviceUtiler.getnationcode(WebserviceUtiler.WEBDATABASE);
                try {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    myHandler.sendMessage(msg);
                }catch (Exception e){

                }



            }
        }).start();


    }
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    // A null or empty result leaves the list without an adapter, so it stays
                    // blank.
                    if(nclist!=null&&nclist.size()>0) {
                        nationCodeAdapter = new NationCodeAdapter(nclist, NationCode.this);
                        nationcodelist.setAdapter(nationCodeAdapter);
                        nationCodeAdapter.notifyDataSetChanged();

                    }
                    break;
            }
        }
    }
}
