/*
 * Shows the signed-in user's messages in a list. getMyMessage fetches them from a web service on a
 * worker thread, parses the reply into MyMessageBean rows in listMmb, and reports back to the main
 * thread through mHandler with code 2 (a table was returned), 1 (no table) or 3 (I/O or parse
 * failure). On code 2 the handler binds the list and calls changeStatus once for each row whose
 * status is "0"; each call sends a second request on its own thread. A row tap sets result code
 * 666 and finishes, and the back image only finishes.
 */
package com.example.mytu2.tourguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.adapter.MyMessageLvAdapter;
import com.example.mytu2.bean.MyMessageBean;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParserException;

public class MyMessageActivity extends Activity implements View.OnClickListener {
    private ImageView my_message_back;
    private ListView my_message_lv;
    private MyApplication myapp;
    MyMessageLvAdapter myMessageLvAdapter;
    private ArrayList<MyMessageBean> listMmb = new ArrayList<MyMessageBean>();
    private ProgressBar pb_loading;
    private TextView no_data_message;
    /**
     * Created while the activity's fields are initialised, so it runs on that thread's looper.
     * Worker threads post codes here so that view changes happen on the UI thread.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    Toast.makeText(getApplicationContext(), "请检查您的网络状态", Toast.LENGTH_SHORT).show();
                    pb_loading.setVisibility(View.GONE);
                    my_message_lv.setVisibility(View.GONE);
                    no_data_message.setVisibility(View.VISIBLE);
                    no_data_message.setBackgroundResource(R.drawable.nonet);
                    break;
                case 1:
                    Toast.makeText(getApplicationContext(), "您目前没有消息", Toast.LENGTH_SHORT).show();
                    pb_loading.setVisibility(View.GONE);
                    my_message_lv.setVisibility(View.GONE);
                    no_data_message.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    pb_loading.setVisibility(View.GONE);
                    my_message_lv.setVisibility(View.VISIBLE);
                    no_data_message.setVisibility(View.GONE);
                    // The adapter is built only once the worker has finished filling listMmb,
                    // because that list is shared between the two threads.
                    myMessageLvAdapter = new MyMessageLvAdapter(listMmb);
                    my_message_lv.setAdapter(myMessageLvAdapter);
                    myMessageLvAdapter.notifyDataSetChanged();
                    // Each unread row (status "0") starts its own changeStatus request. For
                    // example, three unread rows start three background threads.
                    for (int i=0;i<listMmb.size();i++){
                        if(listMmb.get(i).getStatus().equals("0")){
                            changeStatus(listMmb.get(i).getTGMID());
                        }
                    }
                    break;
                case 3:
                    Toast.makeText(getApplicationContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
                    pb_loading.setVisibility(View.GONE);
                    my_message_lv.setVisibility(View.GONE);
                    no_data_message.setVisibility(View.VISIBLE);
                    no_data_message.setBackgroundResource(R.drawable.nonet);
                    break;

                default:
                    break;
            }
        }

    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_message);
        myapp = (MyApplication) getApplication();
        my_message_back = (ImageView) findViewById(R.id.my_message_back);
        my_message_lv = (ListView) findViewById(R.id.my_message_lv);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        no_data_message = (TextView) findViewById(R.id.no_data_message);

        // This only sets the first visibility. getMyMessage still runs below whatever ping
        // returns, and the handler code it posts overrides these settings.
        if(myapp.ping()){
            pb_loading.setVisibility(View.GONE);
            no_data_message.setVisibility(View.GONE);
            my_message_lv.setVisibility(View.VISIBLE);
        }else{
            pb_loading.setVisibility(View.GONE);
            my_message_lv.setVisibility(View.GONE);
            no_data_message.setVisibility(View.VISIBLE);
            no_data_message.setBackgroundResource(R.drawable.nonet);
        }
        my_message_lv.setDividerHeight(0);
        my_message_back.setOnClickListener(this);
        getMyMessage();
        my_message_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent();
                // The result carries an empty intent, so the caller learns only that some row was
                // tapped, not which one.
                setResult(666, mIntent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        myapp = (MyApplication) getApplication();

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.my_message_back:
                finish();
                break;
        }
    }

    public void getMyMessage(){
        // The single statement passes the user's mID as a quoted literal. Any single quote is
        // doubled so it stays inside the literal.
        final String[] sql = {"exec dbo.P_TGMessageGet'"+String.valueOf(myapp.getUser_2().getmID()).replace("'", "''")+"'"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                Object detail = null;
                try {
                    detail = webserviceUtiler.getWebServicesReturner("http://www.webservice.example/","GetXmlData",1, CustomSqlString.WEBDATABASE,new String[]{"str"});
                    // the response wraps the table in <T>, each row in <R> and each column in <C>
                    String[] split = detail.toString().split("<T>|</T>");
                    // Splitting "x<T>body</T>" on the tags gives ["x","body"] because trailing
                    // empty strings are dropped. So a length above 1 means a table element was
                    // present.
                    if (split.length >  1) {
                        String[] aa = split[1].split("<R>|</R>");
                        if(aa.length >= 2) {
                            // Rows sit at odd indexes. For example, "<R>r1</R><R>r2</R>" splits to
                            // ["", "r1", "", "r2"], so j takes the values 1 and 3.
                            for (int j = 1; j <= aa.length - 1; j += 2) {
                                MyMessageBean mmb = new MyMessageBean();
                                // Columns also sit at odd indexes, read in fixed order: ID, info,
                                // time, status. Each row must therefore contain at least four <C>
                                // columns.
                                String[] str = aa[j].split("<C>|</C>");
                                mmb.setTGMID(str[1]);
                                mmb.setMInfo(str[3]);
                                mmb.setMTime(str[5]);
                                mmb.setStatus(str[7]);
                                listMmb.add(mmb);
                            }
                        }
                        // Code 2 is sent even when the table has no rows, which shows an empty
                        // list rather than the "no messages" view.
                        mHandler.sendEmptyMessage(2);
                    }else {
                        mHandler.sendEmptyMessage(1);
                    }
                } catch (IOException | XmlPullParserException e) {
                    // Only IOException and XmlPullParserException are mapped to code 3.
                    mHandler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    /**
     * Sends P_TGMessagePut for one message ID on its own thread. mHandler's switch has no case for
     * the code 4 posted here, so that code falls to default.
     */
    public void  changeStatus(String mid){
        final String[] sql = {"exec dbo.P_TGMessagePut'"+String.valueOf(mid).replace("'", "''")+"'"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                Object detail = null;
                try {
                    detail = webserviceUtiler.getWebServicesReturner("http://www.webservice.example/","GetXmlData",1, CustomSqlString.WEBDATABASE,new String[]{"str"});
                    String[] split = detail.toString().split("<T>|</T>");
                    if (split[0]  != null) {
                        mHandler.sendEmptyMessage(4);
                    }else {
                        mHandler.sendEmptyMessage(5);
                    }
                } catch (IOException | XmlPullParserException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
