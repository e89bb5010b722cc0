/*
 * Shows a service-centre dialog with three actions. The rescue row opens map navigation. The
 * medical row checks on a worker thread whether the user belongs to the fixed group "1420", adds
 * them when not, reloads their group list and opens that group's chat window; the add path also
 * joins the matching Hyphenate chat group. The property row fetches contact numbers, picks the one
 * typed WL and asks for confirmation before placing a call. Rescue and medical finish the activity
 * at once, while property finishes it only once a call starts. Worker threads write shared fields
 * (groupStaff, mygroups, pList) and post codes to handler or myHandler, whose main-thread
 * callbacks carry the flow on.
 */
package com.example.mytu2.national;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.mytu2.ContactsButton.ChatWindow;
import com.example.mytu2.ContactsButton.Group;
import com.example.mytu2.ContactsButton.GroupStaff;
import com.example.mytu2.CustomSqlString;
import com.example.mytu2.MyApplication;
import com.example.mytu2.R;
import com.example.mytu2.SpotMap.BDMapNavigationActivity;
import com.example.mytu2.WebService.WebserviceUtiler;
import com.example.mytu2.bean.PhoneBean;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 位置服务中心
 */
public class DialogNationalLocationActivity extends Activity implements View.OnClickListener {
    private ImageView finish_guider_personal_inf;
    private LinearLayout rescue_phone, medical_phone, property_phone;
    private LinearLayout dialog_national_ll_location;
    int screenWidth, screenHeight, pxheight;
    /**
     * Confirmation dialog built by dialogPhone; callPhone and onRequestPermissionsResult dismiss
     * it when the call starts, so it must exist before either runs.
     */
    private AlertDialog dialog;
    /**
     * Pending ACTION_CALL intent from callPhone, kept so onRequestPermissionsResult can start it
     * once CALL_PHONE is granted.
     */
    private Intent intent;
    private Button confirm_phone_national;
    Button cancle_phone_national;
    private MyApplication myApplication;
    /**
     * Membership result written by the worker threads in getGroupStaffTid and addGroupStaff; a
     * null query result is read as "not in the group".
     */
    private GroupStaff groupStaff = new GroupStaff();
    /**
     * Contact rows parsed by getPhoneNumber; each fetch appends its rows, and handler scans all of
     * them.
     */
    private ArrayList<PhoneBean> pList = new ArrayList<>();
    /**
     * Number of the contact whose MType is "WL"; it stays null when no row matches.
     */
    String phoneWL = null;
    /**
     * Set to 1 only by the property row, so handler opens the dial dialog only for a fetch that
     * row started.
     */
    int flag = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_national_location_dialog);
        myApplication = (MyApplication) getApplication();
        getAndroiodScreenProperty();
        initView();
        initData();


    }

    private void initView() {
        finish_guider_personal_inf = (ImageView) findViewById(R.id.finish_guider_personal_inf);
        rescue_phone = (LinearLayout) findViewById(R.id.rescue_phone);
        medical_phone = (LinearLayout) findViewById(R.id.medical_phone);
        property_phone = (LinearLayout) findViewById(R.id.property_phone);
        dialog_national_ll_location = (LinearLayout) findViewById(R.id.dialog_national_ll_location);
        // Created here on the main thread, before any click can start a worker thread, so it binds
        // to the main looper and is non-null when workers post to it.
        myHandler = new MyHandler();
    }

    private void initData() {
        finish_guider_personal_inf.setOnClickListener(this);
        rescue_phone.setOnClickListener(this);
        medical_phone.setOnClickListener(this);
        property_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finish_guider_personal_inf:
                finish();
                break;
            case R.id.rescue_phone:
                // Rescue opens map navigation and closes this dialog.
                Intent intent = new Intent(DialogNationalLocationActivity.this, BDMapNavigationActivity.class);
                startActivity(intent);
                finish();
                 break;
            case R.id.medical_phone:
                // The lookup runs on a worker thread while the activity finishes at once; results
                // still arrive through myHandler, which goes on to open the group chat.
                getGroupStaffTid(myApplication.getUser_2().getmID(), "1420");
                finish();
                break;
            case R.id.property_phone:
                // flag is set before the fetch so that handler, on success, opens the dial dialog
                // rather than only showing a toast.
                flag = 1;
                getPhoneNumber();
                break;
        }

    }

    public void getAndroiodScreenProperty() {
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽（像素，如：480px）
        int height = dm.heightPixels; // 屏幕高（像素，如：800px）
        float density = dm.density; // 屏幕密度
        int densityDpi = dm.densityDpi;
        // 屏幕宽（dp，如：320dp）
        screenWidth = (int) (width / density);
        // 屏幕高（dp，如：533dp）
        screenHeight = (int) (height / density);
        // 改用像素值
        screenHeight = height;
        // As in the dp lines above, the fields end up holding raw pixel sizes.
        screenWidth = width;
        pxheight = screenHeight * (densityDpi / DisplayMetrics.DENSITY_DEFAULT);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1229 matches the request code passed to requestPermissions in callPhone.
        if (requestCode == 1229) {
            // Permission is rechecked through DeviceConfig.context rather than read from
            // grantResults. The call starts only when the permission is granted and a pending
            // intent exists; otherwise the confirmation dialog stays open.
            if (PermissionChecker.checkSelfPermission(DeviceConfig.context,
                    Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED && intent != null) {
                dialog.dismiss();
                startActivity(intent);
                finish();
            }
        }
    }

    private void callPhone(String phoneNum) {
        Uri uri = Uri.parse("tel:" + phoneNum);
        // ACTION_CALL places the call without showing the dialer, so it needs the CALL_PHONE
        // permission.
        intent = new Intent(Intent.ACTION_CALL, uri);
        // Runtime permissions exist only from API 23 (M); on earlier versions the permission is
        // granted at install, so the call starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PermissionChecker.PERMISSION_GRANTED) {
                // Both branches request the permission with code 1229, and the second also tells
                // the user it was denied before; the dialog stays open until
                // onRequestPermissionsResult.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.CALL_PHONE)) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CALL_PHONE}, 1229);
                } else {
                    Toast.makeText(this, "您已禁止该权限，需要重新开启。", Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CALL_PHONE}, 1229);
                }
            } else {
                // Dismissing before starting the call lets the confirm listener in dialogPhone see
                // the dialog closed and finish the activity.
                dialog.dismiss();
                startActivity(intent);
            }
        } else {
            dialog.dismiss();
            startActivity(intent);
        }

    }

    public void dialogPhone(String phone) {
        //弹出拨号确认对话框
        AlertDialog.Builder usercallcustomDialog = new AlertDialog.Builder(this);
        // Each call replaces the dialog field, so callPhone and the permission callback always
        // dismiss the latest dialog.
        dialog = usercallcustomDialog.create();
        View view = View.inflate(getApplicationContext(), R.layout.acticvity_phone_national, null);
        TextView national_phone_number = (TextView) view.findViewById(R.id.national_phone_number);
        cancle_phone_national = (Button) view.findViewById(R.id.cancle_phone_national);
        confirm_phone_national = (Button) view.findViewById(R.id.confirm_phone_national);
        national_phone_number.setText(phone);
        dialog.setView(view);
        cancle_phone_national.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        confirm_phone_national.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone(phone);
                // 等拨号授权时对话框还在: 留在本页, 授权结果到后再拨号并关闭
                if (!dialog.isShowing()) {
                    finish();
                }

            }
        });
        dialog.show();
    }

    private void getGroupStaffTid(final Integer tid, final String groupId) {
        String[] sql = new String[1];
        // Only rows for this user and group with [IsDel] = '0' count as membership.
        sql[0] = "SELECT * FROM [GroupStaff] WHERE GroupId= '" + groupId + "'" + "and TID='" + tid + "' and [IsDel] ='0'";
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                groupStaff = webserviceUtiler.getGroupStaff(WebserviceUtiler.WEBDATABASE);
                // A non-null result means the user is already a member and sends code 4 (reload
                // groups); null sends code 5 (add the user).
                if (groupStaff != null) {
                    Message message = Message.obtain();
                    message.what = 4;
                    myHandler.sendMessage(message);
                } else if (groupStaff == null) {
                    //错误码5，需要添加群成员
                    Message message = Message.obtain();
                    message.what = 5;
                    myHandler.sendMessage(message);
                }

            }
        }).start();
    }

    //加群
    private void addGroupStaff(Integer tId, String groupid, String tname) {
        // 转义单引号，防止昵称破坏SQL语句
        String safeName = tname == null ? null : tname.replace("'", "''");
        // The user is inserted with StaffRole 0 and isdel 0, which is the state the membership
        // query in getGroupStaffTid looks for.
        final String sql = String.format("INSERT INTO [GroupStaff]([TID],[GroupID],[StaffName],[StaffRole],[isdel]) " +
                " VALUES  ('%s','%s','%s' ,'%s','%s')", tId, groupid, safeName, 0, 0);

        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(new String[]{sql});
                try {
                    // The insert is sent through getGroupStaff, and the group list is then
                    // reloaded from this worker thread; an exception ends the thread with no
                    // message sent.
                    groupStaff = webserviceUtiler.getGroupStaff(WebserviceUtiler.WEBDATABASE);
                    getAllMygroups();
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * 获取数据库中的数据
     */
    private void getAllMygroups() {
        // Only a user with an ID above 0 is queried; otherwise a toast asks them to log in.
        if (myApplication.getUser_2().getmID() > 0) {
            //查询该用户所在的群组
            String[] sql = new String[1];
            // Joins Group with the user's active GroupStaff rows, newest join first; c1 counts
            // each group's active members.
            sql[0] = "select a.tid,a.GroupID,a.GroupName,a.GroupKey,a.GroupInfo,a.CreateTime,a.HXGroupID," +
                    "a.EffectiveTimeLimit,(select count(*) from  [ScenicAreasGuide].[dbo].[GroupStaff] " +
                    "where [GroupID]=a.GroupID  and [isdel]=0) AS c1 from  [ScenicAreasGuide].[dbo].[Group] a," +
                    "[ScenicAreasGuide].[dbo].[GroupStaff] b where a.GroupID=b.GroupID and b.TID= '" + myApplication.getUser_2().getmID() + "' " +
                    "and b.[isdel]=0 order by b.[addtime] desc ";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                    mygroups = webserviceUtiler.getAlMyGroups(WebserviceUtiler.WEBDATABASE);
                    // A null or empty result sends nothing, so ingroup does not run.
                    if (mygroups != null && mygroups.size() > 0) {
                        Message message = Message.obtain();
                        message.what = 1;
                        myHandler.sendMessage(message);
                    }
                }
            }).start();

        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Written by the worker thread in getAllMygroups and read by ingroup on the main thread after
     * code 1 arrives.
     */
    private List<Group> mygroups = new ArrayList<>();
    private void ingroup() {
        Group nowgroup = null;
        for (int i = 0; i < mygroups.size(); i++) {

            Group group = mygroups.get(i);
            int i1 = group.getmGroupID();//群组id

            // Integer.valueOf("1420") is unboxed for the int comparison, so this matches the group
            // whose ID is 1420, and the first match wins.
            if (Integer.valueOf("1420") == i1) {
                //使用固定群号
                nowgroup = group;
                break;
            }

        }

        // When the user is not in that group, nothing is opened.
        if (nowgroup != null) {
            Intent intent = new Intent(DialogNationalLocationActivity.this, ChatWindow.class);
            intent.putExtra("qunname", nowgroup.getGroupname());
            intent.putExtra("GROUPID", nowgroup.getmGroupID());
            intent.putExtra("qunzhuid", nowgroup.getQunzhutid());
            intent.putExtra("countnum", nowgroup.getmMemberNumber());
            intent.putExtra("HXGROUPID", nowgroup.getHXGroupid());
            // The group is stored in MyApplication as the current group before ChatWindow starts.
            myApplication.setNowGroup(nowgroup);
            startActivity(intent);
        }

    }

    //获取电话号码
    public void getPhoneNumber() {
        //数据库获取联系电话
        String[] sql = new String[1];
        sql[0] = "SELECT [MobilePhone],[MobileName],[MType] FROM [dbo].[QY_ContactTelephone]";
        new Thread(new Runnable() {
            @Override
            public void run() {
                WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sql);
                try {
                    Object detail = webserviceUtiler.getWebServicesReturner("http://www.webservice.example/", "GetXmlData", 1, CustomSqlString.WEBDATABASE, new String[]{"str"});
                    // The reply wraps the table in <T>, each row in <R> and each cell in <C>, and
                    // splitting on both tags of a level leaves the content at odd indices. E.g.
                    // "<T><R>x</R><R>y</R></T>" gives split[1] = "<R>x</R><R>y</R>", which splits
                    // to ["", "x", "", "y"], so j visits 1 and 3.
                    String[] split = detail.toString().split("<T>|</T>");
                    String[] split1 = split[1].toString().split("<R>|</R>");
                    for (int j = 1; j <= split1.length - 1; j = j + 2) {
                        PhoneBean pb = new PhoneBean();
                        // Cells follow the SELECT order, so split2 indices 1, 3 and 5 are
                        // MobilePhone, MobileName and MType. A row with fewer cells throws and is
                        // reported as code 0.
                        String[] split2 = split1[j].split("<C>|</C>");
                        pb.setMobilePhone(split2[1]);
                        pb.setMobileName(split2[3]);
                        pb.setMType(split2[5]);
                        pList.add(pb);
                    }
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    // Parse errors such as a reply without a <T> section also land here and send
                    // code 0.
                    handler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    /**
     * Created on the main thread, so both codes run on the main looper: 0 shows a network-error
     * toast, and 1 picks the WL number and may open the dial dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Toast.makeText(getApplicationContext(), "获取电话失败，请检查您的网络", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    for (int k = 0; k < pList.size(); k++) {
                        // Later matches overwrite earlier ones, so the last "WL" row in pList
                        // wins.
                        if (pList.get(k).getMType().equals("WL")) {
                            phoneWL = pList.get(k).getMobilePhone();
                        }
                    }
                    // 回复到达前页面已关闭: 不再弹拨号对话框
                    if (isFinishing()) {
                        break;
                    }
                    if (flag == 1) {
                        dialogPhone(phoneWL);
                    } else {
                        // A fetch not started by the property row only shows a toast.
                        Toast.makeText(getApplicationContext(), "电话获取中", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    private MyHandler myHandler;

    /**
     * 处理群组查询与加群结果
     */
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Codes: 1 groups loaded, so open the chat; 4 already a member, so reload groups; 5
            // not a member, so add the user and join the chat group. Any other code, including 10,
            // falls through to super.handleMessage.
            switch (msg.what) {
                case 1:
                    ingroup();
                    break;
                case 4:
                    getAllMygroups();
                    break;
                // 错误码5，需要添加群成员
                case 5:
                    // The jiaruchenggong toast appears before the add, because the add and the
                    // join both run later on worker threads.
                    Toast.makeText(DialogNationalLocationActivity.this, R.string.jiaruchenggong, Toast.LENGTH_SHORT).show();
                    // addGroupStaff writes the database row, then reloads the groups, which sends
                    // code 1 and opens the chat; the Hyphenate join below runs in parallel with
                    // it.
                    addGroupStaff(myApplication.getUser_2().getmID(), "1420", myApplication.getUser_2().getmNickName());  //加群接口
                    String[] sqlGroup = new String[1];

                    // Looks up the Hyphenate group ID for this GroupKey, because joinGroup needs
                    // that ID rather than the database GroupID.
                    sqlGroup[0] = "select [HXGroupID] from  [ScenicAreasGuide].[dbo].[Group] where [GroupKey]='92366'";
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            WebserviceUtiler webserviceUtiler = new WebserviceUtiler(sqlGroup);
                            final String season = webserviceUtiler.getGroupID(WebserviceUtiler.WEBDATABASE);
                            // When no ID comes back, no join is attempted.
                            if (season != null) {
                                try {
                                    // joinGroup is a blocking server call, so it runs on this
                                    // worker thread; success posts code 10.
                                    EMClient.getInstance().groupManager().joinGroup(season);
                                    myHandler.sendEmptyMessage(10);
                                } catch (HyphenateException e) {
                                    // 加群失败时注册一个环信账户并登录后再加群
                                    try {
                                        // The account uses the user ID as the name and the phone
                                        // number as the password; after login, the join is retried
                                        // in both onSuccess and onError.
                                        EMClient.getInstance().createAccount(myApplication.getUser_2().getmID() + "",
                                                myApplication.getUser_2().getmPhoneNumber());
                                        EMClient.getInstance().login(myApplication.getUser_2().getmID() + "", myApplication.getUser_2().getmPhoneNumber(),
                                                new EMCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // Local groups and conversations are loaded and the
                                                        // joined list is refreshed from the server before
                                                        // the join is retried; a failed refresh is ignored
                                                        // so the join still runs.
                                                        EMClient.getInstance().groupManager().loadAllGroups();
                                                        EMClient.getInstance().chatManager().loadAllConversations();
                                                        try {
                                                            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                                                        } catch (Exception e) {
                                                        }
                                                        try {
                                                            EMClient.getInstance().groupManager().joinGroup(season);
                                                        } catch (HyphenateException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onProgress(int i, String s) {
                                                    }

                                                    @Override
                                                    public void onError(int i, String s) {
                                                        try {
                                                            EMClient.getInstance().groupManager().joinGroup(season);
                                                        } catch (HyphenateException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });

                                    } catch (Exception f) {
                                        // When createAccount throws, only the login is tried,
                                        // followed by the same reload-and-join steps as above.
                                        EMClient.getInstance().login(myApplication.getUser_2().getmID() + "", myApplication.getUser_2().getmPhoneNumber(),
                                                new EMCallBack() {
                                                    //回调
                                                    @Override
                                                    public void onSuccess() {
                                                        EMClient.getInstance().groupManager().loadAllGroups();
                                                        EMClient.getInstance().chatManager().loadAllConversations();
                                                        try {
                                                            EMClient.getInstance().groupManager().getJoinedGroupsFromServer();
                                                        } catch (Exception e) {
                                                        }
                                                        try {
                                                            EMClient.getInstance().groupManager().joinGroup(season);
                                                        } catch (HyphenateException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }

                                                    @Override
                                                    public void onProgress(int i, String s) {

                                                    }

                                                    @Override
                                                    public void onError(int i, String s) {
                                                        try {
                                                            EMClient.getInstance().groupManager().joinGroup(season);
                                                        } catch (HyphenateException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                });
                                    }
                                    // The first join's exception is printed after the fallback
                                    // login has started; the login finishes later through its
                                    // callbacks.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();

            }
            // Handler.handleMessage does nothing by default, so codes without a case are dropped.
            super.handleMessage(msg);
        }
    }
}
