/*
 * Runs a login screen that signs a user in either with an 11-digit phone number and a password of
 * at least six characters, or through QQ, WeChat or Sina authorization. The phone path chains
 * steps across threads: getTouristID looks up the tourist ID and chat password and logs into the
 * Hyphenate chat server. On success the handler's ACQUIRED_USER_INFO case calls LoginUser, which
 * fetches the profile and posts LOGIN_SUCCEED. Worker threads and SDK callbacks never touch views;
 * they post codes to handler, which runs on the main thread and owns dialogs and toasts. The
 * PersonalProfile pp is the state every step shares, and a non-null nickname in it is what marks
 * success.
 */
package com.example.mytu2.SettingPage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class Login extends Activity {
    EditText phone_input;
    EditText code_input;
    ImageView qq, wechat, sina;
    Switch show_code;
    Button login;
    Spinner spinner;
    //记录状态栏的高度
    int statusBar_heght;
    //进度对话框
    ProgressDialog pd;
    //全局数据
    MyApplication myapp;

    /**
     * Application-wide handler, fetched from MyApplication only on a successful login and used to
     * post message 85 to it.
     */
    Handler apphandler;
    //个人信息数据实例
    PersonalProfile pp;

    /**
     * Obtained in onCreate; it must also be fed onActivityResult, or authorization results never
     * reach umAuthListener.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Platform chosen by the last social-login click; onComplete reads it again to request that
     * same platform's user info.
     */
    SHARE_MEDIA mplatform = null;

    TextView regain_code;


    /**
     * Codes posted to handler by worker threads and callbacks; a fourth code, 0, comes from the
     * chat error path when the account has no chat password.
     */
    static final int ACQUIRED_USER_INFO = 10;
    static final int LOGIN_SUCCEED = 11;
    static final int LOGIN_FAILED = 12;

    @TargetApi(19)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // requestWindowFeature must come before setContentView, otherwise Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        pp = new PersonalProfile();

        // A value of 111 makes both the back key and the back image end the whole process; an
        // absent extra gives 0.
        jidiao = getIntent().getIntExtra("jidiao", 0);

        phone_input = (EditText) findViewById(R.id.number_input_box);
        code_input = (EditText) findViewById(R.id.input_code);

        show_code = (Switch) findViewById(R.id.switch_code);
        login = (Button) findViewById(R.id.login);
        spinner = (Spinner) findViewById(R.id.phone_number_zone_code);
        myapp = (MyApplication) getApplication();

        mShareAPI = UMShareAPI.get(this);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        show_code.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checked shows the password as plain text, unchecked masks it again.
                if (isChecked) {
                    code_input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                } else {
                    code_input.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }

        });

        regain_code = (TextView) findViewById(R.id.forgot_code);
        regain_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going to password recovery closes this screen rather than leaving it on the back
                // stack.
                Intent intent = new Intent(Login.this, ForgetActivity.class);
                startActivity(intent);
                finish();
            }
        });
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks must pass before any network work starts: exactly 11 characters of
                // phone number and at least 6 of password.
                if (phone_input.getText().toString().length() == 11
                        && code_input.getText().toString().length() >= 6) {
                    pp.setmPhoneNumber(phone_input.getText().toString());
                    pp.setmPassword(code_input.getText().toString());
                    // Connectivity is checked first so no thread or dialog starts while offline;
                    // the dialog is shown before the query so every handler outcome can cancel it.
                    if (myapp.ping()) {
                        showdialog();
                        getTouristID();

                    } else {
                        Toast.makeText(Login.this, "请先开启网络再进行登录", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Example: a 10-digit number always gets the first toast, whatever the
                    // password; the short-password toast only appears once the number has 11
                    // digits.
                    if (phone_input.getText().toString().length() > 0 && phone_input.getText().toString().length() != 11) {
                        Toast.makeText(Login.this, "您输入的号码有误，请重新输入", Toast.LENGTH_SHORT).show();
                    } else if (phone_input.getText().toString().length() == 0) {
                        Toast.makeText(Login.this, "请输入号码", Toast.LENGTH_SHORT).show();
                    } else if (code_input.getText().toString().length() <= 5) {
                        Toast.makeText(Login.this, "您输入的密码长度不足6位，请重新输入", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        qq = (ImageView) findViewById(R.id.qq_login);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each social button stores its platform before starting OAuth, because
                // umAuthListener uses mplatform for its follow-up profile request.
                mplatform = SHARE_MEDIA.QQ;
                mShareAPI.doOauthVerify(Login.this, mplatform, umAuthListener);

            }
        });

        wechat = (ImageView) findViewById(R.id.wechat_login);
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mplatform = SHARE_MEDIA.WEIXIN;
                mShareAPI.doOauthVerify(Login.this, mplatform, umAuthListener);

            }
        });
        sina = (ImageView) findViewById(R.id.sina_login);
        sina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mplatform = SHARE_MEDIA.SINA;
                mShareAPI.doOauthVerify(Login.this, mplatform, umAuthListener);

            }
        });
        TextView view1 = findViewById(R.id.register_page);
        ImageView back = findViewById(R.id.login_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the fast-login screen and closes this one, hiding the keyboard first; with
                // jidiao at 111 the process then exits.
                Intent intent = new Intent(Login.this, FastLoginActivity.class);
                Login.this.startActivityForResult(intent, 111);
                KeyBoardCancle();
                finish();
                if (jidiao == 111) System.exit(0);


            }
        });
    }

    /**
     * Created in a field initializer, so the no-argument Handler binds to the main thread's
     * looper; that is why background work reports here instead of changing the UI directly.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACQUIRED_USER_INFO:
                    // arg1 carries the TID from the chat login; it is stored before LoginUser
                    // because that query filters on it.
                    pp.setmID(msg.arg1);
                    LoginUser();


                    break;
                case LOGIN_SUCCEED:
                    // Every terminal branch cancels the progress dialog first, since showdialog
                    // left it open.
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    // A null nickname is the failure signal; getTouristID sets it to null when no
                    // account matches, and one toast covers that case.
                    if (pp.getmNickName() != null) {
                        // Success is recorded in order: sport flags, app state, the local database
                        // profile, message 85 to the application handler, then userLogin and
                        // finish.
                        savesport();
                        myapp.setIssportman(false);
                        Toast.makeText(Login.this, pp.getmNickName() + "登录成功！", Toast.LENGTH_SHORT).show();
                        myapp.setUserFromSetting(pp);
                        LocalDB localDB = myapp.getGlobalLocalDB();
                        // The database is opened just for this write and closed right after.
                        localDB.open();
                        localDB.profileToDb(pp);
                        localDB.close();
                        Message mmsg = Message.obtain();
                        mmsg.what = 85;
                        apphandler = myapp.getHandler();
                        apphandler.sendMessage(mmsg);
                        // Dropping the OAuth listener field means no later social callback can
                        // reuse it after this screen has logged in.
                        umAuthListener = null;
                        KeyBoardCancle();

                        myapp.userLogin();
                        finish();
                    } else {
                        Toast.makeText(Login.this, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case LOGIN_FAILED:
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    // Failed chat logins and unregistered TIDs both end here, showing the
                    // server-busy dialog.
                    showsbdialog();
                    break;
                // Posted when the chat server has no such user and the account's chat password is
                // null or "0".
                case 0:
                    if (pd != null && pd.isShowing()) {
                        pd.cancel();
                    }
                    Toast.makeText(Login.this, "账号为空，请重新注册", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    private void LoginUser() {
        // Reads the profile columns for the TID that ACQUIRED_USER_INFO just stored in pp.
        String[] Sql =
                {
                        "SELECT [Nickname],[Signature],[Sex],[Birthday],[Categories],[TName] FROM [ScenicAreasGuide].[dbo].[TouristBaseInfo]" +
                                " where [TID]=" + "'" + pp.getmID() + "'"
                };
        Log.i("LOGIN****", Sql[0]);
        // The web-service call blocks, so it runs on a new thread and receives pp itself;
        // LOGIN_SUCCEED is posted either way, leaving the handler to judge the result by the
        // nickname.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler wb = new WebserviceUtiler(Sql);
                wb.LoginUser(CustomSqlString.WEBDATABASE, pp);

                Message message = Message.obtain();
                message.what = LOGIN_SUCCEED;
                handler.sendMessage(message);
            }
        }).start();
    }

    //获取TouristID/HXPassword
    private void getTouristID() {

        // 单引号转义，防止SQL注入
        String[] Sql =
                {
                        "SELECT [TID],[HXPassword] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo]" +
                                " where [MobilePhone]=" + "'" + pp.getmPhoneNumber().replace("'", "''") + "' and [Password]=" + "'" + pp.getmPassword().replace("'", "''") + "'"
                };
        // The credential query and the chat login both block or call back off the main thread, so
        // all of it runs here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler wb = new WebserviceUtiler(Sql);
                String[] versionList1 = wb.getVersionList1(CustomSqlString.WEBDATABASE);

                // A usable result has exactly two elements, the TID then the chat password; null
                // or any other length is handled as no matching account.
                if (versionList1 != null && versionList1.length == 2) {
                    // The first element is parsed as a number; a TID of 0 counts as an
                    // unregistered user and goes to LOGIN_FAILED.
                    int m = Integer.valueOf(versionList1[0]);
                    String m1 = versionList1[1];
                    if (m != 0) {
                        // The guide check runs on its own thread alongside the chat login, so its
                        // flag may be set before or after login completes.
                        getisGuider(m + "");
                        // The chat account uses the TID as its username and HXPassword as its
                        // password; for example, TID 1024 logs in as "1024".
                        EMClient.getInstance().login(m + "", versionList1[1], new EMCallBack() {//回调
                            @Override
                            public void onSuccess() {
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();

                                try {
                                    // Group sync from the server blocks and can throw; a failure
                                    // is only logged so the login still proceeds.
                                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();//需异步处理
                                }catch (Exception e){
                                    Log.e("同步数据",e+"");
                                }

                                Log.e("main", "登录聊天服务器成功！");

                                // Only a chat login success moves on to the profile query.
                                Message msg = Message.obtain();
                                msg.what = ACQUIRED_USER_INFO;
                                msg.arg1 = m;
                                handler.sendMessage(msg);
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }

                            @Override
                            public void onError(int code, String message) {
                                Log.e("main", "登录聊天服务器失败！" + message);
                                // The message text must match exactly; for a missing user with a
                                // real chat password, the failure dialog is shown and the chat
                                // account is created synchronously on this callback's thread,
                                // ready for the next attempt.
                                if ("User dosn't exist".equals(message)) {

                                    if (m1 == null || m1.equals("0")) {
                                        handler.sendEmptyMessage(0);

                                    } else {
                                        Message msg = Message.obtain();
                                        msg.what = LOGIN_FAILED;
                                        handler.sendMessage(msg);

                                        try {
                                            EMClient.getInstance().createAccount(m + "", m1);//同步创建
                                        } catch (HyphenateException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                } else {
                                    handler.sendEmptyMessage(LOGIN_FAILED);
                                }

                            }

                        });
                    } else {//未注册用户
                        Message msg = Message.obtain();
                        msg.what = LOGIN_FAILED;
                        handler.sendMessage(msg);

                    }
                } else {//无此账号或无返回: 昵称置空, 由 LOGIN_SUCCEED 提示用户名或密码错误
                    pp.setmNickName(null);
                    Message msg = Message.obtain();
                    msg.what = LOGIN_SUCCEED;
                    handler.sendMessage(msg);
                }

            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the authorization activity's result to the Umeng SDK, which then calls
        // umAuthListener.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // The first callback only confirms authorization; requesting platform info with the
            // same listener makes onComplete run again, this time with user data.
            if (action == UMAuthListener.ACTION_AUTHORIZE) {
                mShareAPI.getPlatformInfo(Login.this, mplatform, umAuthListener);
                return;
            }
            if (data != null) {
                Log.d("auth callbacl", "getting data");
                Toast.makeText(getApplicationContext(), "" + data.toString(), Toast.LENGTH_SHORT).show();
                // Social login fills pp from the platform's map and a fixed ID and phone number
                // without querying the server; a missing screen_name leaves the nickname null,
                // which the handler reports as a wrong credential.
                pp.setmSex(data.get("gender"));
                pp.setmNickName(data.get("screen_name"));
                pp.setmIcon(data.get("profile_image_url"));
                pp.setmID(2222);
                pp.setmPhoneNumber("13000000000");
                Message message = Message.obtain();
                message.what = LOGIN_SUCCEED;
                handler.sendMessage(message);


            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };

    private void showdialog() {
        // A new dialog is built for each attempt and kept in pd so any handler branch can cancel
        // it.
        pd = new ProgressDialog(this);
        pd.setTitle("登录");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在登录请等待");
        pd.show();
    }

    private void showsbdialog() {
        AlertDialog.Builder sbd = new AlertDialog.Builder(this);
        sbd.setTitle("登陆失败");
        sbd.setMessage("对不起，服务器繁忙，请稍后再试~~");
        sbd.show();
    }

    public int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the system has no such dimension, so the height then stays
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public void KeyBoardCancle() {
        // peekDecorView returns null if the window has no decor view yet, in which case there is
        // no keyboard to hide.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The default of 1 is replaced in onCreate by the intent extra.
     */
    int jidiao = 1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only a jidiao of 111 turns the back key into a process exit; otherwise the normal back
        // behaviour applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && jidiao == 111) {    //监控/拦截/屏蔽返回键
            System.exit(0);
        }

        return super.onKeyDown(keyCode, event);

    }

    public void savesport() {
        SharedPreferences mySharedPreferences = getSharedPreferences("sportman",
                Activity.MODE_PRIVATE);

        // 实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        // A successful phone or social login always stores issport false and sporttype 1, matching
        // myapp.setIssportman(false); commit writes synchronously.
        editor.putBoolean("issport", false);
        editor.putInt("sporttype", 1);
        editor.commit();


    }

    private void getisGuider(final String tid){
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Counts approved rows (IsCheckStatus '1') in TG_BaseInfo for this TID; any count
                // above 0 marks the user as a guide.
                String[] sqlString1 =
                        {
                                "SELECT COUNT(*) FROM [ScenicAreasGuide].[dbo].[TG_BaseInfo]" +
                                        " where TID=" + "'" + tid + "'" + " and [IsCheckStatus]='1'"
                        };
                WebserviceUtiler wb = new WebserviceUtiler(sqlString1);
                int s = wb.GetTouristID(CustomSqlString.WEBDATABASE);
                if(s>0){
                    // Both the app flag and the stored preference are written on this worker
                    // thread, so commit blocks only it.
                    myapp.setGuider(true);
                    saveguider(true);
                }else {
                    myapp.setGuider(false);
                    saveguider(false);
                }
            }
        }).start();
    }
    /**
     * Persists the guide flag under isguider in the guiderman preferences so it survives a
     * restart.
     */
    public void saveguider(boolean b) {
        SharedPreferences mySharedPreferences = getSharedPreferences("guiderman",
                Activity.MODE_PRIVATE);

        // 实例化SharedPreferences.Editor对象
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("isguider", b);
        editor.commit();


    }
}
