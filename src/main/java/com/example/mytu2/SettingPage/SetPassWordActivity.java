/*
 * Resets the account password for the phone number passed in the launching intent, using remote
 * SQL sent through a web service. Tapping the code button clears the stored check code on its own
 * thread and starts a 60-second countdown thread. Confirming validates the form, then runs a query
 * that matches phone and entered code; on a match a second request re-checks the code and updates
 * the password. The countdown and query threads report back through the shared handler with what
 * codes 0 to 5, so every widget change and toast happens on the main thread, and the volatile
 * isCounting flag lets onDestroy halt the countdown.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SetPassWordActivity extends Activity implements View.OnClickListener {
    private Button quit_set_psw;
    private EditText psw1set, psw2set, yanzhengma;// 两次输入的密码、验证码
    private TextView xinashipwd, phone_setpsw, huoquyanzhengma;// 新眼睛（显示密码）、手机号、获取验证吗
    private ImageView back_setpwd;
    String phone;// 手机号
    /**
     * Receives the id, new password and phone after a successful change; it is filled on the
     * worker thread in setPwd.
     */
    private PersonalProfile pp;
    /**
     * 0 means the password fields are masked and 1 means visible; only the eye text view toggles
     * it.
     */
    int flag =0;//密码可见性标志
    /**
     * Created during construction on the main thread, so it is bound to the main looper and
     * handleMessage runs there even when worker threads send the codes: 0 and 1 drive the
     * countdown label, 2 chains the first code check into setPwd, and 3 to 5 report the outcome.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://倒计时
                    huoquyanzhengma.setEnabled(false);
                    // Reads count when the message is handled, after the counter thread has
                    // already decremented it.
                    huoquyanzhengma.setText(count + "秒");
                    break;
                case 1://重发
                    huoquyanzhengma.setEnabled(true);
                    huoquyanzhengma.setText("重发");
                    break;
                case 2:
                    // Reached only after getyanzhengma found a match, so the password update
                    // always follows a successful code lookup.
                    setPwd();
                    break;
                case 3:
                    Toast.makeText(SetPassWordActivity.this,
                            "验证码输入错误", Toast.LENGTH_SHORT).show();//验证码输入错误
                    break;
                case 4:
                    Toast.makeText(SetPassWordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();//密码修改成功
                    finish();//成功修改密码后，关闭当前Activity
                    break;
                case 5:
                    Toast.makeText(SetPassWordActivity.this,
                            "密码修改失败", Toast.LENGTH_SHORT).show();//密码修改失败
                    break;
            }
        }
    };
    /**
     * Reset to 60 each time a new code is requested; only the counter thread decrements it.
     */
    int count = 60;//发送验证码后，显示的时间60秒
    /**
     * Volatile so a false written by onDestroy or by the counter thread is seen by the other
     * thread; both the loop condition and the post-sleep check read it.
     */
    volatile boolean isCounting = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_pass_word);
        phone=getIntent().getStringExtra("phone");//获取传过来的电话号码
        pp = new PersonalProfile();
        quit_set_psw = (Button) findViewById(R.id.quit_set_psw);//提交
        psw1set = (EditText) findViewById(R.id.psw1set);//输入的密码格式1
        psw2set= (EditText) findViewById(R.id.psw2set);//输入的密码格式2
        phone_setpsw= (TextView) findViewById(R.id.phone_setpsw);//用户注册的手机号
        yanzhengma = (EditText) findViewById(R.id.yanzhengma);//获得手机验证码
        huoquyanzhengma= (TextView) findViewById(R.id.huoquyanzhengma);//显示倒计时
        xinashipwd= (TextView) findViewById(R.id.xinashipwd);//新眼睛
        back_setpwd= (ImageView) findViewById(R.id.back_setpwd);//返回箭头

        xinashipwd.setOnClickListener(this);
        back_setpwd.setOnClickListener(this);
        quit_set_psw.setOnClickListener(this);
        huoquyanzhengma.setOnClickListener(this);
        if(flag ==0){//密码文本遮盖
            xinashipwd.setText("显示密码");
            // Both fields start masked because flag is still 0 here; the eye toggle below swaps
            // between these same input types.
            psw1set.setInputType(InputType.TYPE_CLASS_TEXT | 0x00000081);
            psw2set.setInputType(InputType.TYPE_CLASS_TEXT | 0x00000081);
        }
        else {//密码文本不遮盖
            xinashipwd.setText("隐藏密码");
            psw1set.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            psw2set.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }


        // Hides the middle digits, so 12345678901 becomes 123****8901; phone must be non-null and
        // at least seven characters long, or substring throws and the screen fails to open.
        phone_setpsw.setText(phone.substring(0,3) + "****" + phone.substring(7));
    }

    @Override
    protected void onDestroy() {
        // Stop the counter loop first, then drop queued messages so no label update or toast runs
        // after the activity is gone.
        isCounting = false;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //退出当前界面
            case R.id.back_setpwd:
                finish();
                break;
            //获取验证码
            case R.id.huoquyanzhengma:
                // Disabled at once so a second tap cannot start a parallel counter thread; the
                // what 1 message re-enables it when the countdown ends.
                huoquyanzhengma.setEnabled(false);
                // The clear runs on its own thread, and the countdown starts without waiting for
                // it.
                registerWithPhoneNumber();
                // Both values must be reset before numbercount, because a finished countdown
                // leaves count at 0 and isCounting false.
                count = 60;
                isCounting = true;
                numbercount();
                break;
            //点击新眼睛
            case R.id.xinashipwd:
                //密码变可见的
                if (flag == 0) {
                    flag = 1;
                    xinashipwd.setText("隐藏密码");
                    psw1set.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    psw2set.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    //密码变不可见
                    flag = 0;
                    xinashipwd.setText("显示密码");
                    psw1set.setInputType(InputType.TYPE_CLASS_TEXT | 0x00000081);
                    psw2set.setInputType(InputType.TYPE_CLASS_TEXT | 0x00000081);
                }
                break;
            case R.id.quit_set_psw:
                // Checks run in order: empty code, then both passwords at least five characters,
                // then equality; for example abcd with abcde fails the length check because the
                // first has only four characters.
                if (TextUtils.isEmpty(yanzhengma.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "验证码不能为空",
                            Toast.LENGTH_SHORT).show();
                } else if (psw1set.getText().toString().length() >= 5 && psw2set.getText().toString().length() >= 5) {
                    if (!TextUtils.isEmpty(psw1set.getText().toString()) && !TextUtils.isEmpty(psw2set.getText().toString())) {
                        if (psw1set.getText().toString().equals(psw2set.getText().toString())) {
                            // Only a matching pair reaches the server; the password itself is sent
                            // later by setPwd.
                            getyanzhengma();
                        } else {
                            Toast.makeText(getApplicationContext(), "两次输入的密码不一样，请重新输入",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.qingshurumima), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "密码长度不能小于5位数哦！",
                            Toast.LENGTH_SHORT).show();
                }
        }
    }

    // 清空该手机号的验证码
    public void registerWithPhoneNumber() {
        // Sets CheckCode to null for this phone, clearing any earlier value before a new code is
        // requested.
        final String sql = String.format("update dbo.TouristRegistrateInfo set CheckCode=null where " +
                                            "mobilephone='" + quoteSqlText(phone) + "'");
        // 网络操作方法启动新线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result string from setData, including any ERR: text, is discarded.
                setData(sql);//执行语句
            }
        }).start();
    }

    // 获取验证码后，显示60秒
    private void numbercount() {
        // 启动倒计时线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each pass sleeps one second and posts 0; starting from 60 that gives 60 ticks
                // down to 0, then one more pass sets the flag false and posts 1 to show the resend
                // text.
                while (isCounting){
                    try {
                        if (count > 0) {//60秒后重新获取
                            Thread.sleep(1000);
                            // Re-checked after the sleep so a stop requested by onDestroy during
                            // that second neither decrements nor posts.
                            if (!isCounting) break;
                            count--;
                            handler.sendEmptyMessage(0);
                        }
                        else{
                            isCounting=false;
                            handler.sendEmptyMessage(1);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }).start();
    }

    // 调用webservice
    private String setData(String para) {
        String result = "";
        SoapObject rpc = new SoapObject("http://www.service.example/", "SetData");
        // 设置需调用WebService接口需要传入的参数str
        rpc.addProperty("str", para);
        // 生成调用WebService方法的SOAP请求信息,并指定SOAP的版本
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Tells ksoap2 to encode the request in the form a .NET ASMX service expects.
        envelope.dotNet = true;
        // 设置WebService要调用的方法
        envelope.setOutputSoapObject(rpc);
        // 创建HttpTransportSE对象,传递WebService服务器地址
        HttpTransportSE transport = new HttpTransportSE(MyApplication.ipnow + "/LHWebServiceJQ/Service.asmx");
        try {
            // 调用WebService
            transport.call("http://www.service.example/SetData", envelope);
            // 获取返回的数据
            Object object = envelope.getResponse();
            // 获取返回的结果
            result = object.toString();
        } catch (Exception e) {
            // Failures come back as text prefixed ERR: instead of being thrown, so callers must
            // inspect the string to tell them apart.
            result = "ERR:" + e.getMessage();
        }
        // 返回WebService的结果
        return result;
    }

    // 转义SQL字符串字面量中的单引号
    private static String quoteSqlText(String value) {
        // Doubles each single quote so the value stays inside the quoted literal: O'Neil becomes
        // O''Neil; a null input returns null.
        return value == null ? null : value.replace("'", "''");
    }

    // 查询用户验证码结果
    public void getyanzhengma() {
        // The SQL sits in a one-element array handed to WebserviceUtiler; the entered code is read
        // here on the main thread before the worker starts.
        final String sqlCityList[] = {"SELECT [Tid],[IsEffective] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
                + quoteSqlText(phone) + "' and [CheckCode]='" + quoteSqlText(yanzhengma.getText().toString()) + "' order by [RegistrateTime] desc"};
        // 网络操作方法启动新线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webGetCity = new WebserviceUtiler(sqlCityList);
                // Any result above zero is treated as a matching row, anything else as a wrong
                // code.
                int m = webGetCity.GetTouristID(CustomSqlString.WEBDATABASE);
                if (m > 0) {
                    Log.i("切换注册页面2", "用户的ID***" + m);
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    // 校验验证码并修改密码
    public void setPwd() {
        // One request carries the SELECT and the UPDATE separated by a semicolon; both filter on
        // the same phone and code, so the update touches only rows the lookup would find.
        final String sqlCityList[] = {"SELECT [Tid],[IsEffective] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='"
                + quoteSqlText(phone) + "' and [CheckCode]='" + quoteSqlText(yanzhengma.getText().toString()) + "' order by [RegistrateTime] desc; "
                + "UPDATE [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] " + "set [Password] ='"
                + quoteSqlText(psw1set.getText().toString()) +"' WHERE [MobilePhone] ='"+quoteSqlText(phone)+"' and [CheckCode]='"+quoteSqlText(yanzhengma.getText().toString())+"'"};
        // 网络操作方法启动新线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webGetCity = new WebserviceUtiler(sqlCityList);
                // Same positive-result rule as getyanzhengma decides between success code 4 and
                // failure code 5.
                int m = webGetCity.GetTouristID(CustomSqlString.WEBDATABASE);
                if (m > 0) {
                    pp.setmID(m);
                    Log.i("切换注册页面2", "用户的ID***" + m);
                    // The new password is read from the field again here, on the worker thread.
                    pp.setmPassword(psw1set.getText().toString());
                    pp.setmPhoneNumber(phone);
                    handler.sendEmptyMessage(4);
                } else {
                    handler.sendEmptyMessage(5);
                }
            }
        }).start();
    }
}
