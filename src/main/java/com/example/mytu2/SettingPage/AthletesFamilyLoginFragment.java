/*
 * Runs the family-member login form: two phone fields, a name field, an agreement checkbox and a
 * country-code picker. A login tap is checked for agreement, then the first phone, then the second
 * phone, then network, and the first failure shows its toast and stops. A worker thread then sends
 * both numbers through WebserviceUtiler.fastLogin. A null profile gives a failure toast on the UI
 * thread. Otherwise the profile is stored in MyApplication, a chat login is started and message 0
 * is posted to handler, which saves the user to LocalDB, records the sportman preferences and
 * flags, and finishes the host activity.
 */
package com.example.mytu2.SettingPage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 运动员家属登录
 */

public class AthletesFamilyLoginFragment extends Fragment implements View.OnClickListener {

    private MyApplication myapp;
    private TextView fragment_athletesfamilylogin_phzoneNumber;
    private EditText fragment_athletesfamilylogin_phone;
    private EditText fragment_athletesflogin_phone;
    private EditText fragment_athletesflogin_name;
    private CheckBox agree_fragment_athletesfamilylogin_proticol;
    private TextView fragment_athletesfamilylogin_proticol;
    private Button fragment_athletesfamilylogin_login;
    private String PhoneNumber;
    private String PhoneFamilyNumber;
    ProgressDialog pd;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so no layout params from container are applied; this view
        // becomes the fragment's root.
        View view = View.inflate(getContext(), R.layout.fragment_athletesfamilylogin,null);

        // myapp is cached here because the worker thread, handler and chat callbacks all use it,
        // so this must run before any click.
        myapp = (MyApplication) getActivity().getApplication();

        fragment_athletesfamilylogin_phzoneNumber = (TextView) view.findViewById(R.id.fragment_athletesfamilylogin_phzoneNumber);
        fragment_athletesfamilylogin_phone = (EditText) view.findViewById(R.id.fragment_athletesfamilylogin_phone);
        fragment_athletesflogin_phone = (EditText) view.findViewById(R.id.fragment_athletesflogin_phone);
        fragment_athletesflogin_name = (EditText) view.findViewById(R.id.fragment_athletesflogin_name);
        agree_fragment_athletesfamilylogin_proticol = (CheckBox) view.findViewById(R.id.agree_fragment_athletesfamilylogin_proticol);
        fragment_athletesfamilylogin_proticol = (TextView) view.findViewById(R.id.fragment_athletesfamilylogin_proticol);
        fragment_athletesfamilylogin_login = (Button) view.findViewById(R.id.fragment_athletesfamilylogin_login);

        // All four views share this fragment as listener and onClick dispatches by view id; the
        // checkbox has no case there, so tapping it only toggles its own state.
        fragment_athletesfamilylogin_login.setOnClickListener(this);
        agree_fragment_athletesfamilylogin_proticol.setOnClickListener(this);
        fragment_athletesfamilylogin_proticol.setOnClickListener(this);
        fragment_athletesfamilylogin_phzoneNumber.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    //另开线程获取指导员数据信息
    private void initGuideInformation(final String phonenumber, final String phonenumbersport) {

        // Captured on the UI thread before the thread starts, because getActivity() returns null
        // once the fragment is detached while the thread is still running.
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds one EXEC statement with each value in single quotes; e.g. 13800000000 and
                // 13900000000 give Exec [dbo].[P_IsQYPersonnel]  '13800000000','2','13900000000'.
                String[] sqlString1 = {

                        "Exec [dbo].[P_IsQYPersonnel]  " + "'" + phonenumber + "'" + "," + "'2'" + "," + "'" + phonenumbersport + "'"
                };
                WebserviceUtiler webLogin = new WebserviceUtiler(sqlString1);
                // Blocking call on this worker thread; a null result is treated as failed
                // verification.
                PersonalProfile fastUserInfo = webLogin.fastLogin(activity, WebserviceUtiler.WEBDATABASE);
                if (fastUserInfo == null) {
                    // A Toast must be shown from the UI thread, so the failure message is posted
                    // through runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "验证失败！请输入正确的运动员手机号码和姓名", Toast.LENGTH_SHORT).show();


                        }
                    });

                } else {
                    myapp.setUser(fastUserInfo);
                    //登录HX服务器
                    loginHX(fastUserInfo);
                    //登录成功后更新数据
                    myapp.setUserFromSetting(fastUserInfo);


                    // Message 0 hands control back to handler, which does the database write and
                    // finishes the activity on the handler's thread.
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * 隐藏键盘
     */
    private void hintKbTwo() {
        // Hides the keyboard only when the input method is active and a focused view with a window
        // token exists; otherwise nothing happens.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_athletesfamilylogin_phzoneNumber:
                // Opens the country-code picker with request code 111; onActivityResult reads its
                // result only for that code.
                Intent intent = new Intent(getActivity(), NationCode.class);
                startActivityForResult(intent, 111);
                break;
            case R.id.fragment_athletesfamilylogin_proticol:
                //用户协议
                showproticol();
                break;
            case R.id.fragment_athletesfamilylogin_login:
                // The keyboard is hidden on every login tap, whether or not the checks below pass.
                hintKbTwo();
                //登录
                if (agree_fragment_athletesfamilylogin_proticol.isChecked()) {

                    PhoneNumber = fragment_athletesfamilylogin_phone.getText().toString();
                    boolean mobile = isMobile(PhoneNumber);
                    // Both tests must pass; e.g. "1380000000" (10 digits) fails the length check,
                    // and "23800000000" fails isMobile.
                    if (PhoneNumber.length() != 11 || !mobile) {
                        Toast.makeText(getActivity(), "您的手机号码是不是输错了呢？", Toast.LENGTH_SHORT).show();
                    } else {
                        PhoneFamilyNumber = fragment_athletesflogin_phone.getText().toString();
                        boolean mobile2 = isMobile(PhoneFamilyNumber);
                        if (PhoneFamilyNumber.length() != 11 || !mobile2) {
                            Toast.makeText(getActivity(), "推荐人的手机号码是不是输错了呢？", Toast.LENGTH_SHORT).show();
                        } else {
                            String name = fragment_athletesflogin_name.getText().toString();

                            // Without network no thread is started and only the warning toast
                            // appears.
                            boolean isping = myapp.ping();
                            if (isping) {
                                //验证登录
                                initGuideInformation(PhoneNumber,PhoneFamilyNumber);
                                // Shown right after the thread is started, before any result is
                                // known.
                                Toast.makeText(getActivity(), "正在登录", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), "请先开启网络再进行登录", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }


                } else {
                    Toast.makeText(getActivity(), "请阅读并勾选用户协议。", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 显示用户协议
     */
    private void showproticol() {
        // Positive button ticks the agreement checkbox; the negative button closes the dialog
        // without changing it.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_dialog_alert);

        builder.setTitle("用户协议");
        builder.setMessage(R.string.Agreement);
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                agree_fragment_athletesfamilylogin_proticol.setChecked(true);
            }

        });
        builder.setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {


            }

        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only when the request code is 111 and the result code is 2.
        if (resultCode == 2 && requestCode == 111) {
            String nationcode = data.getStringExtra("nationcode");
            fragment_athletesfamilylogin_phzoneNumber.setText(nationcode);
        }
    }

    /**
     * 验证手机格式：1开头的11位数字
     */
    public static boolean isMobile(String str) {
        // matches() must cover the whole string: "1" then exactly ten digits. "13800000000"
        // passes; "+8613800000000" and "1380000000" do not.
        Pattern pattern = Pattern.compile("1[0-9]{10}");
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

   public void savesport() {
        /**
         * 保存为运动员
         * **/
        SharedPreferences mySharedPreferences = myapp.getSharedPreferences("sportman", Context.MODE_PRIVATE);
        // Stores issport=true and sporttype=2 in the "sportman" file; commit() writes
        // synchronously on the calling thread.
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putBoolean("issport",true);
        editor.putInt("sporttype",2);
        editor.commit();
    }


    /**
     * Created when the fragment is constructed and bound to that thread's looper; only what == 0
     * does any work.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    // The user from getUser_2 is written to the local database between open() and
                    // close().
                    LocalDB localDB = myapp.getGlobalLocalDB();
                    PersonalProfile user = myapp.getUser_2();
                    if (localDB == null)
                        localDB = myapp.getGlobalLocalDB();
                    localDB.open();
                    localDB.profileToDb(user);
                    localDB.close();
                    // pd is set only by showdialog, so it is dismissed only if it exists and is
                    // showing.
                    if (pd != null&&pd.isShowing()) {
                        pd.dismiss();
                    }
                    //保存为运动员状态
                    savesport();
                    // The in-memory flags are set to the same values just written to preferences.
                    myapp.setIssportman(true);
                    myapp.setSportmantype(2);
                    // The fragment may be detached by the time the message arrives, and
                    // getActivity() would then be null.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }

                    break;

                default:

                    break;
            }

            super.handleMessage(msg);
        }
    };

    private void showdialog() {
        // Each call creates a new ProgressDialog and replaces the one held in pd.
        pd = new ProgressDialog(getActivity());
        pd.setTitle("登录");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("正在登录请等待");
        pd.show();
    }


    /**
     * 登录环信聊天
     *
     * @param fastUserInfo
     */
    private void loginHX(final PersonalProfile fastUserInfo) {
        // The chat user id is the profile's mID turned into a string with + "", and the password
        // is mHXPassword.
        EMClient.getInstance().login(fastUserInfo.getmID() + "", fastUserInfo.getmHXPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {

                //获取所有用户信息
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();

                } catch (Exception e) {

                }
                //登录成功后更新数据
                myapp.setUserFromSetting(fastUserInfo);
            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {

                //账号不存在时先注册再登录
                if (s.equals("User dosn't exist") && fastUserInfo.getmHXPassword() != null && !fastUserInfo.getmHXPassword().equals("0")) {
                    try {
                        // createAccount throws HyphenateException on failure, which skips the
                        // retry login below.
                        EMClient.getInstance().createAccount(fastUserInfo.getmID() + "", fastUserInfo.getmHXPassword());

                        // Retries with the same credentials; its success path repeats the first
                        // one's steps, and its errors are ignored.
                        EMClient.getInstance().login(fastUserInfo.getmID() + "", fastUserInfo.getmHXPassword(), new EMCallBack() {
                            @Override
                            public void onSuccess() {

                                //获取所有用户信息
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                try {
                                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                                } catch (Exception e) {

                                }
                                //登录成功后更新数据
                                myapp.setUserFromSetting(fastUserInfo);
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }

                            @Override
                            public void onError(int i, String s) {

                            }
                        });

                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
