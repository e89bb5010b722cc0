/*
 * Logs an athlete in by phone number, then stores the profile locally, marks the user as an
 * athlete and closes the host activity. onClick checks that the agreement box is ticked, that the
 * number is 11 digits starting with 1, and that myapp.ping() succeeds, and only then calls
 * initGuideInformation. That method runs a stored-procedure lookup through
 * WebserviceUtiler.fastLogin on a worker thread. On success it saves the profile in MyApplication,
 * starts the chat login in loginHX and posts message 0 to handler. The handler does the database,
 * preference and finish work on its own looper. The country-code picker returns through
 * onActivityResult using request code 111 and result code 2.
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

public class AthletesLoginFragment extends Fragment implements View.OnClickListener {
    private TextView fragment_athleteslogin_phzoneNumber;
    private TextView fragment_athleteslogin_proticol;
    private EditText fragment_athleteslogin_phone;
    private CheckBox agree_fragment_athleteslogin_proticol;
    private Button fragment_athleteslogin_login;
    /**
     * Last text read from the phone field when login was tapped.
     */
    private String PhoneNumber;
    /**
     * Only showdialog creates this, so the handler checks for null before dismissing it.
     */
    ProgressDialog pd;
    private MyApplication myapp;

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment. That
     * lets the worker thread in initGuideInformation hand the UI and finish steps back to that
     * thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //登录完成后
                case 0:
                    // Saves the profile returned by getUser_2, not the user2 object from the
                    // worker thread, into LocalDB. Open, write and close stay paired around the
                    // single write.
                    LocalDB localDB = myapp.getGlobalLocalDB();
                    PersonalProfile user = myapp.getUser_2();
                    if (null == localDB) {
                        localDB = myapp.getGlobalLocalDB();
                    }
                    localDB.open();
                    localDB.profileToDb(user);
                    localDB.close();

                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    // The athlete flag is persisted and also set in memory, and type 1 here
                    // matches the sporttype value that savesport writes.
                    savesport();
                    myapp.setIssportman(true);
                    myapp.setSportmantype(1);
                    // By the time the message arrives the fragment may be detached, in which case
                    // getActivity() returns null and finishing is skipped.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_athleteslogin, null);
        // Casts the activity's Application to MyApplication; the handler, login and preferences
        // all use this field.
        myapp = (MyApplication)getActivity().getApplication();
        fragment_athleteslogin_phzoneNumber = (TextView) view.findViewById(R.id.fragment_athleteslogin_phzoneNumber);

        fragment_athleteslogin_phone = (EditText) view.findViewById(R.id.fragment_athleteslogin_phone);///输入手机号
        agree_fragment_athleteslogin_proticol = (CheckBox) view.findViewById(R.id.agree_fragment_athleteslogin_proticol);///同意协议
        fragment_athleteslogin_proticol = (TextView) view.findViewById(R.id.fragment_athleteslogin_proticol);///协议
        fragment_athleteslogin_login = (Button) view.findViewById(R.id.fragment_athleteslogin_login);///登录
        fragment_athleteslogin_login.setOnClickListener(this);
        agree_fragment_athleteslogin_proticol.setOnClickListener(this);
        fragment_athleteslogin_proticol.setOnClickListener(this);//协议
        fragment_athleteslogin_phzoneNumber.setOnClickListener(this);
        return view;


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Looks up the profile for the given number off the UI thread. fastLogin returning null is
     * treated as a failed login.
     */
    private void initGuideInformation(final String phonenumber) {
        // Captures the activity before the thread starts, so the worker thread does not call
        // getActivity() itself.
        final Activity activity = getActivity();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The phone number and the literal '1' are placed directly into the procedure call
                // text.
                String[] sql = {"Exec [dbo].[P_IsQYPersonnel]  '" + phonenumber + "','1'"};
                WebserviceUtiler webLogin = new WebserviceUtiler(sql);

                final PersonalProfile user2 = webLogin.fastLogin(activity, WebserviceUtiler.WEBDATABASE);
                if (user2 == null) {
                    // Toasts must be shown on the UI thread, so the failure message is posted
                    // through runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "登录失败，请确认输入手机号是否正确", Toast.LENGTH_SHORT).show();
                        }
                    });

                } else {
                    // Order matters here: the user is set before the chat login starts, and
                    // message 0 is sent last, so the handler runs after setUserFromSetting.
                    myapp.setUser(user2);
                    loginHX(user2);
                    myapp.setUserFromSetting(user2);
                    Message msg = Message.obtain();
                    msg.what = 0;
                    handler.sendMessage(msg);

                }
            }
        }).start();

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_athleteslogin_phzoneNumber:
                Intent intent = new Intent(getActivity(), NationCode.class);
                // Request code 111 is the value that onActivityResult checks for.
                startActivityForResult(intent, 111);
                break;
            case R.id.fragment_athleteslogin_proticol://查看用户协议
                showproticol();
                break;
            case R.id.fragment_athleteslogin_login:
                // Hides the soft keyboard before any validation toast appears.
                hintKbTwo();
                if (agree_fragment_athleteslogin_proticol.isChecked()) {
                    PhoneNumber = fragment_athleteslogin_phone.getText().toString();
                    boolean mobile = isMobile(PhoneNumber);
                    // isMobile already requires exactly 11 characters. For example, "13800138000"
                    // passes, while "23800138000" and "1380013800" both get the error toast.
                    if (PhoneNumber.length() != 11 || !mobile) {
                        Toast.makeText(getActivity(), "您的手机号码是不是输错了呢？", Toast.LENGTH_SHORT).show();
                    } else {
                        // ping() gates the network login. Without a connection, only a toast is
                        // shown and no thread starts.
                        if (myapp.ping()) {
                            initGuideInformation(PhoneNumber);
                            Toast.makeText(getActivity(), "正在登录", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), "请先开启网络再进行登录", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(getActivity(), "请阅读并勾选用户协议。", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Shows the agreement text. Pressing the positive button ticks the agreement checkbox for the
     * user, and the negative button only closes the dialog.
     */
    private void showproticol() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setTitle("用户协议");
        builder.setMessage(R.string.Agreement);

        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                agree_fragment_athleteslogin_proticol.setChecked(true);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a NationCode result with code 2 for request 111 updates the label, which then shows
        // the "nationcode" extra.
        if (resultCode == 2 && requestCode == 111) {
            String nationcode = data.getStringExtra("nationcode");
            fragment_athleteslogin_phzoneNumber.setText(nationcode);
        }

    }

    /**
     * matches() must cover the whole string, so it accepts only a 1 followed by exactly ten
     * digits. "13912345678" returns true, while "+8613912345678" and "139-1234-5678" return false.
     */
    public static boolean isMobile(String text) {
        Pattern p = Pattern.compile("1[0-9]{10}");
        Matcher m = p.matcher(text);
        return m.matches();
    }

    public void savesport() {

        // Uses the private "sportman" preferences file with keys issport and sporttype. commit()
        // writes synchronously on the calling thread, which is the handler's thread.
        SharedPreferences mySharedPreferences = myapp.getSharedPreferences("sportman", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        //得到Editor后，写入需要保存的数据
        editor.putBoolean("issport", true);
        editor.putInt("sporttype", 1);
        //提交
        editor.commit();
    }

    /**
     * Signs in to the Hyphenate chat client using the profile's mID as the username and
     * mHXPassword as the password. On success it loads groups and conversations and stores the
     * user again.
     */
    private void loginHX(final PersonalProfile user2) {
        EMClient.getInstance().login(user2.getmID() + "", user2.getmHXPassword(), new EMCallBack() {

            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                try {
                    // Fetches joined groups from the server. Any exception here is swallowed, so
                    // the following setUserFromSetting still runs.
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer(); //需异步处理
                } catch (Exception e) {
                }
                myapp.setUserFromSetting(user2);

            }

            @Override
            public void onProgress(int i, String s) {

            }

            @Override
            public void onError(int i, String s) {
                // Only an error message equal to this exact text triggers account creation; every
                // other login error is ignored.
                if (s.equals("User dosn't exist")) {
                    // A null or "0" chat password means no account is created.
                    if (user2.getmHXPassword() == null || user2.getmHXPassword().equals("0")) {
                        return;
                    }
                    try {
                        // createAccount throws HyphenateException on failure, and the catch then
                        // skips the second login. The retry repeats the success steps and ignores
                        // its own errors.
                        EMClient.getInstance().createAccount(user2.getmID() + "", user2.getmHXPassword());
                        EMClient.getInstance().login(user2.getmID() + "", user2.getmHXPassword(), new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                EMClient.getInstance().groupManager().loadAllGroups();
                                EMClient.getInstance().chatManager().loadAllConversations();
                                try {
                                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer(); //需异步处理
                                } catch (Exception e) {
                                }
                                myapp.setUserFromSetting(user2);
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

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists; otherwise it does nothing.
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //login in dialog
    private void showdialog() {

        // The spinner dialog is stored in pd so the handler's message 0 branch can dismiss it.
        pd = new ProgressDialog(getActivity());
        pd.setTitle("登录");
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条样式为圆形
        pd.setMessage("正在登录请等待");
        pd.show();
    }

}
