/*
 * Runs a login screen with two tabs, SMS verification-code login and phone-plus-password login,
 * plus entries to registration, password recovery and a time-limited athlete sign-up. Every
 * network and chat-SDK call runs on a worker thread, and each one reports back through the single
 * `handler`, which updates the UI, saves the profile to `LocalDB` and finishes the activity. The
 * SMS path runs `sendSms`, then `countDown`, then `fastLogin`, then `loginHX` or `registerHX`, and
 * ends in `GET_USER_INFO`. The password path runs `getTouristID`, then `ACQUIRED_USER_INFO`, then
 * `LoginUser`, and ends in `LOGIN_SUCCEED`. The threads share the fields `pp`, `logintype`,
 * `et_phone` and `pd`, so the order of those calls matters.
 */
package com.example.mytu2.SettingPage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.HotCity.NetWorkUtils;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.PhoneUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

/**
 * 快速登录页面
 */

public class FastLoginActivity extends Activity implements View.OnClickListener {
    private ImageView img_back_to_settings;
    private EditText et_input_phone;
    private TextView btn_verify_code;
    private EditText et_verify_code;
    /**
     * Optional referral value on the SMS tab; `fastLogin` writes it into the server's `RTID`
     * column only when it is longer than one character.
     */
    private EditText fast_activity_verify_rcode;
    private LinearLayout fast_activity_verify_lircode;
    private Button btn_login;
    private TextView tv_zhanghaomimadenglu;//账号密码输入登陆页
    private TextView tv_yanzhengmadenglu;
    private Button btn_fastactivity_zhuce;
    private Button btn_fastactivity_sportzhuce;
    private TextView tv_zhanghaozhuce;//账号注册
    private ImageView iv_shoujiyanzhengmadenglu;//手机验证码登陆下面的图片
    private ImageView iv_zhanghaomimadenglu;//账号密码登陆下面的图片
    private LinearLayout shoujiyanzhengmadenglu;    //手机验证码登陆布局
    private LinearLayout zhanghaomimadenglu;        //账号密码登陆布局
    private TextView register_proticol_shoujiyanzhengmadenglu;      //注册协议
    private TextView phzoneNumber;
    /**
     * The value 1 means the SMS tab and 2 means the password tab; the two tab listeners set it.
     * `onCreate` reads it before any click can happen, so the SMS tab is always the first one
     * shown.
     */
    int flag = 1;        //根据这个数字的变换，判断显示在哪个页面
    /**
     * Trimmed phone text taken from `et_input_phone`. `checkPhone` and `updateHXPassWord` read
     * this field rather than the view, so every caller refreshes it first.
     */
    private  String et_phone;
    private MyApplication myApplication;
    /**
     * Built on the UI thread by `fastLogin` and read by that method's worker thread.
     */
    String[] sqlLogin;
    /**
     * `what` codes posted to `handler` by the SMS path. Codes 0, 4 and 6 are plain literals used
     * for the failure toasts.
     */
    private static final int NO_PHONE= 1;
    private static final int GET_USER_INFO= 2;
    private static final int REGISTED_PHONE= 3;

    Button login;
    Spinner spinner;
    MyApplication myapp;
    int statusBar_heght;
    Handler apphandler;
    /**
     * Phone and password inputs of the password tab. They are separate from the SMS tab's
     * `et_input_phone` and `et_verify_code`.
     */
    EditText phone_input;
    EditText code_input;
    private String fastLoginInfo = null;
    /**
     * Written by the `sendSms` worker: true when the server already holds a tourist ID for the
     * phone, false when a new row was inserted. `fastLogin` reads it to choose between `loginHX`
     * and `registerHX`. Its default is false, so an SMS login without a code request in this
     * activity takes the register path.
     */
    private boolean logintype=false;
    int jidiao =1;
    /**
     * Holds the latest dialog from `showdialog`. Handler cases check `isShowing` before
     * dismissing, so a missing or already closed dialog is harmless.
     */
    ProgressDialog pd;
    TextView regain_code;
    private UMShareAPI mShareAPI = null;
    SHARE_MEDIA mplatform = null;
    /**
     * Profile used by the password path and third-party auth. The login click fills phone and
     * password, `ACQUIRED_USER_INFO` sets the ID, and `LoginUser` fills the rest on a worker
     * thread. `LOGIN_SUCCEED` treats a null nickname as a failed login.
     */
    PersonalProfile pp;
    /**
     * `what` codes of the password-login chain, posted in the order 10 then 11, or 12 when the
     * server returns ID 0.
     */
    static final int ACQUIRED_USER_INFO=10;
    static final int LOGIN_SUCCEED=11;
    static final int LOGIN_FAILED=12;
    /**
     * 1 means the agreement is accepted, which is the default; 0 is set by the cancel button of
     * the agreement dialog. While it is 0, the SMS login button only shows a toast.
     */
    private int AGREE=1;
    /**
     * Created while the activity is constructed on the main thread, so `handleMessage` runs on the
     * UI thread. This lets the worker threads touch views and dialogs only through it.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Both cases start the 60-second resend countdown; the only difference between the
                // two outcomes is the `logintype` value set before posting.
                case NO_PHONE: // 未注册环信
                    countDown();
                    break;
                case REGISTED_PHONE: // 验证码界面的注册环信login
                    countDown();
                    break;
                // Final step of the SMS path. It resets the athlete flags, writes the
                // application's `getUser_2` profile to the local database, closes the dialog,
                // calls `myapp.userLogin()` and closes the screen.
                case GET_USER_INFO:
                    savesport();
                    myApplication.setIssportman(false);
                    LocalDB db = myApplication.getGlobalLocalDB();
                    PersonalProfile user = myApplication.getUser_2();
                    if (db == null) {
                        db = myApplication.getGlobalLocalDB();
                    }
                    // The database is opened only around the single write and closed straight
                    // after, so no handle stays open across messages.
                    db.open();
                    db.profileToDb(user);
                    db.close();
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    myapp.userLogin();
                    finish();
                    break;
                // Code 0 comes from `loginHX` when the chat account is missing and the chat
                // password is null or "0". Code 6 is the same case on the password path, from
                // `getTouristID`.
                case 0:
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(FastLoginActivity.this, "账号为空，请重新注册", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    Toast.makeText(FastLoginActivity.this, "账号为空，请重新注册", Toast.LENGTH_SHORT).show();
                    break;
                // Code 4 comes from `registerHX` when account creation fails for any reason other
                // than the account already existing.
                case 4:
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    Toast.makeText(FastLoginActivity.this, "注册失败，请稍后再试", Toast.LENGTH_SHORT).show();
                    break;
                // `arg1` carries the TID read by `getTouristID`. It must be stored in `pp` before
                // `LoginUser`, because that method builds its query from `pp.getmID()`.
                case ACQUIRED_USER_INFO:
                    pp.setmID(msg.arg1);
                    LoginUser();
                    break;
                // `LOGIN_SUCCEED` also arrives when no account matched: `getTouristID` clears the
                // nickname first, so that case takes the else branch and shows the error toast.
                case LOGIN_SUCCEED:
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    if(pp.getmNickName()!=null) {
                        savesport();
                        myapp.setIssportman(false);
                        Toast.makeText(FastLoginActivity.this, pp.getmNickName()+"登录成功！", Toast.LENGTH_SHORT).show();
                        myapp.setUserFromSetting(pp);
                        // Creates and registers a `LocalDB` when the application has none yet, so
                        // later screens reuse the same instance.
                        LocalDB db3 = myapp.getGlobalLocalDB();
                        if (db3 == null) {
                            db3 = new LocalDB(FastLoginActivity.this);
                            myapp.setGlobalLocalDB(db3);
                        }
                        db3.open();
                        db3.profileToDb(pp);
                        db3.close();
                        Message mmsg= Message.obtain();
                        mmsg.what = 85;
                        apphandler=myapp.getHandler();
                        apphandler.sendMessage(mmsg);
                        umAuthListener=null;
                        KeyBoardCancle();
                        myapp.userLogin();
                        finish();
                    }else{
                        Toast.makeText(FastLoginActivity.this, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Sent when the server returned a row whose TID is 0. It shows a "server busy"
                // dialog instead of a toast.
                case LOGIN_FAILED:
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    showsbdialog();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//设置透明状态栏
        // `requestWindowFeature` must run before `setContentView`; Android throws if the content
        // view has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fast_login);
        tv_yanzhengmadenglu = (TextView) findViewById(R.id.tv_yanzhengmadenglu);
        tv_zhanghaomimadenglu = (TextView) findViewById(R.id.tv_zhanghaomimadenglu);
        shoujiyanzhengmadenglu = (LinearLayout) findViewById(R.id.shoujiyanzhengmadenglu);
        zhanghaomimadenglu = (LinearLayout) findViewById(R.id.zhanghaomimadenglu);
        phzoneNumber = (TextView) findViewById(R.id.phzoneNumber);
        tv_zhanghaozhuce = (TextView) findViewById(R.id.tv_zhanghaozhuce);
        iv_zhanghaomimadenglu = (ImageView) findViewById(R.id.iv_zhanghaomimadenglu);
        iv_shoujiyanzhengmadenglu = (ImageView) findViewById(R.id.iv_shoujiyanzhengmadenglu);
        register_proticol_shoujiyanzhengmadenglu = (TextView) findViewById(R.id.register_proticol_shoujiyanzhengmadenglu);
        register_proticol_shoujiyanzhengmadenglu.setOnClickListener(this);
        tv_zhanghaozhuce.setOnClickListener(this);
        phzoneNumber.setOnClickListener(this);
        // The active tab's label is white and the inactive one is light blue. The panel of the
        // inactive tab is hidden with `GONE`, so it takes no space.
        if (flag == 1) {
            shoujiyanzhengmadenglu.setVisibility(View.VISIBLE);
            zhanghaomimadenglu.setVisibility(View.GONE);
            tv_zhanghaomimadenglu.setTextColor(Color.parseColor("#8DD9FF"));
            tv_yanzhengmadenglu.setTextColor(Color.WHITE);
        } else {
            shoujiyanzhengmadenglu.setVisibility(View.GONE);
            zhanghaomimadenglu.setVisibility(View.VISIBLE);
            tv_zhanghaomimadenglu.setTextColor(Color.WHITE);
            tv_yanzhengmadenglu.setTextColor(Color.parseColor("#8DD9FF"));
        }
        // Each tab listener also swaps the underline images, which the initial setup above leaves
        // at their layout defaults.
        tv_yanzhengmadenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 1;
                shoujiyanzhengmadenglu.setVisibility(View.VISIBLE);
                iv_shoujiyanzhengmadenglu.setVisibility(View.VISIBLE);
                iv_zhanghaomimadenglu.setVisibility(View.GONE);
                zhanghaomimadenglu.setVisibility(View.GONE);
                tv_zhanghaomimadenglu.setTextColor(Color.parseColor("#8DD9FF"));
                tv_yanzhengmadenglu.setTextColor(Color.WHITE);
            }
        });
        tv_zhanghaomimadenglu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flag = 2;
                shoujiyanzhengmadenglu.setVisibility(View.GONE);
                zhanghaomimadenglu.setVisibility(View.VISIBLE);
                iv_zhanghaomimadenglu.setVisibility(View.VISIBLE);
                iv_shoujiyanzhengmadenglu.setVisibility(View.GONE);
                tv_zhanghaomimadenglu.setTextColor(Color.WHITE);
                tv_yanzhengmadenglu.setTextColor(Color.parseColor("#8DD9FF"));
            }
        });
        // The order matters: `initPhoneLoginPage` assigns `myApplication` and the SMS views that
        // `iniListener` registers. `inityanzhnegmaLoginPage` assigns `myapp` and `pp`, which
        // `handler` cases later use.
        initPhoneLoginPage();
        inityanzhnegmaLoginPage();
        iniListener();
    }

    /**
     * 初始化密码登录页面
     */
    private void inityanzhnegmaLoginPage() {
        // A fresh profile is created for each activity instance; the login click fills it before
        // any worker reads it.
        pp = new PersonalProfile();
        jidiao = getIntent().getIntExtra("jidiao", 0);
        phone_input = (EditText) findViewById(R.id.number_input_box);
        code_input = (EditText) findViewById(R.id.input_code);

        login = (Button) findViewById(R.id.login);
        spinner = (Spinner) findViewById(R.id.phone_number_zone_code);
        /**
         * 手机号前区号的下拉框
         */
        // 强转获取全局变量
        myapp = (MyApplication) getApplication();
        // Used by `umAuthListener` to request user info after a third-party authorization
        // completes.
        mShareAPI = UMShareAPI.get(this);
        // The selection is ignored. The zone code is read from the `phzoneNumber` text, which
        // `onActivityResult` updates.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        regain_code = (TextView) findViewById(R.id.forgot_code);
        // Opens password recovery and closes this screen, so going back does not return here.
        regain_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FastLoginActivity.this, ForgetActivity.class);
                startActivity(intent);
                finish();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                            // For a zone ending in "86", the phone must be exactly 11 characters
                            // and the password at least 6. Other zones check only the password
                            // length. Example: zone "+86", a 10-digit phone and an 8-character
                            // password fail the first test, yet neither else-if matches, so
                            // nothing happens and no toast appears.
                            if(phzoneNumber.getText().toString().endsWith("86")) {
                                // 跳转之前判断下密码格式是否正确.
                                if (code_input.getText().toString().length() >= 6 && phone_input.getText().toString().length() == 11) {
                                    pp.setmPhoneNumber(phone_input.getText().toString());
                                    pp.setmPassword(code_input.getText().toString());
                                    // `ping()` gates the request. `showdialog` runs before
                                    // `getTouristID` so that the handler cases always have a
                                    // dialog to dismiss.
                                    if(myapp.ping()) {
                                        showdialog();
                                        getTouristID();
                                    }else{
                                        Toast.makeText(FastLoginActivity.this, "请先开启网络再进行登录", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (phone_input.getText().toString().length() == 0) {
                                    Toast.makeText(FastLoginActivity.this, "请输入号码", Toast.LENGTH_SHORT).show();
                                } else if (code_input.getText().toString().length() <= 5) {
                                    Toast.makeText(FastLoginActivity.this, "您输入的密码长度不足11位，请重新输入", Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                if (code_input.getText().toString().length() >= 6) {
                                    pp.setmPhoneNumber(phone_input.getText().toString());
                                    pp.setmPassword(code_input.getText().toString());
                                    if(myapp.ping()) {
                                        showdialog();
                                        getTouristID();
                                    }else{
                                        Toast.makeText(FastLoginActivity.this, "请先开启网络再进行登录", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (phone_input.getText().toString().length() == 0) {
                                    Toast.makeText(FastLoginActivity.this, "请输入号码", Toast.LENGTH_SHORT).show();
                                } else if (code_input.getText().toString().length() <= 5) {
                                    Toast.makeText(FastLoginActivity.this, "您输入的密码长度不足6位，请重新输入", Toast.LENGTH_SHORT).show();
                                }
                            }
            }
        });
        TextView register_page = (TextView) findViewById(R.id.register_page);
    }

    /**
     * 初始化电话号码登录页面
     */
    private void initPhoneLoginPage() {
        // The same application object as `myapp`, kept in a second field that the SMS path uses.
        myApplication = (MyApplication) getApplication();
        img_back_to_settings = (ImageView) findViewById(R.id.img_back_to_settings);
        et_input_phone = (EditText) findViewById(R.id.fast_activity_input_phone);
        btn_verify_code = (TextView) findViewById(R.id.btn_fast_activity_verification_code);
        et_verify_code = (EditText) findViewById(R.id.fast_activity_verify_code);
        fast_activity_verify_rcode = (EditText) findViewById(R.id.fast_activity_verify_rcode);
        btn_login = (Button) findViewById(R.id.btn_fastactivity_login);
        fast_activity_verify_lircode = (LinearLayout) findViewById(R.id.fast_activity_verify_lircode);
        btn_fastactivity_zhuce = (Button) findViewById(R.id.btn_fastactivity_zhuce);
        btn_fastactivity_sportzhuce = (Button) findViewById(R.id.btn_fastactivity_sportzhuce);

        SpannableString spanText = new SpannableString("我已阅读并同意《注册协议》");
        // In the 13-character text, indices 7 to 13 (end exclusive) cover the six characters
        // 《注册协议》, which are coloured with the span colour.
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.spanable_blue)), 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        //只在活动期间且当前位置在天津市时显示运动员注册入口
        String strDate = "2017-08-15";
        // The athlete button is shown only when the current time lies between the two parsed
        // dates, inclusive, and the stored current address contains the fixed city name. The dates
        // parse to local midnight, so the window closes at the very start of the end day.
        String endDate = "2017-09-15";
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parses = df.parse(strDate);
            Date parsee = df.parse(endDate);
            Date curDate = new Date(System.currentTimeMillis());
            long times = parses.getTime();//得到时间戳
            long timee = parsee.getTime();//得到时间戳
            long timen = curDate.getTime();//得到时间戳
            String myNowAddress = myApplication.getMyNowAddress();
            if (timen >= times && timen <= timee && myNowAddress != null && myNowAddress.indexOf("天津市") != -1) {
                btn_fastactivity_sportzhuce.setVisibility(View.VISIBLE);
            } else {
                // When the athlete button is hidden, the register button's margins are set to zero
                // so that it sits flush on its own.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) btn_fastactivity_zhuce.getLayoutParams();
                linearParams.setMargins(0,0,0,0);
                btn_fastactivity_zhuce.setLayoutParams(linearParams);
                btn_fastactivity_sportzhuce.setVisibility(View.GONE);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after `initPhoneLoginPage`; it registers this activity as listener on views that
     * method looks up.
     */
    private void iniListener() {
        img_back_to_settings.setOnClickListener(this);
        btn_verify_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_fastactivity_zhuce.setOnClickListener(this);
        btn_fastactivity_sportzhuce.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1111 matches the request code used when `NationCode` is started. Only result code 2
        // carries the `nationcode` extra that replaces the zone label.
        if(resultCode==2&&requestCode==1111){
            phzoneNumber.setText(data.getStringExtra("nationcode"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_to_settings:
                hintKbTwo();
                finish();
                break;
            case R.id.phzoneNumber:
                Intent fastIntent = new Intent(FastLoginActivity.this, NationCode.class);
                startActivityForResult(fastIntent, 1111);
                break;
            // Checks the network, then validates the trimmed phone number, then requests the code.
            // The button stays disabled until `countDown` ends or the `sendSms` error path
            // re-enables it, which blocks repeated requests.
            case R.id.btn_fast_activity_verification_code://点击获取验证码
                if(!NetWorkUtils.isNetConnected(this)){
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                et_phone = et_input_phone.getText().toString().trim();
                if (checkPhone()) {
                    sendSms(et_phone);
                    btn_verify_code.setEnabled(false);
                    btn_verify_code.setText("正在发送");
                }
                break;
            // The agreement check and the network check return early. The dialog is shown before
            // `fastLogin` because that method dismisses `pd` both on bad input and on a null
            // server result.
            case R.id.btn_fastactivity_login://点击登录
               if(AGREE==0){
                  Toast.makeText(getApplicationContext(), "请阅读并同意注册协议", Toast.LENGTH_SHORT).show();
                  return;
                }
                if(!NetWorkUtils.isNetConnected(this)) {
                    Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                hintKbTwo();
                showdialog();
                fastLogin();
                break;
            case R.id.register_proticol_shoujiyanzhengmadenglu:
                // The Agree and Cancel buttons of the agreement dialog set `AGREE`, which the SMS
                // login branch checks.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.create();
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);
                dialogBuilder.setTitle("用户协议");
                dialogBuilder.setMessage(R.string.Agreement);
                dialogBuilder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AGREE=1;
                    }
                });
                dialogBuilder.setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        AGREE=0;
                    }
                });
                dialogBuilder.show();
                break;
            // The register button and the `tv_zhanghaozhuce` link both open `RegisterPage` and
            // close this screen.
            case R.id.btn_fastactivity_zhuce:
                Intent intent = new Intent(FastLoginActivity.this, RegisterPage.class);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_fastactivity_sportzhuce:
                Intent intents = new Intent(FastLoginActivity.this, AthletesLoginActivity.class);
                startActivity(intents);
                finish();
                break;
            case R.id.tv_zhanghaozhuce:
                Intent regstitintent = new Intent(FastLoginActivity.this, RegisterPage.class);
                startActivity(regstitintent);
                finish();
                break;
        }
    }

    private void fastLogin() {
        // Re-reads the phone number because the user may have edited it after requesting the code;
        // `checkInput` below validates this value.
        et_phone = et_input_phone.getText().toString().trim();
        String CheckCode = et_verify_code.getText().toString();
        String rcode = fast_activity_verify_rcode.getText().toString();
        // With a referral value, a second statement sets `RTID` only when it is still null, so the
        // first stored value is kept. Every user value passes through `escapeSql` before it is
        // placed in a quoted literal.
        if (rcode != null && rcode.length() > 1) {
            sqlLogin = new String[]{"select a.[TID],a.[RegistrateTime],a.[MobilePhone],a.[Email],a.[Password],a.[IsEffective],a.[CheckCode],a.[CheckTime],a.[HXPassword],a.[AID],a.[ANAME],a.[AreaCode],a.[TPAreaCode],a.[TLongitude],a.[TLatitude],b.[Nickname],b.[Signature],b.[Sex],b.[Birthday],b.[Categories],b.[TName],b.[TPIC],b.[QQ],b.[WX] from TouristRegistrateInfo a,[TouristBaseInfo] b where MobilePhone = '" + escapeSql(et_phone) + "' and CheckCode = '" + escapeSql(CheckCode) + "' and a.TID=b.TID;update dbo.TouristRegistrateInfo set [RTID]=case when [RTID] is null then '" + escapeSql(rcode) + "' else [RTID] end WHERE MobilePhone = '" + escapeSql(et_phone) + "' and CheckCode = '" + escapeSql(CheckCode) + "'"};
        } else {
            sqlLogin = new String[]{"select a.[TID],a.[RegistrateTime],a.[MobilePhone],a.[Email],a.[Password],a.[IsEffective],a.[CheckCode],a.[CheckTime],a.[HXPassword],a.[AID],a.[ANAME],a.[AreaCode],a.[TPAreaCode],a.[TLongitude],a.[TLatitude],b.[Nickname],b.[Signature],b.[Sex],b.[Birthday],b.[Categories],b.[TName],b.[TPIC],b.[QQ],b.[WX] from TouristRegistrateInfo a,[TouristBaseInfo] b where MobilePhone = '" + escapeSql(et_phone) + "' and CheckCode = '" + escapeSql(CheckCode) + "' and a.TID=b.TID"};
        }
        Log.e("userinfo",sqlLogin[0]);
        // Validation runs on the UI thread so that field errors and toasts can be shown. Only
        // valid input starts the worker thread.
        if (checkInput()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WebserviceUtiler webLogin = new WebserviceUtiler(sqlLogin);
                    // A null result covers both no matching phone-and-code row and a failed
                    // request. The toast and the dialog dismissal are moved back onto the UI
                    // thread.
                    PersonalProfile fastUserInfo = webLogin.fastLogin(FastLoginActivity.this, WebserviceUtiler.WEBDATABASE);
                    if (fastUserInfo == null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                Toast.makeText(FastLoginActivity.this, "获取用户信息失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                         //将用户信息存到app
                        myApplication.setUser(fastUserInfo);
                        // The profile is stored in the application before the chat step, so
                        // `GET_USER_INFO` can persist it later. `getisGuider` runs on its own
                        // thread, with no ordering against the chat login.
                        myApplication.setUserFromSetting(fastUserInfo);
                        getisGuider(+fastUserInfo.getmID()+"");
                        Log.e("类型   ",""+logintype);
                        // Chooses the chat step from the flag that the `sendSms` worker set. An
                        // existing server account logs in, and a new one first creates its chat
                        // account.
                        if(logintype){
                            loginHX(fastUserInfo);
                        }else{
                            registerHX(fastUserInfo.getmID()+"",fastUserInfo.getmHXPassword(),fastUserInfo);
                        }
                    }
                }
            }).start();
        } else {
            pd.dismiss();
        }
    }

    private boolean checkInput() {
        // A phone-number problem is shown through `setError` inside `checkPhone`, and an empty
        // code through a toast. True is returned only when both pass.
        boolean result = false;
        if(checkPhone()) {
            if (TextUtils.isEmpty(et_verify_code.getText().toString())) {
                Toast.makeText(this, "验证码不能为空！", Toast.LENGTH_SHORT).show();
            } else {
                result = true;
            }
        }
        return result;
    }

    private boolean checkPhone() {
        // An empty number always fails. A zone label containing "86" (for example "+86", or
        // "+886") requires `PhoneUtil.isPhoneNumber`; any other zone accepts any non-empty number.
        boolean result = false;
        if (TextUtils.isEmpty(et_phone)) {
            et_input_phone.setError("手机号码不能为空！");
        } else if(phzoneNumber.getText().toString().contains("86")) {
            if (!PhoneUtil.isPhoneNumber(et_phone)) {
                et_input_phone.setError("手机号不正确！");
            } else {
                result = true;
            }
        }else{
            result = true;
        }
        return result;
    }

    private void sendSms(final String mobilephone) {
        // Matches only rows whose `HXPassword` is neither empty nor the literal text 'null'. A
        // phone without a usable chat password therefore counts as unregistered.
        final String[] sql = {"select * from dbo.TouristRegistrateInfo where mobilephone='" + escapeSql(mobilephone) + "'"+"and [HXPassword]!='null' and [HXPassword]!=''"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    WebserviceUtiler web = new WebserviceUtiler(sql);
                    int touristID = web.GetTouristID(WebserviceUtiler.WEBDATABASE);
                    Log.e("touristID:",""+touristID);
                    // `GetTouristID` returning -1 means no such row. Any existing row for the
                    // phone is deleted, and a new one is inserted with a fresh chat password: a
                    // random UUID with its four dashes removed, giving 32 hex characters. It also
                    // stores area code "0086" and the app's current coordinates.
                    if (touristID == -1) {//========表示未注册环信=========================
                        final  String TPAreaCode="0086";
                        final  String[] insertsql = {"DELETE FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] WHERE MobilePhone = '" + escapeSql(mobilephone) + "';" + "insert into TouristRegistrateInfo (MobilePhone,HXPassword,TPAreaCode,[TLongitude],[TLatitude]) VALUES" + " ('" + escapeSql(mobilephone) + "','" + UUID.randomUUID().toString().replace("-", "") + "','"+ TPAreaCode + "','" + myapp.getMylongtitude() + "','" + myapp.getMylatitude() + "')"};
                        WebserviceUtiler webinsert = new WebserviceUtiler(insertsql);
                        webinsert.insertdata(WebserviceUtiler.WEBDATABASE);
                        logintype=false;
                        Message msg = Message.obtain();
                        msg.what=NO_PHONE;
                        handler.sendMessage(msg);
                    } else {//=============表示已注册环信===============================
                        // For an existing account, the stored `CheckCode` is cleared instead, and
                        // `logintype` becomes true, so `fastLogin` will call `loginHX`.
                        final String[] updatesql = {"update dbo.TouristRegistrateInfo set CheckCode=null where mobilephone='" + escapeSql(mobilephone) + "'"};
                        WebserviceUtiler webupdate = new WebserviceUtiler(updatesql);
                        webupdate.insertdata(WebserviceUtiler.WEBDATABASE);
                        logintype=true;
                        Message msg = Message.obtain();
                        msg.what= REGISTED_PHONE;
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            btn_verify_code.setEnabled(true);
                            btn_verify_code.setText("重新发送");
                        }
                    });
                }
            }
        }).start();
    }

    private void countDown() {

        // Counts from 60 down to 0 linearly over 60000 ms, so each unit lasts about one second.
        // The animator runs on the thread that calls it, which is the handler's UI thread. The
        // button stays disabled until the end listener restores it.
        ValueAnimator animator = ValueAnimator.ofInt(60, 0);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                btn_verify_code.setText(animatedValue + "");
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                btn_verify_code.setEnabled(true);
                btn_verify_code.setText("重新发送");
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                btn_verify_code.setEnabled(false);
            }
        });
        animator.setDuration(60000).start();
    }

    //===========登录聊天服务器==================================
    private void loginHX(final PersonalProfile fastUserInfo) {
        // Logs in with the TID as the chat username and `HXPassword` as the password.
        EMClient.getInstance().login(fastUserInfo.getmID()+"", fastUserInfo.getmHXPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();//把群组从服务器下载下来
                }catch (Exception e){
                    Log.e("同步数据",""+e);
                }
                myApplication.setUserFromSetting(fastUserInfo);
                Message msg = Message.obtain();
                msg.what = GET_USER_INFO;
                handler.sendMessage(msg);
                Log.e("main", "登录聊天服务器成功！");
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.e("main", "登录聊天服务器失败！"+message);
                if(message.equals("User dosn't exist")){
                    if(!(fastUserInfo.getmHXPassword()==null||fastUserInfo.getmHXPassword().equals("0"))) {
                        Log.e("用户未注册",""+fastUserInfo.getmID());
                        try {
                            EMClient.getInstance().createAccount(fastUserInfo.getmID()+"",fastUserInfo.getmHXPassword());
                        } catch (HyphenateException e1) {
                            e1.printStackTrace();
                        }
                        handler.sendEmptyMessage(GET_USER_INFO);
                    }else{
                        handler.sendEmptyMessage(0);
                    }
                }else{
                    handler.sendEmptyMessage(GET_USER_INFO);
                }
            }
        });
    }

    /**
     * `fastLogin` passes the TID string as the first argument. `createAccount` blocks, hence the
     * thread. On success, `updateHXPassWord` stores the password and logs in. An "User already
     * exist" error skips straight to `GET_USER_INFO`; any other error posts code 4.
     */
    private void registerHX(final String phonenumber, final String password, final PersonalProfile fastUserInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().createAccount(phonenumber, password);
                    Log.e("main", "注册成功");
                    //=========更新环信密码到用户数据上面=======================
                    updateHXPassWord(phonenumber,password,fastUserInfo);
                } catch (HyphenateException e) {
                    Log.e("main", "注册失败"+e);
                    if(e.getMessage().equals("User already exist")){
                        handler.sendEmptyMessage(GET_USER_INFO);
                    }else{
                        handler.sendEmptyMessage(4);
                    }
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private void updateHXPassWord(final String phonenumber, final String password, final PersonalProfile fastUserInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The row is matched by the `et_phone` field, not by a parameter, so it relies on
                // `fastLogin` having set that field. Both chat-login outcomes post
                // `GET_USER_INFO`, so the screen always completes after this point.
                final String[] updatesql = {"update dbo.TouristRegistrateInfo set HXPassword='" + escapeSql(password) + "' where mobilephone='" + escapeSql(et_phone) + "'"};
                WebserviceUtiler webupdate = new WebserviceUtiler(updatesql);
                webupdate.insertdata(WebserviceUtiler.WEBDATABASE);
                //=======登陆聊天服务器=======================
                EMClient.getInstance().login(phonenumber, password, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                        try {
                            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();//把群组从服务器下载下来
                        }catch (Exception e){
                            Log.e("同步数据",""+e);
                        }
                        handler.sendEmptyMessage(GET_USER_INFO);
                        Log.i("main", "登录聊天服务器成功！");
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.i("main", "登录聊天服务器失败！");
                        handler.sendEmptyMessage(GET_USER_INFO);
                    }
                });
            }
        }).start();
    }

    private void showdialog() {
        // A new dialog is created on each call and only the latest one is kept in `pd`. Callers
        // run this on the UI thread before starting a worker.
        pd = new ProgressDialog(this);
        pd.setTitle("登录");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在登录请等待");
        pd.show();
    }

    /**
     * 三方登录使用的监听
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (action == UMAuthListener.ACTION_AUTHORIZE) {
                mShareAPI.getPlatformInfo(FastLoginActivity.this, mplatform, umAuthListener);
                return;
            }
            // `LOGIN_SUCCEED` checks only that the nickname is not null, so a map without
            // "screen_name" ends in the wrong-password toast.
            if (data != null) {
                Log.d("auth callbacl", "getting data");
                Toast.makeText( getApplicationContext(), data.toString(), Toast.LENGTH_SHORT).show();
                pp.setmSex(data.get("gender"));
                pp.setmNickName(data.get("screen_name"));
                pp.setmIcon(data.get("profile_image_url"));
                pp.setmID(2222);
                pp.setmPhoneNumber("13000000000");
                Message message=Message.obtain();
                message.what=LOGIN_SUCCEED;
                handler.sendMessage(message);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText( getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText( getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    public void savesport() {
        // Both success paths call this to mark the user as a non-athlete, with `sporttype` 1.
        // `commit` writes synchronously, so the values are saved before the activity finishes.
        SharedPreferences mySharedPreferences = getSharedPreferences("sportman", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("issport", false);
        editor.putInt("sporttype", 1);
        editor.commit();
    }


    //隱藏軟件盤
    private void hintKbTwo() {
        // Does nothing unless a focused view with a window token exists. The back button and SMS
        // login both call it before leaving or showing the dialog.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /*判断是否为导游*/
    private void getisGuider(final String tid) {
        // Counts guide rows for this TID with `IsCheckStatus` '1'. A count above 0 marks the user
        // as a guide, and the result is stored both in the application and in the "guiderman"
        // preferences.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String[] sqlString1 = new String[]{"SELECT COUNT(*) FROM [ScenicAreasGuide].[dbo].[TG_BaseInfo] where TID='" + tid + "'  and [IsCheckStatus]='1'"};
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                int count = wb.GetTouristID(CustomSqlString.WEBDATABASE);
                if (count > 0) {
                    myApplication.setGuider(true);
                    saveguider(true);
                } else {
                    myApplication.setGuider(false);
                    saveguider(false);
                }
            }
        }).start();
    }
    public void saveguider(boolean isGuider) {
        // Persists the guide flag so it survives restarts; `commit` writes synchronously on the
        // calling worker thread.
        SharedPreferences mySharedPreferences = getSharedPreferences("guiderman", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("isguider", isGuider);
        editor.commit();
    }

    private void LoginUser(){
        // Builds the query from the ID that `ACQUIRED_USER_INFO` stored. `wb.LoginUser` fills `pp`
        // in place, and `LOGIN_SUCCEED` is posted whether or not any fields were found; the
        // handler then decides by the nickname.
        final String Sql[] = new String[]{"SELECT [Nickname],[Signature],[Sex],[Birthday],[Categories],[TName] FROM [ScenicAreasGuide].[dbo].[TouristBaseInfo] where [TID]='" + pp.getmID()+ "'" };
        Log.i("LOGIN****",Sql[0]);
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler wb = new WebserviceUtiler(Sql);
                wb.LoginUser(CustomSqlString.WEBDATABASE,pp);
                Message message=Message.obtain();
                message.what=LOGIN_SUCCEED;
                handler.sendMessage(message);
            }
        }).start();
    }

    private void showsbdialog(){
        // Shown for `LOGIN_FAILED`; the user closes it with the back key, since it has no buttons.
        AlertDialog.Builder sbd= new AlertDialog.Builder(this);
        sbd.setTitle("登陆失败");
        sbd.setMessage("对不起，服务器繁忙，请稍后再试~~");
        sbd.show();
    }

    public void KeyBoardCancle() {
        // `peekDecorView` returns null before the window content exists, hence the check. Unlike
        // `hintKbTwo`, it hides the keyboard through the decor view's token whatever view has
        // focus.
        View view = getWindow().peekDecorView();//用来获取PhoneWindow里的DecorView
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    private void  getTouristID(){
        // Matches phone and password. `getVersionList1` is expected to return exactly the TID and
        // the chat password; any other shape or null goes to the else branch at the end.
        final String Sql[] = new String[]{"SELECT [TID],[HXPassword] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='" + escapeSql(pp.getmPhoneNumber()) + "' and [Password]='"+escapeSql(pp.getmPassword())+"'"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler wb = new WebserviceUtiler(Sql);
                String[] versionList1 = wb.getVersionList1(CustomSqlString.WEBDATABASE);
                if(versionList1!=null&& versionList1.length==2) {
                    final int tid = Integer.valueOf(versionList1[0]);
                    final String  hxPassword = versionList1[1];
                    // A nonzero TID starts three things without waiting for each other: the
                    // profile load via `ACQUIRED_USER_INFO`, the guide check, and the chat login.
                    // Only chat errors reach the handler, as code 6, when the account is missing
                    // and has no usable chat password.
                    if(tid!=0) {
                        Message msg = Message.obtain();
                        msg.what = ACQUIRED_USER_INFO;
                        msg.arg1 = tid;
                        handler.sendMessage(msg);
                        getisGuider(tid + "");
                        EMClient.getInstance().login(tid + "", versionList1[1], new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                try {
                                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();//把群组从服务器下载下来
                                } catch (Exception e) {
                                    Log.e("同步数据", "" + e);
                                }
                                Log.e("main", "登录聊天服务器成功！");
                            }

                            @Override
                            public void onProgress(int progress, String status) {
                            }

                            @Override
                            public void onError(int code, String message) {
                                Log.e("main", "登录聊天服务器失败！" + message);
                                if (message.equals("User dosn't exist")) {
                                    if (!(hxPassword == null || hxPassword.equals("0"))) {
                                        try {
                                            EMClient.getInstance().createAccount(tid + "", hxPassword);
                                        } catch (HyphenateException e1) {
                                            e1.printStackTrace();
                                        }
                                    } else {
                                        handler.sendEmptyMessage(6);
                                    }
                                }
                            }
                        });
                    }else{
                        Message msg = Message.obtain();
                        msg.what=LOGIN_FAILED;
                        handler.sendMessage(msg);
                    }
                }else{//无此账号或无返回: 昵称置空, 由 LOGIN_SUCCEED 提示用户名或密码错误
                    pp.setmNickName(null);
                    Message msg = Message.obtain();
                    msg.what=LOGIN_SUCCEED;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    // 转义SQL字符串常量中的单引号
    private static String escapeSql(String value) {
        // Doubles each single quote so the value stays inside a quoted SQL literal; for example
        // `O'Neil` becomes `O''Neil`. Null is returned unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
