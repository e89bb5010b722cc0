/*
 * Screen where the user enters a phone number to invite that person into a group. The group's
 * server ID and Hyphenate ID arrive in the launching intent. Confirming runs a chain of background
 * steps that report to the main-thread handler by number: look up the latest registration for the
 * number (0 if none), check for an existing GroupStaff row (1 if present, 2 if not), then invite
 * and add the TID to the Hyphenate group (3 on failure, 4 on success). Message 4 inserts the
 * GroupStaff row, sets result code 0 with a change02 extra, and closes the screen. adduserid is
 * set by the lookup and read by the later steps.
 */
package com.example.mytu2.ContactsButton;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.Function;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

public class InvitationPeopleActivity extends Activity implements View.OnClickListener {

    private ImageView invita_img_back;
    private TextView invita_ok;
    private EditText invita_phonenumber;
    private String groupid;
    private int adduserid;
    private Function function = new Function();
    private GroupStaff groupStaff;
    private String qunzhuidHX;
    private MyApplication myApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_invitationpeople);
        myApp = (MyApplication) getApplication();
        init();
        initData();
    }

    private void init() {
        invita_img_back = (ImageView) findViewById(R.id.invita_img_back);
        invita_ok = (TextView) findViewById(R.id.invita_ok);
        invita_phonenumber = (EditText) findViewById(R.id.invita_phonenumber);
        invita_img_back.setOnClickListener(this);
        invita_ok.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        groupid = intent.getStringExtra("groupid");
        Log.e("传入群id",groupid);
        qunzhuidHX = intent.getStringExtra("qunzhuidHX");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invita_img_back:
                finish();
                break;
            case R.id.invita_ok:
                String s = invita_phonenumber.getText().toString();
                judgephone(s);//验证验证符合规则的手机号
                break;
        }
    }

    /**
     * 判断手机号符合规则
     *
     * @param phonenumber
     */
    private void judgephone(String phonenumber) {
        // Only the length is checked. The number is then compared exactly with the logged-in
        // user's own number, so the user cannot invite themself.
        if ((phonenumber != null) && (phonenumber.length() == 11)) {
            String s = myApp.getUser_2().getmPhoneNumber();
            if (s != null && s.equals(phonenumber)) {
                function.showTosat(InvitationPeopleActivity.this, "不能邀请自己");
            } else {
                getTouristID(phonenumber);
            }
        } else {
            function.showTosat(InvitationPeopleActivity.this, "手机号不符合要求");
        }
    }

    /**
     * 由手机号得到是否注册，并且记录下tid，为下一步添加用户到服务器做准备
     *
     * @param phonenumber
     */
    private void getTouristID(String phonenumber) {
        // 单引号加倍，避免输入内容破坏SQL语句
        final String[] Sql = {"SELECT top 1 [TID],[HXPassword] FROM [ScenicAreasGuide].[dbo].[TouristRegistrateInfo] where [MobilePhone]='" + phonenumber.replace("'", "''") + "' order by [RegistrateTime] desc"};
        Log.i("LOGIN****", Sql[0]);

        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler wb = new WebserviceUtiler(Sql);
                // A usable answer is exactly two strings, TID then HXPassword. Anything else, or a
                // TID of 0, is treated as an unregistered number.
                String[] s = wb.getVersionList1(CustomSqlString.WEBDATABASE);
                if (s != null && s.length == 2) {
                    // s[0] must be a decimal integer; Integer.valueOf throws otherwise.
                    int m = Integer.valueOf(s[0]);
                    if (m != 0) {
                        adduserid = m;
                        // Called from this worker thread, it starts yet another thread for the
                        // membership check.
                        getGroupStaffTid(adduserid, groupid);//得到用户id判断本地服务器id是否有记录
                    } else {
                        handler.sendEmptyMessage(0);//该手机未注册
                    }
                } else {
                    handler.sendEmptyMessage(0);//该手机未注册
                }
            }
        }).start();
    }

    /**
     * 如果tid在服务器上有记录，则不存入本地，已存在
     *
     * @param tid
     */
    private void getGroupStaffTid(Integer tid, String groupId) {
        // A returned row means the TID is already in the group (1). Null sends 2, which starts the
        // Hyphenate invite.
        String[] sql = new String[]{"SELECT * FROM [GroupStaff] WHERE GroupId= '" + (groupId == null ? null : groupId.replace("'", "''")) + "'and TID='" + tid + "'"};
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                groupStaff = webserviceUtiler.getGroupStaff(webserviceUtiler.WEBDATABASE);
                if (groupStaff != null) {
                    handler.sendEmptyMessage(1);
                } else if (groupStaff == null) {
                    Log.e("meiyou TID", "没有则要加入");
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    /**
     * 添加用户到群组里存到本地库
     *
     * @param tId
     * @param groupid
     */
    private void addGroupStaff(Integer tId, String groupid) {
        // StaffName is filled by a subquery on TouristBaseInfo for the same TID, so the server
        // supplies the nickname rather than the app. StaffRole and isdel are both 0.
        final String sql = String.format("INSERT INTO [GroupStaff]([TID],[GroupID],[StaffName],[StaffRole],[isdel])  VALUES  ('%s','%s',(%s) ,'%s','%s')", tId, groupid == null ? null : groupid.replace("'", "''"), "SELECT [Nickname]\n" + "  FROM [ScenicAreasGuide].[dbo].[TouristBaseInfo] where TID='" + tId + "'", 0, 0);
        Log.e("sql语句", sql);
        new Thread(new Runnable() {
            @Override
            public void run() {

                WebserviceUtiler wbs = new WebserviceUtiler(new String[]{sql});
                // The result is not read, and the handler finishes the activity right after
                // starting this thread without waiting for it.
                groupStaff = wbs.getGroupStaff(wbs.WEBDATABASE);
            }
        }).start();
    }

    /**
     * 直接添加至环信群里，以被服务器端确认过没重复加人
     *
     * @param tId
     * @param groupidHX
     */
    private void addGroupHX(final Integer tId, final String groupidHX) {
        Log.e("邀请人", tId + groupidHX);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The TID as decimal text is used as the Hyphenate user name.
                    String[] s = new String[]{tId + ""};
                    EMClient.getInstance().groupManager().inviteUser(groupidHX, s, null);//需异步处理
                    // The owner is fetched only for the log line below.
                    EMGroup group = EMClient.getInstance().groupManager().getGroupFromServer(groupidHX);
                    String owner = group.getOwner();
                    Log.e("群主" + owner, "本地" + myApp.getUser_2().getmID());
                    // Both inviteUser and addUsersToGroup run. A HyphenateException from either
                    // one skips message 4 and sends 3.
                    EMClient.getInstance().groupManager().addUsersToGroup(groupidHX, s);
                    handler.sendEmptyMessage(4);
                    Log.e("log", "加入群组成功");
                } catch (HyphenateException e) {
                    Log.e("log", "加入群组失败" + e);
                    handler.sendEmptyMessage(3);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can show toasts and finish the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    function.showTosat(InvitationPeopleActivity.this, "该手机号未注册，请先注册");
                    break;
                case 1:
                    function.showTosat(InvitationPeopleActivity.this, "该用户已加入当前群组");
                    break;
                case 2:
                    addGroupHX(adduserid, qunzhuidHX);
                    break;
                case 3:
                    function.showTosat(InvitationPeopleActivity.this, "邀请加入群组失败");
                    break;
                case 4:
                    // The insert thread is started before finish() and keeps running after the
                    // screen closes.
                    addGroupStaff(adduserid, groupid);
                    Intent mIntent = new Intent();
                    mIntent.putExtra("change02", 0 + "");
                    // 设置结果，并进行传送
                    InvitationPeopleActivity.this.setResult(0, mIntent);
                    function.showTosat(InvitationPeopleActivity.this, "邀请加入群组成功");
                    finish();
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
