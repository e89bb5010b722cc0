/*
 * Shows the settings screen for one chat group, built from the group, owner and member values
 * passed in the launching intent. The owner can mute the group, turn position sharing on for
 * everyone, rename the group or dissolve it; other members can switch only their own sharing,
 * change their nickname or leave. Each server change is a SQL batch sent through WebserviceUtiler
 * on a new worker thread, which stores the reply in a field and posts a numbered message to
 * MyHandler, and the handler updates the views on the UI thread. While message 4 copies server
 * state into the switches, the restoring flag stays raised so the switch listeners do not send
 * writes back. Online counts come from a stored procedure whose per-member timestamps are checked
 * against a five-minute window.
 */
package com.example.mytu2.ContactsButton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.WebService.LocalDB;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.tools.Function;

import java.util.Date;
import java.util.List;

public class FriendsList extends Activity {
    /**
     * Raw group-level IsPositionshare reply from getgroupshare; null until that thread finishes or
     * when the query gives nothing, and message 4 compares it with "0" and "1".
     */
    String groupshare;
    private Switch all_share;
    private Switch quite;
    private Button deletebt;
    private ImageButton summitbt;
    /**
     * Group id from the GROUP_ID extra; it goes into every SQL statement here and into the extras
     * passed to child screens.
     */
    int groudId;
    private RelativeLayout qungonggaolayout;
    private RelativeLayout toright;
    private EditText wonichenget;
    private EditText qunnichenget;
    // 本地数据库
    private LocalDB db;
    /**
     * Range rows read from the local database on each onResume; only the row whose id equals
     * groudId sets the range label.
     */
    private List<FanweiBean> fanweitext;
    /**
     * Created in onCreate on the main thread, so messages posted by the worker threads are handled
     * on the UI thread.
     */
    MyHandler myHandler;
    String quiteflag;
    String myshareflag;
    String allshareflag;
    private ImageView qunzhuimage;
    private RelativeLayout qunchengyuanll;
    private TextView qunzhuname;
    private Button qunzhubtn;
    private ImageView friendback;
    // 接受传来的值
    int speakAllow, positionShare, qunzhuid;
    // 正在把保存的状态放入开关（不是用户的操作）
    private boolean restoring;
    String groupname, staffname;
    private Switch my_share;
    /**
     * Replaced by the worker thread in getqunzhuinfo; message 9 reads it only after that thread
     * has posted.
     */
    QunzhuBean qb = new QunzhuBean();
    // 群成员数量
    int qunothernum;
    private TextView qunchengyuannum;
    // 自动上下线部分
    private List<TouristBaseInfo> cheDataList;
    private TextView friendlist_mainonline, friend_qunchengyuannumonline;
    MyApplication myapp;
    private TextView fiend_fanweitext;
    private RelativeLayout friend_callqunchengyuan;
    private RelativeLayout allshareLayout, quiteLayout, myshareLayout;
    String updateflag;
    private String qunzhuTid;
    // 群主id
    private String qunzhuidHX;
    /**
     * True when the logged-in user's id equals the owner id from the intent; onStop and onDestroy
     * read it, and the all-share listener locks my_share only when it is false.
     */
    private boolean ismain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 沉浸式状态栏
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // requestWindowFeature has to run before setContentView, or the platform throws; the
        // translucent status flag above is set on the window first for the same reason.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.friend_list2);

        // 接受传来的值
        Bundle bundle = getIntent().getExtras();
        // getInt gives 0 for a missing key, so a missing owner id makes the user look like a
        // member unless their own id is also 0.
        groudId = bundle.getInt("GROUP_ID");
        speakAllow = bundle.getInt("isspeakAllow");
        positionShare = bundle.getInt("ispositionShare");
        qunzhuid = bundle.getInt("isqunzhuid");
        groupname = bundle.getString("GROUPname");
        staffname = bundle.getString("staffname");
        qunothernum = bundle.getInt("countnum");
        qunzhuidHX = bundle.getString("qunzhuidHX");
        myHandler = new MyHandler();
        myapp = (MyApplication) getApplication();
        // Fixed for the life of the screen; it decides whether onStop and onDestroy copy my_share
        // into the app's user object.
        if (myapp.getUser_2().getmID() == qunzhuid) {
            ismain = true;
        } else {
            ismain = false;
        }
        myapp.getNowQuiteShare();
        Log.e("friend", "" + groudId);
        Log.e("isspeakallow", "speak:" + speakAllow + "share:" + positionShare + "staffname:" + staffname + "groupname:" + groupname + "qunzhuid:" + qunzhuid + "mID:" + myapp.getUser_2().getmID());
        qungonggaolayout = (RelativeLayout) findViewById(R.id.qungonggaoll);
        qunchengyuanll = (RelativeLayout) findViewById(R.id.friend_qunchengyuanll);
        quiteLayout = (RelativeLayout) findViewById(R.id.all_quite);
        allshareLayout = (RelativeLayout) findViewById(R.id.all_share);
        myshareLayout = (RelativeLayout) findViewById(R.id.my_share);
        friend_callqunchengyuan = (RelativeLayout) findViewById(R.id.friend_callqunchengyuan);
        wonichenget = (EditText) findViewById(R.id.pwonicheng);
        // Both name fields start with the names passed in; updatenicheng sends whatever they hold
        // when submit is tapped.
        wonichenget.setText(staffname);
        qunnichenget = (EditText) findViewById(R.id.pnicheng);
        qunnichenget.setText(groupname);

        // 开关
        quite = (Switch) findViewById(R.id.all_quite_toggle);
        all_share = (Switch) findViewById(R.id.all_share_toggle);
        my_share = (Switch) findViewById(R.id.my_share_toggle);

        summitbt = (ImageButton) findViewById(R.id.friendlist_summit);
        deletebt = (Button) findViewById(R.id.friendlist_delete);

        friendlist_mainonline = (TextView) findViewById(R.id.friendlist_mainonline);
        friend_qunchengyuannumonline = (TextView) findViewById(R.id.friend_qunchengyuannumonline);
        qunzhuimage = (ImageView) findViewById(R.id.qunzhuimage);

        toright = (RelativeLayout) findViewById(R.id.fanweill);
        toright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FriendsList.this, FanweiActivity.class);
                // The range screen receives the group id as an int; onResume later reads back what
                // it stored in the local database.
                intent.putExtra("groupid", groudId);
                startActivity(intent);
            }
        });
        // 初始化本地数据库
        db = new LocalDB(FriendsList.this);
        // 返回
        friendback = (ImageView) findViewById(R.id.friend_img_back);
        qunzhuname = (TextView) findViewById(R.id.qunzhuname);

        fiend_fanweitext = (TextView) findViewById(R.id.fiend_fanweitext);
        qunchengyuannum = (TextView) findViewById(R.id.friend_qunchengyuannum);
        // The label excludes one from the passed count, e.g. countnum 5 shows 4; message 1114
        // later replaces it with the downloaded list size minus one.
        qunchengyuannum.setText(qunothernum - 1 + "");

        friendback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        qunchengyuanll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The member list receives the group id, the owner id and the current count.
                Intent intent = new Intent(FriendsList.this, QunOtherActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("groupid", groudId);
                bundle.putInt("qunzhuid", qunzhuid);
                bundle.putInt("countnum", qunothernum);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        qunzhubtn = (Button) findViewById(R.id.qunzhubtn);
        // Starts the owner lookup; the name and picture arrive later through message 9.
        getqunzhuinfo();

        summitbt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends both names; message 2 then closes the screen with a success toast.
                updatenicheng();
            }
        });
        // 获取成员信息时间
        getpoidata();
        // 公告跳转
        qungonggaolayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FriendsList.this, QungonggaoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("groupid", groudId);
                bundle.putInt("qunzhuid", qunzhuid);
                bundle.putInt("mytid", myapp.getUser_2().getmID());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        friend_callqunchengyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite screen gets the group id and owner id as strings and is started with
                // request code 0, which onActivityResult checks.
                Intent intent = new Intent(FriendsList.this, InvitationPeopleActivity.class);
                Log.e("传出群id", groudId + "");
                intent.putExtra("groupid", groudId + "");
                intent.putExtra("qunzhuidHX", qunzhuidHX + "");
                startActivityForResult(intent, 0);
            }
        });
        // 获取群的位置共享状态
        getgroupshare();
        my_share.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean myshareischecked) {
                // The listener also fires when message 4 or the all-share listener sets the
                // switch, so it skips writes while restoring is raised.
                if (restoring) {
                    return;
                }
                // Writes only the current user's member row: 1 when checked, 0 when not.
                if (myshareischecked) {
                    myshareischecked();
                } else {
                    myshareischeckedno();
                }
            }
        });

        quite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean quiteischecked) {
                // Same guard as above, so restoring saved state does not send a mute change.
                if (restoring) {
                    return;
                }
                // Checked stores IsSpeakAllow 0 on every member row of the group and unchecked
                // stores 1, so a checked switch means speaking is not allowed.
                if (quiteischecked) {
                    Toast.makeText(FriendsList.this, "禁言功能已开启", Toast.LENGTH_SHORT).show();
                    ischecked();
                } else {
                    Toast.makeText(FriendsList.this, "禁言功能已关闭", Toast.LENGTH_SHORT).show();
                    // 发数据库
                    ischeckedno();
                }
            }
        });
        all_share.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean allshareischecked) {
                if (restoring) {
                    return;
                }
                // Writes both the group row and all member rows, then for a non-owner forces
                // my_share on and locks it; that setChecked call fires my_share's own listener
                // when the state changes, since restoring is false here, adding a per-user write.
                if (allshareischecked) {
                    allshareischecked();

                    if (!ismain) {
                        my_share.setChecked(true);
                        my_share.setClickable(false);
                    }
                } else {

                    // Turning group sharing off unlocks my_share before unchecking it, so the
                    // member's switch is usable again.
                    allshareischeckedno();
                    if (!ismain) {
                        my_share.setClickable(true);
                        my_share.setChecked(false);
                    }
                }
            }
        });
        Log.e("friendmytid", myapp.getUser_2().getmID() + "");
    }

    // 第一个参数是用来标识启动的是哪一个activity的，第二个参数是返回的状态码
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获取返回的数据
        if (data != null) {
            // 拿到返回的数据
            String change02 = data.getStringExtra("change02");
            // Only request code 0 from the invite screen is handled, and only a change02 of "0"
            // touches the member count label.
            if (change02 != null) {
                switch (requestCode) {
                    case 0:
                        if (change02.equals("0")) {
                            qunchengyuannum.setText("" + qunothernum++);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Converts the screen size from pixels to dp by dividing by density, e.g. 1080 px at density
     * 3.0 gives 360 dp, and only logs the result.
     */
    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽度（像素）
        int height = dm.heightPixels; // 屏幕高度（像素）
        float density = dm.density; // 屏幕密度（0.75 / 1.0 / 1.5）
        int densityDpi = dm.densityDpi; // 屏幕密度dpi（120 / 160 / 240）
        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        int screenWidth = (int) (width / density); // 屏幕宽度(dp)
        int screenHeight = (int) (height / density); // 屏幕高度(dp)
        Log.e("123", screenWidth + "======" + screenHeight);
    }

    /**
     * Sets IsSpeakAllow to 0 on every member row of the group and reads the value back into
     * quiteflag; message 3 matches no case in MyHandler, so the screen does not change.
     */
    private void ischecked() {
        final String[] sql = {"update [ScenicAreasGuide].[dbo].[GroupStaff]  SET [IsSpeakAllow]='0' where [groupID]='"
                + groudId + "'; " + "select [IsSpeakAllow] from [ScenicAreasGuide].[dbo].[GroupStaff] where [groupID]='"
                + groudId + "'"};
        new Thread(new Runnable() {
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                quiteflag = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                Message msg = Message.obtain();
                msg.what = 3;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Mirror of ischecked that stores 1, allowing every member of the group to speak again.
     */
    private void ischeckedno() {
        final String[] sql = {"update [ScenicAreasGuide].[dbo].[GroupStaff]  SET [IsSpeakAllow]='1' where [groupID]='"
                + groudId + "';" + "select [IsSpeakAllow] from [ScenicAreasGuide].[dbo].[GroupStaff] where [groupID]='"
                + groudId + "'"};
        new Thread(new Runnable() {
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                quiteflag = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                Message msg = Message.obtain();
                msg.what = 3;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Sets IsPositionShare to 1 on both the group row and every member row, then reads a member
     * value back.
     */
    private void allshareischecked() {
        // 如果是群主开启，则群成员都是开启状态，群主改变其数据库的两个值，群成员改变其中一个值
        final String[] sql = {"update [ScenicAreasGuide].[dbo].[GroupStaff]  SET [IsPositionShare]='1' where [groupID]='"
                + groudId + "'; "
                + "update [ScenicAreasGuide].[dbo].[Group]  SET [IsPositionShare]='1' where [groupID]='" + groudId
                + "'; "
                + "select [IsPositionshare] from [ScenicAreasGuide].[dbo].[GroupStaff] where [groupID]='" + groudId
                + "'"};
        new Thread(new Runnable() {
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                allshareflag = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                try {
                    Log.e("allshare_update1", allshareflag);
                    // The reply is parsed into the app's user object; a null or non-numeric reply
                    // throws, the exception text is saved through Function and no message is
                    // posted.
                    myapp.getUser_2().setpositionshare(Integer.parseInt(allshareflag));
                    Message msg = Message.obtain();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile(e + "");
                }
            }
        }).start();
    }

    /**
     * Mirror of allshareischecked that stores 0 in both tables, with the same parse-and-save flow.
     */
    private void allshareischeckedno() {
        final String[] sql = {"update [ScenicAreasGuide].[dbo].[GroupStaff]  SET [IsPositionShare]='0' where [groupID]='"
                + groudId + "'; "
                + "update [ScenicAreasGuide].[dbo].[Group]  SET [IsPositionShare]='0' where [groupID]='" + groudId
                + "'; "
                + "select [IsPositionshare] from [ScenicAreasGuide].[dbo].[GroupStaff] where [groupID]='" + groudId
                + "'"};
        new Thread(new Runnable() {
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                allshareflag = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                try {
                    Log.e("allshare_update0", allshareflag);
                    myapp.getUser_2().setpositionshare(Integer.parseInt(allshareflag));
                    Message msg = Message.obtain();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile(e + "");
                }
            }
        }).start();
    }

    // 群员数据库更改位置共享开启
    private void myshareischecked() {
        // Restricted by both groupID and the current user's TID, so only this member's sharing
        // changes.
        final String[] sql = {"update [ScenicAreasGuide].[dbo].[GroupStaff]  SET [IsPositionShare]='1' where [groupID]='"
                + groudId + "' and [TID]='" + myapp.getUser_2().getmID() + "'; "
                + "select [IsPositionshare] from [ScenicAreasGuide].[dbo].[GroupStaff] where [groupID]='" + groudId
                + "' and [TID]='" + myapp.getUser_2().getmID() + "'"};
        new Thread(new Runnable() {
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                myshareflag = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                try {
                    // The parsed reply becomes the user's positionshare in the shared application
                    // object, which other screens can read.
                    myapp.getUser_2().setpositionshare(Integer.parseInt(myshareflag));
                    Message msg = Message.obtain();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile(e + "");
                }
            }
        }).start();
    }

    // 群员数据库更改改变位置开启关闭
    private void myshareischeckedno() {
        // Mirror of myshareischecked that stores 0 for this member only.
        final String[] sql = {"update [ScenicAreasGuide].[dbo].[GroupStaff]  SET [IsPositionShare]='0' where [groupID]='"
                + groudId + "' and [TID]='" + myapp.getUser_2().getmID() + "'; "
                + "select [IsPositionshare] from [ScenicAreasGuide].[dbo].[GroupStaff] where [groupID]='" + groudId
                + "' and [TID]='" + myapp.getUser_2().getmID() + "'"};
        new Thread(new Runnable() {
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                myshareflag = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                try {
                    myapp.getUser_2().setpositionshare(Integer.parseInt(myshareflag));
                    Message msg = Message.obtain();
                    msg.what = 3;
                    myHandler.sendMessage(msg);
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile(e + "");
                }
            }
        }).start();
    }

    /**
     * Handles the worker messages: 2 after renaming, 4 after the group share read, 9 after the
     * owner lookup and 1114 after the member download.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // The toast is built after finish() is called; the activity is only scheduled
                    // to close, so its context is still usable.
                    finish();
                    Toast.makeText(FriendsList.this, "更新成功", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    // Raised before any programmatic setChecked so the three switch listeners
                    // return early; lowered again at the end of this case.
                    restoring = true;
                    // A null group reply leaves only the personal sharing row visible and does not
                    // attach any action to the delete button.
                    if (groupshare != null) {
                        if (myapp.getUser_2().getmID() == qunzhuid) {
                            myshareLayout.setVisibility(View.VISIBLE);
                            qungonggaolayout.setVisibility(View.VISIBLE);
                            allshareLayout.setVisibility(View.VISIBLE);
                            quiteLayout.setVisibility(View.VISIBLE);
                            qunnichenget.setFocusable(true);
                            // IsSpeakAllow 0 means muted, so the mute switch shows checked for 0
                            // and unchecked for any other value.
                            if (speakAllow == 0) {
                                quite.setChecked(true);
                            } else {
                                quite.setChecked(false);
                            }
                            my_share.setChecked(positionShare == 1);
                            // The four branches cover the passed positionShare against the group
                            // flag: a group flag of "1" forces the member switch on and locks it,
                            // while "0" keeps it clickable and shows the member's own value, e.g.
                            // positionShare 0 with "1" shows checked and locked.
                            if (positionShare == 1 && groupshare != null && groupshare.equals("0")) {
                                all_share.setChecked(false);
                                all_share.setClickable(true);
                                if (!ismain) {
                                    my_share.setChecked(true);
                                    my_share.setClickable(true);
                                }

                            } else if (positionShare == 0 && groupshare != null && groupshare.equals("0")) {
                                all_share.setChecked(false);
                                all_share.setClickable(true);
                                if (!ismain) {
                                    my_share.setChecked(false);
                                    my_share.setClickable(true);
                                }
                            } else if (positionShare == 1 && groupshare != null && groupshare.equals("1")) {
                                all_share.setChecked(true);
                                all_share.setClickable(true);
                                if (!ismain) {
                                    my_share.setChecked(true);
                                    my_share.setClickable(false);
                                }

                            } else if (positionShare == 0 && groupshare != null && groupshare.equals("1")) {
                                all_share.setChecked(true);
                                all_share.setClickable(true);//设置为可点击
                                if (!ismain) {
                                    my_share.setChecked(true);
                                    my_share.setClickable(false);
                                }
                            }
                            // The owner's button dissolves the group: the update thread is
                            // started, then this screen and the open chat window are both closed
                            // without waiting for the reply.
                            deletebt.setText("解散群组");
                            deletebt.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    delectTable();
                                    finish();
                                    ChatWindow.instance.finish();
                                }
                            });
                        } else {
                            // Non-owners lose the notice, group-share and mute rows, and the group
                            // name field cannot take focus, so only their nickname is edited by
                            // hand.
                            myshareLayout.setVisibility(View.VISIBLE);
                            qungonggaolayout.setVisibility(View.GONE);
                            allshareLayout.setVisibility(View.GONE);
                            quiteLayout.setVisibility(View.GONE);
                            qunnichenget.setFocusable(false);
                            // Same four-way table as the owner branch, applied only to the
                            // personal switch.
                            if (positionShare == 1 && groupshare != null && groupshare.equals("0")) {
                                if (!ismain) {
                                    my_share.setChecked(true);
                                    my_share.setClickable(true);
                                }
                            } else if (positionShare == 0 && groupshare != null && groupshare.equals("0")) {
                                if (!ismain) {
                                    my_share.setChecked(false);
                                    my_share.setClickable(true);
                                }

                            } else if (positionShare == 1 && groupshare != null && groupshare.equals("1")) {
                                if (!ismain) {
                                    my_share.setChecked(true);
                                    my_share.setClickable(false);
                                }

                            } else if (positionShare == 0 && groupshare != null && groupshare.equals("1")) {
                                if (!ismain) {
                                    my_share.setChecked(true);
                                    my_share.setClickable(false);
                                }
                            }
                            // For a member the button leaves the group, marking only this user's
                            // row deleted before closing both screens.
                            deletebt.setText("退出群组");
                            deletebt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    delectTablestaff();
                                    finish();
                                    ChatWindow.instance.finish();
                                }
                            });
                        }
                    } else {
                        // Without a group reply the screen falls back to the member layout with
                        // only personal sharing shown.
                        myshareLayout.setVisibility(View.VISIBLE);
                        qungonggaolayout.setVisibility(View.GONE);
                        allshareLayout.setVisibility(View.GONE);
                        quiteLayout.setVisibility(View.GONE);
                    }
                    restoring = false;
                    break;
                case 9:
                    // qb is null when the lookup gave nothing; then the owner name and picture
                    // stay as the layout set them.
                    if (qb != null) {
                        qunzhuname.setText(qb.getStaffname());
                        String qunzhuimgurl = qb.getTPIC();
                        // The picture URL rides on the view's tag, and the view itself is handed
                        // to CanvasImageTask.
                        qunzhuimage.setTag(qunzhuimgurl);
                        CanvasImageTask cavasTask = new CanvasImageTask();
                        cavasTask.execute(qunzhuimage);
                    }
                    break;
                case 1114:
                    // An empty or missing list leaves the online labels and count untouched.
                    if (cheDataList != null && cheDataList.size() > 0) {
                        judgeonLine();
                        qunothernum = cheDataList.size();
                        // The total becomes the downloaded list size, shown minus one, e.g. six
                        // entries show "5".
                        qunchengyuannum.setText((cheDataList.size() - 1) + "");
                    }
                    break;
                default:
                    break;
            }
            // Passed on to the base Handler after each case, including unknown codes such as 3.
            super.handleMessage(msg);
        }
    }

    private void updatenicheng() {
        // 转义单引号，防止拼接的语句被篡改
        String newGroupname = qunnichenget.getText().toString().replace("'", "''");
        String newStaffname = wonichenget.getText().toString().replace("'", "''");
        // The group name is updated on the group row for any caller, while the nickname changes
        // only the current user's member row.
        final String[] sql = {"update [ScenicAreasGuide].[dbo].[Group] set [groupname]='" + newGroupname
                + "' where [groupid]='" + groudId
                + "';update [ScenicAreasGuide].[dbo].[Groupstaff] set [staffname]='" + newStaffname
                + "' where [groupid]='" + groudId + "' and [tid]='" + myapp.getUser_2().getmID()
                + "';select [staffname] from [ScenicAreasGuide].[dbo].[GroupStaff] where [groupID]='" + groudId + "'"};
        new Thread(new Runnable() {
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                // The reply is stored but not checked; message 2 is posted whatever it holds.
                updateflag = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                Message msg = Message.obtain();
                msg.what = 2;
                myHandler.sendMessage(msg);
            }
        }).start();
    }

    private void getgroupshare() {
        // Reads the group-level flag only, not any member's own value.
        final String[] sql = {"select [IsPositionshare] from [ScenicAreasGuide].[dbo].[Group] where [groupID]='"
                + groudId + "'"};
        new Thread(new Runnable() {

            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                // Message 4 is sent even when the reply is null; the handler treats null as
                // unknown and shows the member layout.
                groupshare = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                try {
                    Message msg = Message.obtain();
                    msg.what = 4;
                    myHandler.sendMessage(msg);
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile(e + "");
                }
            }
        }).start();
    }

    // 删除表，群主操作
    private void delectTable() {
        // Marks the group and every member row with IsDel 1 instead of removing them; nothing is
        // posted back, so the screen never learns the outcome.
        final String[] sql = {"UPDATE [ScenicAreasGuide].[dbo].[Group] SET [IsDel] = 1 WHERE groupid= '" + groudId
                + "';"
                + "update [ScenicAreasGuide].[dbo].[GroupStaff] SET [Isdel]=1 WHERE groupid='" + groudId + "'"};
        new Thread(new Runnable() {
            public void run() {
                // The thread keeps running after the activity finishes, since it holds only the
                // SQL array and no views.
                Log.e("sql", sql[0]);
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                webserviceUtiler.getdeleteID(WebserviceUtiler.WEBDATABASE);
            }
        }).start();
    }

    // 退出操作，群成员操作
    private void delectTablestaff() {
        // Only the current user's row in this group is marked deleted; the group and other members
        // stay as they are.
        final String[] sql = {
                "update [ScenicAreasGuide].[dbo].[GroupStaff] SET [Isdel]=1 WHERE GroupId='" + groudId + "' and tid='"
                        + myapp.getUser_2().getmID() + "'"};
        new Thread(new Runnable() {
            public void run() {
                Log.e("sql", sql[0]);
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                webserviceUtiler.getdeleteID(WebserviceUtiler.WEBDATABASE);
            }
        }).start();
    }

    private void getqunzhuinfo() {
        // Joins the tourist table with the member table on TID to get the owner's nickname in this
        // group and their picture.
        final String[] sql = {
                "SELECT b.[staffname],a.[TPIC] FROM [dbo].[TouristBaseInfo] a,dbo.GroupStaff b where a.[tid]=b.[TID] and b.[Groupid]='"
                        + groudId + "' and b.[tid]='" + qunzhuid + "'"};
        // 获取依赖数据
        new Thread(new Runnable() {
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                qb = webserviceUtiler.getQunzhuBean(WebserviceUtiler.WEBDATABASE);
                try {
                    Message msg = Message.obtain();
                    msg.what = 9;
                    myHandler.sendMessage(msg);
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile(e + "");
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {

        // 打开数据库
        db.open();
        // 获取数据
        fanweitext = db.getFanweitext();
        // 关闭数据库
        db.close();
        if (fanweitext != null && fanweitext.size() > 0) {
            for (int i = 0; i < fanweitext.size(); i++) {
                String id = fanweitext.get(i).getId();
                // The group id is compared as text, e.g. groudId 12 matches an id of "12".
                if (("" + groudId).equals(id)) {
                    // An isshow of "1" shows the stored range text; any other value shows the
                    // closed label.
                    if (fanweitext.get(i).getIsshow().equals("1")) {
                        fiend_fanweitext.setText(fanweitext.get(i).getRange());
                    } else {
                        fiend_fanweitext.setText("关闭");
                    }

                }

            }
        }
        super.onResume();

    }

    @Override
    protected void onStop() {
        // Only the owner copies the final state of my_share into the shared user object when the
        // screen stops.
        if (ismain) {
            boolean checked = my_share.isChecked();
            if (checked) {
                myapp.getUser_2().setpositionshare(1);
            } else {
                myapp.getUser_2().setpositionshare(0);
            }
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Repeats the onStop copy so the shared value matches my_share even if onStop did not run
        // after the last change.
        if (ismain) {
            boolean checked = my_share.isChecked();
            if (checked) {
                myapp.getUser_2().setpositionshare(1);
            } else {
                myapp.getUser_2().setpositionshare(0);
            }
        }
        super.onDestroy();
    }

    // 获取群成员数据，用于判断是否在线
    private void getpoidata() {
        // 在子线程中获取群成员数据
        new Thread(new Runnable() {

            // Calls the P_GetGroupStaff stored procedure with the group id in quotes and posts
            // 1114 once the list arrives.
            @SuppressLint("SimpleDateFormat")
            public void run() {
                // 拼接查询语句
                String sql = "" + "exec P_GetGroupStaff " + "'" + groudId + "'";
                Log.e("下载语句", sql);

                String[] sql2 = {sql};
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql2);
                // 下载群成员数据
                try {
                    // A null list makes size() throw; the catch saves the error and no message is
                    // posted, so the labels keep their passed values.
                    cheDataList = webserviceUtiler.getPeopleTime(WebserviceUtiler.WEBDATABASE);
                    Log.e("下载数据", "下载完成个数" + cheDataList.size());

                    // 发送消息告知Handler，更新ui
                    myHandler.sendEmptyMessage(1114);
                } catch (Exception e) {
                    Function function = new Function();
                    function.saveFile(e + "");
                }

            }
        }).start();
    }

    // 时间判断是否在线
    private void judgeonLine() {
        // Counts members other than the owner whose timestamp falls in the window; the owner's
        // entry only shows or hides the owner online label.
        int sumonline = 0;
        for (int i = 0; i < cheDataList.size(); i++) {
            TouristBaseInfo touristBaseInfo = cheDataList.get(i);
            Date birthday = touristBaseInfo.getBirthday();
            if (touristBaseInfo.getTID() == qunzhuid) {
                if (birthday != null) {
                    boolean timedifference = timedifference(birthday);
                    if (timedifference) {
                        friendlist_mainonline.setVisibility(View.VISIBLE);
                    } else {
                        friendlist_mainonline.setVisibility(View.GONE);
                    }
                } else {
                    // An owner entry with no timestamp counts as offline, as does any member
                    // without one.
                    friendlist_mainonline.setVisibility(View.GONE);
                }

            } else {
                if (birthday != null) {
                    boolean timedifference = timedifference(birthday);
                    if (timedifference) {
                        sumonline++;
                    }

                }
            }

        }
        // Shows the online count followed by a slash, e.g. "3/", next to the total label.
        friend_qunchengyuannumonline.setText(sumonline + "/");
    }

    private boolean timedifference(Date birthday) {
        Date date2 = new Date(System.currentTimeMillis());
        // Positive when the stored time is in the past; a future time gives a negative difference.
        long diff = date2.getTime() - birthday.getTime();// 这样得到的差值是毫秒级别

        // Integer division splits the difference into whole days, hours and minutes, e.g. 330000
        // ms gives 0 days, 0 hours and 5 minutes.
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        // 五分钟内算在线
        if (days == 0 && hours == 0 && minutes <= 5) {
            return true;

        }
        return false;
    }
}
