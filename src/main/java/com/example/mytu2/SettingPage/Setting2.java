/*
 * Settings screen that routes to password change, history clearing, logout, feedback, an about
 * page and a language picker. Password change and feedback depend on the logged-in user id held by
 * MyApplication; feedback also accepts a fast-login record parsed from preferences. Logout always
 * clears the guider flag, then either logs out at once or, for a sportman account, asks first
 * through dialogPhone; both paths clear the local user row, log out of the chat client, call
 * quitUser and close the screen. Picking a language records its number in the application and
 * restarts the main tab screen.
 */
package com.example.mytu2.SettingPage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.BaseActivity;
import com.example.mytu2.HotCity.SpUtil;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.homeMoudle.MainTabActivity;
import com.hyphenate.chat.EMClient;

/**
 * FLAG_TRANSLUCENT_STATUS, used in onCreate, exists from API level 19, which this annotation
 * declares to lint.
 */
@TargetApi(19)
public class Setting2 extends BaseActivity implements View.OnClickListener {
    private Button clear_hitory,quit_user,user_backs;
    private ImageView  backactivity;//退出当前界面
    /**
     * Built on the first language tap and reused on later taps.
     */
    private Dialog qiehuanDialog;//切换语言Dialog
    private Button yuyan;
    private Button about;
    /**
     * Parsed once in onCreate from the saved fastUserDetail string; the feedback check treats null
     * as no fast-login user.
     */
    private FastUserInfo fastUserInfo;
    private MyApplication myapp;
    private LinearLayout login_password;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Must run before setContentView, or Android rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting2);
        myapp= (MyApplication) getApplication();
        String fastUserDetail = SpUtil.getString(Setting2.this, "fastUserDetail", "");
        fastUserInfo = WebserviceUtiler.getFastUserInfo(fastUserDetail);
        clear_hitory= (Button) findViewById(R.id.clearHistory);
        yuyan= (Button) findViewById(R.id.language);//切换语言
        backactivity= (ImageView) findViewById(R.id.setting2_back);
        login_password= (LinearLayout) findViewById(R.id.login_password);
        // An id below 1 means no user is logged in: the row gets no listener, so tapping it does
        // nothing until the screen is created again.
        if(myapp.getUser_2().getmID()<1){
            Toast.makeText(getApplicationContext(), "请先登录", Toast.LENGTH_SHORT).show();
        }else{
            login_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent psIntent = new Intent(Setting2.this, SetPassWordActivity.class);
                    // SetPassWordActivity masks this number and needs it non-null with at least
                    // seven characters.
                    psIntent.putExtra("phone", myapp.getUser_2().getmPhoneNumber());
                    startActivity(psIntent);
                }
            });
        }
        yuyan.setOnClickListener(this);
        backactivity.setOnClickListener(this);//退出
        clear_hitory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDB db = myapp.getGlobalLocalDB();
                db.open();
                // true means rows were removed; false is reported as history already being empty.
                if (db.claerScenceHitory()) {
                    Toast.makeText(Setting2.this, "清除浏览记录成功!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Setting2.this, "浏览记录已清除!", Toast.LENGTH_SHORT).show();
                }
                // Closed in the same tap that opened it, whichever toast was shown.
                db.close();
            }
        });
        quit_user = (Button) findViewById(R.id.quit_user);
        quit_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDB db = myapp.getGlobalLocalDB();
                db.open();
                // The guider flag is cleared in preferences and in memory before any branch, so
                // even a cancelled sportman dialog leaves it false.
                saveguider(false);
                myapp.setGuider(false);
                if (!myapp.issportman()) {
                    if (db.claerLocalUser()) {
                        // Chat logout runs only when the local user row was actually removed.
                        EMClient.getInstance().logout(true);//成功
                        Toast.makeText(Setting2.this, "用户已退出登录!", Toast.LENGTH_SHORT).show();
                        myapp.quitUser();
                        finish();
                    } else {
                        Toast.makeText(Setting2.this, "用户不存在，请登录", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // Sportman accounts need confirmation; the dialog does not block, so the close
                    // below runs before the user answers and the dialog reopens the database
                    // itself.
                    dialogPhone();
                }
                db.close();
            }

        });
        user_backs = (Button) findViewById(R.id.user_backs);
        user_backs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Feedback needs network first, then either a user id of 1 or more or a stored
                // fast-login record; otherwise the login prompt is shown.
                if (myapp.ping()) {
                    if (myapp.getUser_2().getmID() < 1&&fastUserInfo==null) {
                        showAllCarDialog();
                    }else{
                        Intent intent = new Intent(Setting2.this, UserbackActivity.class);
                        startActivity(intent);
                    }
                }else {
                    Toast.makeText(Setting2.this,"当前网络未连接",Toast.LENGTH_SHORT).show();
                }
            }
        });
        about = (Button) findViewById(R.id.about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Setting2.this, AboutActivity.class);
                startActivity(intent);

            }
        });
    }
    /**
     * Offers fast login; the cancel button has no listener and only dismisses the dialog.
     */
    private void showAllCarDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.denglutishi);
        builder.setMessage(R.string.qingxjxdl);

        builder.setPositiveButton(R.string.queding, new    DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Intent intent = new Intent(Setting2.this, FastLoginActivity.class);
                startActivity(intent);
            }
        });

        builder.setNegativeButton(R.string.quxiao, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.setting2_back:
                finish();
                break;
            case R.id.language://切换语言
                if(qiehuanDialog==null) {
                    final View layout = getLayoutInflater().inflate(R.layout.dialog_select_lanuage, null);
                    final TextView english=(TextView) layout.findViewById(R.id.select_english);
                    final TextView chinese=(TextView) layout.findViewById(R.id.select_chinese);
                    final TextView japanese=(TextView)layout.findViewById(R.id.select_japanese);
                    // Uses the app theme as the dialog style, and touches outside do not cancel
                    // it.
                    qiehuanDialog = new Dialog(this, R.style.AppTheme);
                    qiehuanDialog.setCanceledOnTouchOutside(false);
                    // Must come before setContentView on the dialog, which happens at the end of
                    // this block.
                    qiehuanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    english.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each option pairs a locale code with the number stored in the
                            // application, en 1, zh 2, ja 3, then finishes this screen and starts
                            // the main tab screen with the setting language extra set to 111.
                            switchLanguage("en");
                            myapp.setLANGUAGE(1);
                            qiehuanDialog.dismiss();
                            finish();
                            Intent it = new Intent(Setting2.this,MainTabActivity.class);
                            it.putExtra("setting language", 111);
                            startActivity(it);
                        }
                    });
                    chinese.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switchLanguage("zh");
                            myapp.setLANGUAGE(2);
                            qiehuanDialog.dismiss();
                            finish();
                            Intent it = new Intent(Setting2.this,MainTabActivity.class);
                            it.putExtra("setting language", 111);
                            startActivity(it);
                        }
                    });
                    japanese.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switchLanguage("ja");
                            myapp.setLANGUAGE(3);
                            qiehuanDialog.dismiss();
                            finish();
                            Intent it = new Intent(Setting2.this,MainTabActivity.class);
                            it.putExtra("setting language", 111);
                            startActivity(it);
                        }
                    });
                    qiehuanDialog.setContentView(layout);
                }
                qiehuanDialog.show();
                break;
            default:
                break;
        }
    }
    //确定退出登录、取消提示框
    public void dialogPhone(){
        // A custom TextView replaces the standard message so the text can be centred, larger and
        // padded.
        AlertDialog.Builder usercallcustomDialog = new AlertDialog.Builder(this);
        TextView textViewMessage = new TextView(this); //创建TextView控件，设置显示内容
        textViewMessage.setTextSize(18);
        textViewMessage.setText("退出登录后\n将不再提供全运会救助和问路服务");
        textViewMessage.setPadding(16, 40, 16, 40);
        textViewMessage.setGravity(Gravity.CENTER);
        usercallcustomDialog.setView(textViewMessage);
        usercallcustomDialog.setPositiveButton(getResources().getString(R.string.tuichudenglu), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Sportman state is cleared in preferences and memory before logging out, so it is
                // reset even when no local user row is found.
                savesport();
                myapp.setIssportman(false);
                LocalDB db = myapp.getGlobalLocalDB();
                db.open();
                if (db.claerLocalUser()) {
                    EMClient.getInstance().logout(true);//成功
                    Toast.makeText(Setting2.this, "用户已退出登录!", Toast.LENGTH_SHORT).show();
                    myapp.quitUser();
                    finish();
                } else {
                    Toast.makeText(Setting2.this, "用户不存在，请登录", Toast.LENGTH_SHORT).show();
                    finish();
                }
                db.close();
            }

        });
        usercallcustomDialog.setNegativeButton(getResources().getString(R.string.quxiao), null);
        usercallcustomDialog.show();
    }
    //清除运动员登录状态
    public void savesport(){
        // commit writes synchronously and returns whether the write succeeded; the result is not
        // checked here.
        SharedPreferences mySharedPreferences= getSharedPreferences("sportman",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("issport", false);
        editor.commit();
    }
    //存储全运导游状态
    public void saveguider(boolean isGuider){
        // Called in this class only with false, from the logout button.
        SharedPreferences mySharedPreferences= getSharedPreferences("guiderman",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("isguider", isGuider);
        editor.commit();
    }

}
