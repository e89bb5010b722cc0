/*
 * Handles the last registration step: it collects a nickname, a sex and a year/month birth date
 * into a PersonalProfile seeded with the ID, phone and password from the Intent, then writes them
 * to the server. A click on the save button checks the input and builds an SQL UPDATE. It sends
 * the UPDATE on a background thread through a SOAP SetData call. A second thread waits on a
 * one-shot latch until that call returns, then opens the main tab activity on page 2 and closes
 * this page.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.homeMoudle.MainTabActivity;

import java.util.concurrent.CountDownLatch;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class RegisterFinalPage extends Activity implements View.OnClickListener {
    MyApplication myapp;
    PersonalProfile pp;
    private ImageView backactivity;
    /**
     * Starts at count 1 and is never reset: the update thread counts it down once, and every wait
     * after that returns at once.
     */
    CountDownLatch countDownLatch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register3);
        pp = new PersonalProfile();
        Intent intent = getIntent();
        // This value stays if no radio button is checked, because the switch's default branch
        // leaves the sex unchanged.
        pp.setmSex("保密");
        myapp = ((MyApplication) getApplication());
        countDownLatch = new CountDownLatch(1);
        intent.getIntExtra("TID", 0);
        Log.i("更新用户IDIDIDIDIID", String.valueOf(intent.getIntExtra("TID", 0)));
        pp.setmID(intent.getIntExtra("TID", 0));
        pp.setmPhoneNumber(intent.getStringExtra("PHONE"));
        pp.setmPassword(intent.getStringExtra("PASSWORD"));
        backactivity = findViewById(R.id.register3_back);
        backactivity.setOnClickListener(this);
        final EditText nickname = findViewById(R.id.nick_name);
        final RadioGroup sex = findViewById(R.id.sex_choice);
        final EditText nian = (EditText) findViewById(R.id.nian);
        final EditText yue = (EditText) findViewById(R.id.yue);
        Button complete = findViewById(R.id.store_profile);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (sex.getCheckedRadioButtonId()) {
                    case R.id.nan:
                        pp.setmSex("男");
                        break;
                    case R.id.nv:
                        pp.setmSex("女");
                        break;
                    case R.id.baomi:
                        pp.setmSex("保密");
                        break;
                    default:
                }
                // Two inputs are accepted. One is a nickname with a 4-character year and a month
                // of at least one character, so "2001" and "5" give "2001-5". The other is a
                // nickname with both date fields empty, which gives "1990-1". Any other mix, such
                // as a 2-character year, does nothing.
                if (nickname.getText().toString().length() != 0 && nian.getText().toString().length() == 4 && yue.getText().toString().length() >= 1) {
                    pp.setmNickName(nickname.getText().toString());
                    pp.setmBornDate(nian.getText().toString() + "-" + yue.getText().toString());
                    pp.setmSignature("我在这儿");
                    pp.setmCategory("12");
                    myapp.setUserFromSetting(pp);
                    // This must come before startWhenSaved, because it starts the thread that
                    // releases the latch the waiter blocks on.
                    setPersonalProfile(pp);
                    Intent intent = new Intent(RegisterFinalPage.this, MainTabActivity.class);
                    intent.putExtra("PAGE", 2);
                    startWhenSaved(intent);
                }else if (nickname.getText().toString().length() != 0 && nian.getText().toString().length() == 0 && yue.getText().toString().length() == 0)
                {
                    pp.setmNickName(nickname.getText().toString());
                    pp.setmBornDate("1990" + "-" + "1");
                    pp.setmSignature("我在这儿");
                    pp.setmCategory("12");
                    myapp.setUserFromSetting(pp);
                    setPersonalProfile(pp);
                    Intent intent = new Intent(RegisterFinalPage.this, MainTabActivity.class);
                    intent.putExtra("PAGE", 2);
                    startWhenSaved(intent);
                }


            }
        });
    }

    // 资料写完再进主页: 在后台线程等写入, 界面线程不被挡住
    private void startWhenSaved(final Intent intent) {
        // The wait runs off the UI thread. startActivity and finish are posted back with
        // runOnUiThread. If the wait is interrupted, the stack trace is printed and the page stays
        // open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    countDownLatch.await();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setPersonalProfile(PersonalProfile pp) {
        // escapeSql doubles the single quotes in each text value, while Categories and TID go in
        // unquoted. The "-01" suffix turns "2001-5" into '2001-5-01'.
        final String sql = "UPDATE [ScenicAreasGuide].[dbo].[TouristBaseInfo] "
                + "SET [Nickname] = '" + escapeSql(pp.getmNickName())
                + "',[Signature]='" + escapeSql(pp.getmSignature())
                + "',[Sex]='" + escapeSql(pp.getmSex())
                + "',[Birthday]='" + escapeSql(pp.getmBornDate()) + "-01"
                + "',[Categories]=" + pp.getmCategory()
                + ",[TName]='" + escapeSql(pp.getmNickName())
                + "' where [TID]=" + pp.getmID();
        Log.e("更新用户信息123456", sql);
        new Thread(new Runnable() {
            @Override
            public void run() {
                setData(sql);
                // The count-down comes after setData returns, whatever the outcome, because
                // setData catches its own exceptions; so the waiting thread is released even when
                // the write fails.
                countDownLatch.countDown();
            }
        }).start();
    }

    // 转义SQL字符串中的单引号
    private static String escapeSql(String value) {
        // For example it's becomes it''s, which SQL reads back inside a literal as one quote; null
        // is returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Sends the SQL text as the str parameter of a SOAP 1.1 SetData request to the .asmx service
     * under MyApplication.ipnow. It returns the response as text, or "ERR:" plus the exception
     * message on any failure.
     */
    private String setData(String para) {
        String strRet = "";
        try {
            // 创建SoapObject对象
            SoapObject soapObject = new SoapObject("http://www.unisailing.com/", "SetData");
            // SoapObject 对象传递的参数信息
            soapObject.addProperty("str", para);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 encode the request the way an ASP.NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);


            HttpTransportSE httpTransportSE = new HttpTransportSE(MyApplication.ipnow + "/LHWebServiceJQ/Service.asmx");
            httpTransportSE.call("http://www.unisailing.com/SetData", envelope);
            Object result = envelope.getResponse();
            Log.i("写入手机号码", "ERR:" + result.toString());
            strRet = result.toString();
        } catch (Exception e) {
            Log.i("写入手机号码", "ERR:" + e.getMessage());
            strRet = "ERR:" + e.getMessage();
        }
        return strRet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register3_back:
                finish();
                break;
            default:
                break;
        }
    }
}
