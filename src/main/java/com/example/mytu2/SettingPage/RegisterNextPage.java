/*
 * Handles the second registration step, where the user sets a password twice, enters the
 * verification code and a nickname, and may enter an invite code. On confirm, a worker thread
 * sends one SQL batch through WebserviceUtiler and gets back a tourist ID. A positive ID fills the
 * profile, starts chat-account setup and posts message 2, which sends the handler to
 * RegisterFinalPage; any other result posts message 3 and shows a wrong-code toast. A countdown
 * thread shares count and counting with the resend button and the resend failure path, and drives
 * the button's label through messages 0 and 1. The getmid latch links the confirm worker to the
 * handler's success case.
 */
package com.example.mytu2.SettingPage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.concurrent.CountDownLatch;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * 功能描述：注册第二页，填密码，输验证码
 */

public class RegisterNextPage extends Activity implements View.OnClickListener {
    /**
     * Used both as the SoapObject namespace and as the prefix of the SOAPAction in setData.
     */
    private static final String NAMESPACE = "http://www.service.example/";
    private Button send_again;
    private EditText code_box, recode_box, cercode_box, nicheng, yaoqingma;
    private ImageView backactivity;
    private CheckBox checkBox;
    /**
     * PHONE_NUMBER comes from the launching intent; CODE, CerCode and RTid are read from the boxes
     * only when confirm passes validation.
     */
    private String PHONE_NUMBER, CODE, CerCode, RTid;
    private String Nationcode;
    /**
     * Filled by the confirm worker thread once an ID above zero is returned, then handed to myapp
     * and read by the handler for the TID extra.
     */
    private PersonalProfile pp;
    private MyApplication myapp;
    /**
     * Kept as strings because they are spliced straight into the UPDATE statement.
     */
    private String longtitude, latitude;
    ProgressDialog pd;
    /**
     * Count of 1, released once by the confirm worker after a successful ID; handler case 2 waits
     * on it, and once released every later await returns at once.
     */
    private CountDownLatch getmid = new CountDownLatch(1);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register2);
        myapp = (MyApplication) getApplication();
        Intent intent = this.getIntent();
        // Extras keys PHONENUMBER and NATIONCODE must match what the previous page puts in the
        // intent.
        PHONE_NUMBER = intent.getStringExtra("PHONENUMBER");
        TextView tv = (TextView) findViewById(R.id.phzoneNumber);
        checkBox = (CheckBox) findViewById(R.id.showpassword);
        tv.setText(PHONE_NUMBER);
        Nationcode = intent.getStringExtra("NATIONCODE");
        pp = new PersonalProfile();
        code_box = (EditText) findViewById(R.id.acquire_code);
        recode_box = (EditText) findViewById(R.id.reacquire_code);
        cercode_box = (EditText) findViewById(R.id.certification_code);
        nicheng = (EditText) findViewById(R.id.nicheng);
        yaoqingma = (EditText) findViewById(R.id.yaoqingma);
        send_again = (Button) findViewById(R.id.send_again);
        backactivity = (ImageView) findViewById(R.id.register2_back);
        backactivity.setOnClickListener(this);
        // If either coordinate is missing, both fall back to "0" so the UPDATE always gets a
        // value.
        if (myapp.getMylongtitude() == null || myapp.getMylatitude() == null) {
            /**
             * 如果没有取到经纬度
             */
            longtitude = "0";
            latitude = "0";
        } else {
            /**
             *     如果取到了经纬度
             *     通过myapp把经纬度传入
             */
            longtitude = myapp.getMylongtitude();
            latitude = myapp.getMylatitude();
        }

        /**
         * 密码可视或不可视
         */
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows plain text in both password boxes and unchecked masks them, so the
                // two boxes always match each other.
                if (isChecked) {
                    code_box.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    recode_box.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    code_box.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    recode_box.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        // Starts the 60-second countdown as the page opens, so resend stays disabled until count
        // reaches zero.
        numbercount();

        Button confirm = (Button) findViewById(R.id.register_t_page);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts only a password of at least 6 characters, a non-empty code, a non-empty
                // nickname and matching boxes; the invite code may be empty.
                if (code_box.getText().toString().length() > 5
                        && cercode_box.getText().toString().length() > 0
                        && nicheng.getText().toString().length() > 0
                        && code_box.getText().toString().equals(recode_box.getText().toString())) {
                    CODE = code_box.getText().toString();
                    CerCode = cercode_box.getText().toString();
                    RTid = yaoqingma.getText().toString();
                    // One array element holds three statements: select Tid and IsEffective of the
                    // newest row for phone and code, update that row's passwords, coordinates and
                    // invite code, then set the nickname in TouristBaseInfo for the same TID.
                    // Every user value goes through escapeSql.
                    String[] sqlCityList = new String[]{"SELECT [Tid],[IsEffective] FROM " + "[ScenicAreasGuide].[dbo].[TouristRegistrateInfo]" + " where " + "[MobilePhone]=" + "'" + escapeSql(PHONE_NUMBER) + "'" + "and [CheckCode]=" + "'" + escapeSql(CerCode) + "'" + " order by [RegistrateTime]" + " desc" + ";" + "UPDATE [ScenicAreasGuide].[dbo].[TouristRegistrateInfo]" + " set [Password] =" + "'" + escapeSql(CODE) + "'" + ",[HXPassword]=" + "'" + escapeSql(CODE) + "'" + ",[TLongitude]=" + "'" + escapeSql(longtitude) + "'" + ",[TLatitude]=" + "'" + escapeSql(latitude) + "'" + ",[RTID]=" + "'" + escapeSql(RTid) + "'" + " WHERE [MobilePhone] ="
                            + "'" + escapeSql(PHONE_NUMBER) + "'" + " and [CheckCode]=" + "'" + escapeSql(CerCode) + "'" + ";"
                            + "UPDATE [ScenicAreasGuide].[dbo].[TouristBaseInfo] "
                            + "  SET [Nickname] = '" + escapeSql(nicheng.getText().toString()) +
                            "' WHERE TID=(SELECT [TID] " + "FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo]" + " where " + "[MobilePhone] "
                            + "='" + escapeSql(PHONE_NUMBER) + "' and [CheckCode]=" + "'" + escapeSql(CerCode) + "')"
                    };
                    // Shown on the UI thread before the request; handler cases 2, 3 and 4 cancel
                    // it.
                    showdialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WebserviceUtiler webGetCity = new WebserviceUtiler(sqlCityList);
                            // An ID above zero is treated as a correct phone and code pair; zero
                            // or a negative value takes the wrong-code path.
                            int id = webGetCity.GetTouristID(CustomSqlString.WEBDATABASE);
                            if (id > 0) {
                                pp.setmID(id);
                                Log.i("切换注册页面2", "用户的ID***" + id);
                                pp.setmPassword(CODE);
                                pp.setmPhoneNumber(PHONE_NUMBER);
                                pp.setmNickName(nicheng.getText().toString());
                                // The numeric ID, not the phone number, becomes the chat username,
                                // with the chosen password; registerHX runs on its own thread, so
                                // this worker does not wait for it.
                                registerHX("" + id, CODE);
                                myapp.setUserFromSetting(pp);
                                // Message 2 is posted before the latch is released; the handler
                                // then blocks in await until the next line runs.
                                handler.sendEmptyMessage(2);
                                getmid.countDown();
                            } else {
                                handler.sendEmptyMessage(3);
                            }
                        }
                    }).start();
                } else if (code_box.getText().toString().length() > 5
                        && !code_box.getText().toString().equals(recode_box.getText().toString())) {
                    Toast.makeText(RegisterNextPage.this, "密码输入不一致，请重新输入", Toast.LENGTH_SHORT).show();
                    code_box.setText("");
                    recode_box.setText("");
                } else if (code_box.getText().toString().length() <= 5) {
                    Toast.makeText(RegisterNextPage.this, "密码长度不足6位，请重新输入", Toast.LENGTH_SHORT).show();
                    code_box.setText("");
                    recode_box.setText("");
                } else if (code_box.getText().toString().length() > 5
                        && cercode_box.getText().toString().length() == 0
                        && code_box.getText().toString().equals(recode_box.getText().toString())) {
                    Toast.makeText(RegisterNextPage.this, getResources().getString(R.string.qingshuruyanzhengma), Toast.LENGTH_SHORT).show();
                } else if (nicheng.getText().toString().length() < 2) {
                    Toast.makeText(RegisterNextPage.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                }
            }
        });
        send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is only re-enabled after counting turns false, so the earlier
                // countdown thread has already left its loop before this restarts it with count
                // reset to 60.
                send_again.setEnabled(false);
                registerWithPhoneNumber(PHONE_NUMBER, Nationcode);
                count = 60;
                counting = true;
                numbercount();
            }
        });

    }

    /**
     * Built on the thread that creates the activity, so every case runs on the UI thread: 0 is a
     * countdown tick, 1 ends the countdown, 2 is success, 3 is a wrong code, 4 only dismisses the
     * dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    send_again.setEnabled(false);
                    // Reads the shared count when the message is handled, which may already be
                    // lower than when it was posted.
                    send_again.setText(count + "秒");
                    break;
                case 1:
                    send_again.setEnabled(true);
                    send_again.setText("重发");
                    break;
                case 2:
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    try {

                        // Waits on the UI thread until the worker calls countDown right after
                        // posting this message, so pp already holds the ID.
                        getmid.await();
                        myapp.userLogin();
                        // RegisterFinalPage receives the tourist ID, phone and password as the
                        // extras TID, PHONE and PASSWORD.
                        startActivity(new Intent(RegisterNextPage.this, RegisterFinalPage.class).putExtra("TID", pp.getmID()).putExtra("PHONE", PHONE_NUMBER).putExtra("PASSWORD", CODE));
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    Toast.makeText(RegisterNextPage.this, "验证码输入错误", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    break;
            }

        }
    };
    /**
     * Seconds left on the resend timer, shared by the countdown thread, the resend button and the
     * resend failure path; counting keeps the loop alive.
     */
    int count = 60;
    boolean counting = true;

    private void numbercount() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (counting) {
                    try {
                        // Each pass sleeps one second, decrements and posts 0, so starting at 60
                        // the thread sends 60 ticks, then clears counting and posts 1. Exceptions
                        // are ignored and the loop goes on.
                        if (count > 0) {
                            Thread.sleep(1000);
                            count--;
                            RegisterNextPage.this.handler.sendEmptyMessage(0);
                        } else {
                            counting = false;
                            RegisterNextPage.this.handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }).start();
    }

    public void registerWithPhoneNumber(String phoneNumber, String nationCode) {
        // Removes every registration row for the phone, then inserts a fresh row holding the phone
        // and area code; both values are escaped before the format placeholders are filled.
        final String sql = String.format("DELETE FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] WHERE MobilePhone = '" + escapeSql(phoneNumber) + "';INSERT INTO  [ScenicAreasGuide].[dbo].[TouristRegistrateInfo](MobilePhone,TPAreaCode) VALUES ('%s','%s')", escapeSql(phoneNumber), escapeSql(nationCode));
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = setData(sql);
                // setData marks its own exceptions with the "ERR:" prefix. Setting count to 0
                // makes the countdown end on its next pass and re-enable resend, and the toast
                // goes to the UI thread through handler.post.
                if (result.startsWith("ERR:")) {
                    count = 0;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(RegisterNextPage.this, "验证码发送失败，请重试", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Makes a SOAP 1.1 call to the SetData operation with the SQL in property "str", with dotNet
     * set, at MyApplication.ipnow plus the service path. It returns the response text, or "ERR:"
     * plus the message on any exception.
     */
    private String setData(String para) {
        String result;
        try {
            SoapObject request = new SoapObject(NAMESPACE, "SetData");
            request.addProperty("str", para);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(MyApplication.ipnow + "/LHWebServiceJQ/Service.asmx");
            ht.call(NAMESPACE + "SetData", envelope);
            Object object = envelope.getResponse();
            Log.i("写入手机号码", "ERR:" + object.toString());
            result = object.toString();
        } catch (Exception e) {
            Log.i("写入手机号码2", "ERR:" + e.getMessage());
            result = "ERR:" + e.getMessage();
        }
        return result;
    }

    /**
     * 转义SQL字符串中的单引号
     */
    private static String escapeSql(String value) {
        // A null value passes through as null; for example O'Brien becomes O''Brien, so a quote
        // cannot end the SQL literal.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public void onClick(View view) {
        // Only the back image is wired to this listener; it closes the page.
        switch (view.getId()) {
            case R.id.register2_back:
                this.finish();
                break;
        }
    }

    /**
     * 注册环信ID
     */
    private void registerHX(String phonenumber, String password) {
        // The SDK's createAccount blocks, so it runs on a background thread. On success, or when
        // the account already exists, the stored chat password is updated and a login follows; any
        // other error is only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().createAccount(phonenumber, password);
                    updateHXPassWord(phonenumber, password);
                } catch (HyphenateException e) {
                    // Matched by exact message text, so any other wording of the same error goes
                    // to the log branch.
                    if (e.getMessage().equals("User already exist")) {
                        updateHXPassWord(phonenumber, password);
                    } else {
                        Log.e("注册环信", "" + e.getMessage());
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * 更新数据库中的环信密码，然后登录环信
     */
    private void updateHXPassWord(String phonenumber, String password) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Takes its values from the CODE and PHONE_NUMBER fields rather than the
                // parameters, and updates every row with that phone.
                String[] updatesql = new String[]{"update dbo.TouristRegistrateInfo set HXPassword='" + escapeSql(CODE) + "' where mobilephone='" + escapeSql(PHONE_NUMBER) + "'"};
                WebserviceUtiler webupdate = new WebserviceUtiler(updatesql);
                webupdate.insertdata(WebserviceUtiler.WEBDATABASE);
                /**
                 * 在项目中的注册后方法里进行登录绑定，绑定也要在子线程中进行
                 */
                EMClient.getInstance().login(phonenumber, password, new EMCallBack() {

                    // After login, groups and conversations are loaded from local storage, then
                    // joined groups are fetched from the server; a failed fetch is only logged.
                    @Override
                    public void onSuccess() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        try {
                            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                        } catch (Exception e) {
                            Log.e("同步数据", "" + e);
                        }
                        Log.i("main", "登录聊天服务器成功！");
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        // A failed login is only logged; registration and the move to the final
                        // page go on regardless.
                        Log.i("main", "登录聊天服务器失败！");
                    }

                });
            }
        }).start();
    }

    /**
     * Makes a new dialog on each call and keeps it in pd so the handler can cancel it later.
     */
    private void showdialog() {
        pd = new ProgressDialog(this);
        pd.setTitle("正在注册");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("请稍候~~");
        pd.show();
    }
}
